/*
 * An empty public class that declares no fields, constructors or methods.
 */
package com.quarelia;

public class ColumnTable
{
}
