/*
 * Declares an enum whose only constant is FULL.
 */
package com.quarelia;

public enum ContentLevel
{
    FULL;
}
