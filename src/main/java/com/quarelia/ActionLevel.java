/*
 * Three levels as enum constants, in ordinal order WARNING, ERROR, NONE.
 */
package com.quarelia;

public enum ActionLevel
{
    WARNING, ERROR, NONE;
}
