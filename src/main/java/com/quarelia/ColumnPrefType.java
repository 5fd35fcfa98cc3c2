/*
 * Declares an enumeration with the single constant BY_NAME and no other members.
 */
package com.quarelia;

public enum ColumnPrefType
{
    BY_NAME;
}
