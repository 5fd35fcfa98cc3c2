/*
 * Interface for objects that can be closed through one close method.
 */
package com.quarelia.pub;

public interface Closable {
  void close();
}
