/*
 * A generic class, typed by T, with no fields or methods.
 */
package com.quarelia;

public class RestEndpoint<T> {
}
