/*
 * An empty public class with no fields, methods or supertype.
 */
package com.quarelia;

public class RequestBody {
}
