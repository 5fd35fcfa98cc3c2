package com.quarelia.datamodel;

/**
 * The definition of the transpose block ({@link TransposeOptions}): its runner ({@link TableBuildTask}, which turns the
 * input's columns into rows) and the converter of the legacy parser step ({@link TableActionConverter}).
 */
public class OutputKey extends BlockDefinition<TransposeOptions> {

	public static final OutputKey DEFINITION = new OutputKey();

	/** Title, description and category keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	private OutputKey() {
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
	public String getCategory() {
		return STRINGS[2];
	}

	@Override
	public Class<TransposeOptions> getParamsClass() {
		return TransposeOptions.class;
	}

	@Override
	public TransposeOptions createDefaultOptions() {
		return new TransposeOptions();
	}

	@Override
	public AbstractQueryRunner<TransposeOptions> create(ExecutionContext2<TransposeOptions> context) {
		return new TableBuildTask(context);
	}

	@Override
	public Diagnostics2<TransposeOptions, ?> getConverter() {
		return TableActionConverter.INSTANCE;
	}
}
