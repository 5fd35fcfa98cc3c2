/*
 * Holds two settable static instances and one unique, final marker object.
 */
package com.quarelia;

public class ColumnTypeMapper
{
    public static ColumnTypeMapper CALCULATED;
    public static ColumnTypeMapper CALCULATING_NOW;
    public static final Object NOT_YET_CALCULATED = new Object();
}
