/*
 * An empty public class with no fields, constructors or methods.
 */
package com.quarelia;

public class ColumnFlags
{
}
