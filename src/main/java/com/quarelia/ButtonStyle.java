/*
 * An enum with one constant, LINK, so values() has one element.
 */
package com.quarelia;

public enum ButtonStyle
{
    LINK;
}
