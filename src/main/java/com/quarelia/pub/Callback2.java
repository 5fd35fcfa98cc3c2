/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.quarelia.pub;

public interface Callback2 {
}
