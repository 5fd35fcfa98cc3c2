package com.quarelia.datamodel;

/**
 * The definition of the normalise block: it scales the chosen numeric fields to the range 0 to 1
 * ({@link ColumnBuildingTask}), the block form of the legacy normalise action that
 * {@link FieldsActionConverter} converts.
 */
public class FieldsActionFactory extends AbstractDataReader<NormaliseOptions> {

	public static final FieldsActionFactory INSTANCE = new FieldsActionFactory();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private FieldsActionFactory() {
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
	public Class<NormaliseOptions> getParamsClass() {
		return NormaliseOptions.class;
	}

	@Override
	public NormaliseOptions createDefaultOptions() {
		return new NormaliseOptions();
	}

	@Override
	public AbstractQueryRunner<NormaliseOptions> create(ExecutionContext2<NormaliseOptions> context) {
		return new ColumnBuildingTask(context);
	}

	@Override
	protected AbstractOperationConverter<NormaliseOptions, ?> createBuilder() {
		return FieldsActionConverter.INSTANCE;
	}
}
