package com.quarelia.datamodel;

/**
 * The definition of the block that deletes empty fields and records ({@link EmptyRecordFilter}), the
 * block form of the legacy delete-empty action that {@link EmptyRemovalAdapter} converts.
 */
public class DeleteEmptyDescriptor extends AbstractDataReader<DeleteEmptyDataOptions> {

	public static final DeleteEmptyDescriptor INSTANCE = new DeleteEmptyDescriptor();

	/** Title and description keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private DeleteEmptyDescriptor() {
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
	public Class<DeleteEmptyDataOptions> getParamsClass() {
		return DeleteEmptyDataOptions.class;
	}

	@Override
	public DeleteEmptyDataOptions createDefaultOptions() {
		return new DeleteEmptyDataOptions();
	}

	@Override
	public AbstractQueryRunner<DeleteEmptyDataOptions> create(ExecutionContext2<DeleteEmptyDataOptions> context) {
		return new EmptyRecordFilter(context);
	}

	@Override
	protected AbstractOperationConverter<DeleteEmptyDataOptions, ?> createBuilder() {
		return EmptyRemovalAdapter.instance;
	}
}
