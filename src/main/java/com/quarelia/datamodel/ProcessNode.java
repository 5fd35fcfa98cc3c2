package com.quarelia.datamodel;

import com.quarelia.FieldMeta;

import java.util.List;

/**
 * A block as its definition sees it when its options or its inputs change ({@link BlockDefinition#matchInputs}):
 * its options, and the fields of each of its inputs (null for an input whose fields are not known).
 */
public class ProcessNode<OPTIONS extends BlockOptions> {

	public final OPTIONS options;

	public final List<List<FieldMeta>> inputs;

	public ProcessNode(OPTIONS options, List<List<FieldMeta>> inputs) {
		this.options = options;
		this.inputs = inputs;
	}
}
