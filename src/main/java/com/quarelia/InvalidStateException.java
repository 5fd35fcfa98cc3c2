/*
 * Subclass of IllegalStateException that adds no fields, methods or constructors.
 */
package com.quarelia;

public class InvalidStateException extends IllegalStateException {
}
