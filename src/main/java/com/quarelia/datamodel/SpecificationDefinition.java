package com.quarelia.datamodel;

import java.util.List;

/**
 * The specification of a block as its definition gives it for the block's options
 * ({@link BlockDefinition#getDefinition}): the block's input and output connectors.
 */
public final class SpecificationDefinition {

	/** The input connectors of the block. */
	public final List<ConnectorParameter> inputs;

	/** The output connectors of the block. */
	public final List<ConnectorParameter> outputs;

	public SpecificationDefinition(final List<ConnectorParameter> inputs, final List<ConnectorParameter> outputs) {
		this.inputs = inputs;
		this.outputs = outputs;
	}
}
