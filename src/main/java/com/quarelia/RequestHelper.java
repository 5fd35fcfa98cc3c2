/*
 * An empty generic public class; its type parameter is unused.
 */
package com.quarelia;

public class RequestHelper<T> {
}
