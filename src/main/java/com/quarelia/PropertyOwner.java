/*
 * An empty public class with no fields, constructors or methods declared.
 */
package com.quarelia;

public class PropertyOwner {
}
