/*
 * An enum with one constant, GROUP_ONE, and no members of its own.
 */
package com.quarelia;

public enum ColumnCategory
{
    GROUP_ONE;
}
