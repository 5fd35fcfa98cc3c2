package com.quarelia.datamodel;

/**
 * The definition of the batch publisher block ({@link PublishRowsTask}, which reads its commands from its second
 * input), the block form of the legacy e-mail publisher with a command file that {@link CommandFileConverter}
 * converts.
 */
public class BatchPublisherDefinitions extends BlockDefinition<BatchPublisherOptions> {

	public static final BatchPublisherDefinitions INSTANCE = new BatchPublisherDefinitions();

	/** Title, description and category keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[3];

	private BatchPublisherDefinitions() {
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
	public Class<BatchPublisherOptions> getParamsClass() {
		return BatchPublisherOptions.class;
	}

	@Override
	public BatchPublisherOptions createDefaultOptions() {
		return new BatchPublisherOptions();
	}

	/** The data input and the commands input (PublishRowsTask reads input 1). */
	@Override
	public int getMaxInputs() {
		return 2;
	}

	@Override
	public AbstractQueryRunner<BatchPublisherOptions> create(ExecutionContext2<BatchPublisherOptions> context) {
		return new PublishRowsTask(context);
	}

	@Override
	public Diagnostics2<BatchPublisherOptions, ?> getConverter() {
		return CommandFileConverter.INSTANCE;
	}
}
