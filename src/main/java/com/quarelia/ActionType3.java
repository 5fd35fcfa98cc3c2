/*
 * Lists two action kinds with no fields or behaviour of their own.
 */
package com.quarelia;

public enum ActionType3
{
    SILENT_ACT, CLASSIC;
}
