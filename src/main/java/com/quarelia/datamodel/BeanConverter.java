package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.util.FormatSettings;

/**
 * Converts a legacy operation that holds one action bean into the options of a block, and back.
 * The action is what {@link ActionTranslator} hands over when it translates an action directly.
 * @param <OPTIONS> the options of the block
 * @param <LEGACY> the legacy operation
 * @param <ACTION> the action bean held by the legacy operation
 */
public abstract class BeanConverter<OPTIONS extends BlockOptions, LEGACY extends AbstractDatasetView, ACTION> extends AbstractOperationConverter<OPTIONS, LEGACY> {

	/** The action held by the given legacy operation. */
	protected abstract ACTION getAction(LEGACY operation);

	/** The class of the actions that this converter reads. */
	public abstract Class<ACTION> getActionClass();

	/** The block options equivalent to the given action. */
	public abstract OPTIONS convert(ACTION action, FormatSettings format, Logger2 logger);

	@Override
	public OPTIONS createOptionsNode(final LEGACY operation, final FormatSettings format, final Logger2 messages) {
		return convert(getAction(operation), format, messages);
	}

	/** The kind of the operations that this converter reads. */
	public AbstractTreeSpec getBlockType() {
		return getOperationType();
	}
}
