/*
 * Something with a name that can be attached to an ActionSpec host.
 */
package com.quarelia;

public interface Titled {
  String getName();
  
  void attach(final ActionSpec host);
}
