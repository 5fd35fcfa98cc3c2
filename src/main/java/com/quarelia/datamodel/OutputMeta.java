package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.TypeInfo;

import java.util.UUID;

/**
 * The metadata of one output of a block, as the workflow keeps it: the {@link BlockOutputMeta}
 * under the name that the block metadata lists it by.
 */
@TypeInfo(group = "DataManagerApi", value = "OutputMeta")
public class OutputMeta extends BlockOutputMeta {

	public OutputMeta() {
	}

	public OutputMeta(BlockOutputMeta copyFrom, ArgumentHolder marker) {
		super(copyFrom, marker);
	}

	/** Returns a new identifier for the data of an output. */
	public static String generateDataGuid() {
		return UUID.randomUUID().toString();
	}

	@Override
	public OutputMeta copy() {
		return new OutputMeta(this, null);
	}

	@Override
	public OutputMeta copyBean() {
		return copy();
	}
}
