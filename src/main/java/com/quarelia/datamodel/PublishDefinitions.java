package com.quarelia.datamodel;

/**
 * The definition of the database publisher block: it writes its input into a database table through
 * {@link CsvExporter}; {@link PublishConverter} converts the legacy database publishers to it.
 */
public class PublishDefinitions extends OptionsFactory<DatabasePublisherOptions> {

	public static final PublishDefinitions INSTANCE = new PublishDefinitions();

	/** Title, key, description and help keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[4];

	private PublishDefinitions() {
	}

	@Override
	public String getDisplayName() {
		return STRINGS[0];
	}

	@Override
	public String getKey() {
		return STRINGS[1];
	}

	@Override
	public String getDescription() {
		return STRINGS[2];
	}

	@Override
	public String getHelpText() {
		return STRINGS[3];
	}

	@Override
	public Class<DatabasePublisherOptions> getOptionsType() {
		return DatabasePublisherOptions.class;
	}

	@Override
	public DatabasePublisherOptions createOptions() {
		return new DatabasePublisherOptions();
	}

	@Override
	public AbstractWriter<DatabasePublisherOptions> createWriter(ExecutionContext2<DatabasePublisherOptions> context) {
		return new CsvExporter(context);
	}

}
