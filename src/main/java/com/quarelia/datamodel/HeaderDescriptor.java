package com.quarelia.datamodel;

/**
 * The definition of the block that turns the values of a header field into fields ({@link SyncTask}), the block form
 * of the legacy pivot-fields action that {@link HeaderValueAdapter} converts.
 */
public class HeaderDescriptor extends AbstractDataReader<PivotOptions> {

	public static final HeaderDescriptor INSTANCE = new HeaderDescriptor();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private HeaderDescriptor() {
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
	public Class<PivotOptions> getParamsClass() {
		return PivotOptions.class;
	}

	@Override
	public PivotOptions createDefaultOptions() {
		return new PivotOptions();
	}

	@Override
	public AbstractQueryRunner<PivotOptions> create(ExecutionContext2<PivotOptions> context) {
		return new SyncTask(context);
	}

	@Override
	protected AbstractOperationConverter<PivotOptions, ?> createBuilder() {
		return HeaderValueAdapter.instance;
	}
}
