package com.quarelia;

import java.util.List;

public interface Recorder {

	/** Starts a recording of the blocks of the given type, with the tables of their columns. */
	void init(CoordinateSystem coords, BlockType3 type, List<StringTable5> tables);

	/** Records one block with the values of its row. */
	void record(ItemHolder block, Object[] args);
}
