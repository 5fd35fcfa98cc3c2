/*
 * Marker subtype of Resolvable that declares no members of its own.
 */
package com.quarelia;

public interface ResolvableEntry extends Resolvable {
}
