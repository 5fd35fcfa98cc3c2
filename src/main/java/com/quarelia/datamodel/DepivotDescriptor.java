package com.quarelia.datamodel;

/**
 * The definition of the block that turns fields into series and value rows ({@link PivotTask}), the block form of
 * the legacy depivot action that {@link PivotActionConverter} converts.
 */
public class DepivotDescriptor extends AbstractDataReader<DepivotOptions> {

	public static final DepivotDescriptor INSTANCE = new DepivotDescriptor();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private DepivotDescriptor() {
	}

	@Override
	public String getTitle() {
		return STRINGS[0];
	}

	@Override
	public String getDescription() {
		return STRINGS[1];
	}

	@Override
	public Class<DepivotOptions> getParamsClass() {
		return DepivotOptions.class;
	}

	@Override
	public DepivotOptions createDefaultOptions() {
		return new DepivotOptions();
	}

	@Override
	public AbstractQueryRunner<DepivotOptions> create(ExecutionContext2<DepivotOptions> context) {
		return new PivotTask(context);
	}

	@Override
	protected AbstractOperationConverter<DepivotOptions, ?> createBuilder() {
		return PivotActionConverter.INSTANCE;
	}
}
