package com.quarelia.dm._legacy;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.ScalableImageIcon;
import com.quarelia.util.ContextException;

/**
 * A block that runs an operation, named by {@link #operationDefinitionNameInternal}, on the data of its input.
 */
public class OperationBlock extends AbstractBlock implements AggregateBlock, ValueBase {

	public String operationDefinitionNameInternal;

	public AbstractDatasetView operation;

	public OperationBlock() {
	}

	public AbstractDatasetView getOperation() {
		return this.operation;
	}

	/** The definition of the block's operation, or null while it has none. */
	public AbstractTreeSpec getType() {
		return (this.operation == null) ? null : this.operation.getDataset();
	}

	@Override
	public String getTypeName() {
		return this.operationDefinitionNameInternal;
	}

	@Override
	public String getDisplayName() {
		return (this.operation == null) ? getTypeName() : this.operation.getTitle();
	}

	@Override
	public String getBlockType() {
		return getTypeName();
	}

	@Override
	public ScalableImageIcon getConfiguration() {
		return new ScalableImageIcon();
	}

	@Override
	public int getInputCount() {
		return 1;
	}

	@Override
	public int getOutputCount() {
		return 1;
	}

	@Override
	public void doExecute() throws ContextException {
		if (this.operation == null) {
			throw new ContextException(getNameOrDefault());
		}
	}
}
