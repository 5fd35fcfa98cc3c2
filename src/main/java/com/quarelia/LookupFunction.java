/*
 * An empty class: it declares no fields, constructors or methods.
 */
package com.quarelia;

public class LookupFunction {
}
