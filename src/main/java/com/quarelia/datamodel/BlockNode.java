package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * A block as its handler runs it ({@link NodeHandler}): its options, and the fields of each of its inputs (null for
 * an input whose fields are not known).
 */
public class BlockNode<OPTIONS extends BlockOptions> extends ProcessNode<OPTIONS> {

	public BlockNode(OPTIONS options, List<List<FieldMeta>> inputs) {
		super(options, inputs);
	}

	public OPTIONS getOptions() {
		return options;
	}
}
