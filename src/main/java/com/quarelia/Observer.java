package com.quarelia;

/**
 * Hears of the changes of a block's entry.
 */
public interface Observer {

	void onChange(BlockEntry entry);
}
