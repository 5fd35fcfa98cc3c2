/*
 * A public class with nothing but the implicit default constructor.
 */
package com.quarelia;

public class MethodFinder {
}
