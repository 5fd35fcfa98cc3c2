/*
 * An empty class with no fields, methods or constructors declared.
 */
package com.quarelia;

public class PersistControl {
}
