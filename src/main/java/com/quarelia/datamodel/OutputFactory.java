package com.quarelia.datamodel;

import com.quarelia.ItemInfo;
import com.quarelia.queryapi.QueryResult;

/**
 * A block definition that serves a block's outputs itself (OutputResolver): while it is available for the block, the
 * output's query result comes from it rather than from the block's stored data set.
 *
 * @param <OPTIONS> the options of the blocks it serves
 */
public interface OutputFactory<OPTIONS extends BlockOptions> {

	/** Whether it serves the block's outputs now. */
	boolean isAvailable(Block<OPTIONS> block);

	/** Whether the block's outputs are on, so that they count as there without stored output meta. */
	boolean isOutputEnabled(Block<OPTIONS> block);

	/** The query result of the named output of the block of the given definition, for the item. */
	QueryResult buildResult(String definitionName, String outputName, ItemInfo ctx);
}
