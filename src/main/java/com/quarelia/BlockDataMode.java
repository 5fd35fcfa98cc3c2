/*
 * An enum with the single constant DM_BLOCK_FULL and no fields.
 */
package com.quarelia;

public enum BlockDataMode
{
    DM_BLOCK_FULL;
}
