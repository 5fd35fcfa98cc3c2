package com.quarelia.datamodel;

import com.quarelia.AbstractDatasetView;
import com.quarelia.AbstractTreeSpec;
import com.quarelia.util.FormatSettings;

/**
 * A {@link BeanConverter} whose subclasses name its members otherwise (EmptyRemovalAdapter,
 * HeaderValueAdapter call it "Converter"; that name is the matrix converter interface of this package,
 * so this one stands beside it as Converter2): each member of the converter is answered by the member
 * of the other name.
 */
public abstract class Converter2<OPTIONS extends BlockOptions, LEGACY extends AbstractDatasetView, ACTION>
		extends BeanConverter<OPTIONS, LEGACY, ACTION> {

	public abstract AbstractTreeSpec getTreeSpec();

	public abstract BlockDefinition<OPTIONS> getDefinition();

	public abstract boolean accepts(AbstractDatasetView view);

	protected abstract ACTION extractAction(LEGACY view);

	public abstract Class<ACTION> getSourceClass();

	public abstract OPTIONS createOptions(ACTION action, FormatSettings formatSettings, Logger2 logger);

	public abstract LEGACY createAction(OPTIONS options, FormatSettings formatSettings);

	@Override
	public AbstractTreeSpec getOperationType() {
		return getTreeSpec();
	}

	@Override
	public BlockDefinition<OPTIONS> getFactory() {
		return getDefinition();
	}

	@Override
	public boolean isOperationType(final AbstractDatasetView op) {
		return accepts(op);
	}

	@Override
	protected ACTION getAction(final LEGACY operation) {
		return extractAction(operation);
	}

	@Override
	public Class<ACTION> getActionClass() {
		return getSourceClass();
	}

	@Override
	public OPTIONS convert(final ACTION action, final FormatSettings format, final Logger2 logger) {
		return createOptions(action, format, logger);
	}

	@Override
	public LEGACY createOperation(final OPTIONS options, final FormatSettings format) {
		return createAction(options, format);
	}
}
