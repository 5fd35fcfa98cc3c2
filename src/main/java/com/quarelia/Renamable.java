/*
 * A public interface that declares no methods of its own.
 */
package com.quarelia;

public interface Renamable {
}
