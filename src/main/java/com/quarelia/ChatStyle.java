/*
 * An enum whose only constant is MINIMALIST, with no other members.
 */
package com.quarelia;

public enum ChatStyle
{
    MINIMALIST;
}
