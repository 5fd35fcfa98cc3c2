/*
 * Declares the attribute formats; ATTRIBUTE is the only constant, holding no data.
 */
package com.quarelia;

public enum AttributeFormat
{
    ATTRIBUTE;
}
