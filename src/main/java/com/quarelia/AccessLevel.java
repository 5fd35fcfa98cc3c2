/*
 * Lists six constants of one enum, NONE through UNLIKELY, in declared order.
 */
package com.quarelia;

public enum AccessLevel
{
    NONE, VIEWING, EDITING, YES, NO, UNLIKELY;
}
