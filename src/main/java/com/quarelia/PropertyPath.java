/*
 * A public generic class with type parameter T and no declared members.
 */
package com.quarelia;

public class PropertyPath<T> {
}
