package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * The partitioning of a block's records ({@link PartitioningOptions}) under the name that some of the blocks' options
 * use.
 */
public class PartitionOptions extends PartitioningOptions {

	public PartitionOptions() {
	}

	public PartitionOptions(PartitionOptions copyFrom, ArgumentHolder holder) {
		super(copyFrom, holder);
	}

	@Override
	public Bean copy() {
		return new PartitionOptions(this, null);
	}
}
