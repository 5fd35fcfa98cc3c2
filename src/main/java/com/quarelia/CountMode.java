/*
 * Three constants, whose declaration order gives COUNT_WITH_ALL ordinal 0, LIST 1 and COUNT 2.
 */
package com.quarelia;

public enum CountMode
{
    COUNT_WITH_ALL, LIST, COUNT;
}
