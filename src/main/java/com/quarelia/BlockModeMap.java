/*
 * Maps BlockType2 ordinals to 1 for DM_BLOCK_FULL and 2 for DM_BLOCK_SAMPLE and leaves 0 for the
 * rest; a constant that is missing at run time is skipped.
 */
package com.quarelia;

class BlockModeMap
{

	static final int[] indexByMode = new int[BlockType2.values().length];
	static
	{
		try
		{
			indexByMode[BlockType2.DM_BLOCK_FULL.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		;
		try
		{
			indexByMode[BlockType2.DM_BLOCK_SAMPLE.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		;
	}
}
