/*
 * Holds two enum constants, VALUE and SELECTION, in that declared order.
 */
package com.quarelia;

public enum ChangeFlags
{
    VALUE, SELECTION;
}
