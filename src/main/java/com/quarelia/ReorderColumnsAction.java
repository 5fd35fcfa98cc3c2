/*
 * Declares the type only: no fields, constructors or methods.
 */
package com.quarelia;

public class ReorderColumnsAction {
}
