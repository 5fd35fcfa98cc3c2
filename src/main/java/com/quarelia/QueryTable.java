/*
 * Declares an empty class with no fields, constructors or methods of its own.
 */
package com.quarelia;

public class QueryTable {
}
