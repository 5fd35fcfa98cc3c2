/*
 * Declares an enum of block kinds whose only constant is BLOCK.
 */
package com.quarelia;

public enum BlockType4
{
    BLOCK;
}
