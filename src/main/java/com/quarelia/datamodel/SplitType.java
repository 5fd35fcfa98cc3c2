package com.quarelia.datamodel;

/**
 * The definition of the block that splits a field into several ({@link SplitRecordLoader}), the block
 * form of the legacy split action that {@link DataSplitConverter} converts.
 */
public class SplitType extends AbstractDataReader<SplitValuesOptions> {

	public static final SplitType FACTORY = new SplitType();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private SplitType() {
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
	public Class<SplitValuesOptions> getParamsClass() {
		return SplitValuesOptions.class;
	}

	@Override
	public SplitValuesOptions createDefaultOptions() {
		return new SplitValuesOptions();
	}

	@Override
	public AbstractQueryRunner<SplitValuesOptions> create(ExecutionContext2<SplitValuesOptions> context) {
		return new SplitRecordLoader(context);
	}

	@Override
	protected AbstractOperationConverter<SplitValuesOptions, ?> createBuilder() {
		return DataSplitConverter.instance;
	}
}
