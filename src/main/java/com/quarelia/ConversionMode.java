/*
 * An enum of two constants, READING and WRITING, with ordinals 0 and 1.
 */
package com.quarelia;

public enum ConversionMode
{
    READING, WRITING;
}
