/*
 * An interface with no methods, usable only as a type to implement.
 */
package com.quarelia;

public interface Positionable {
}
