package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.util.res.Resource;

/**
 * The options of a text source that is read as a tree (JSON, XML): a mapping holder whose mapping picks the records
 * and fields out of the tree. The file data source that holds them hands its resource on to them.
 *
 * @param <M> the mapping of the tree to the table
 * @param <N> the node of the mapped record tree
 */
public abstract class TreeParseOptions<M extends PivotConfig<N>, N extends Record3> extends MappingHolder<M, N> {

	/**
	 * for bean construction
	 */
	public TreeParseOptions() {
	}

	public TreeParseOptions(TreeParseOptions<M, N> copyFrom, CopyMarker marker) {
		super(copyFrom, marker);
	}

	/** Takes the resource of the data source that holds these options; the options keep none by default. */
	public void applyResource(Resource resource) {
	}

	/** Lets go of the resource of the data source that holds these options; the options keep none by default. */
	public void clearResource(Resource resource) {
	}
}
