package com.quarelia.datamodel;

/**
 * The definition of the Salesforce publisher block: it writes its input into a Salesforce object through
 * {@link JsonBatchWriter}; {@link PublishOptionsConverter} converts the legacy database table outputs to it.
 */
public class DatabaseOutputType extends OptionsFactory<SalesforcePublisherOptions> {

	public static final DatabaseOutputType FACTORY = new DatabaseOutputType();

	/** Title, key, description and help keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[4];

	private DatabaseOutputType() {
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
	public Class<SalesforcePublisherOptions> getOptionsType() {
		return SalesforcePublisherOptions.class;
	}

	@Override
	public SalesforcePublisherOptions createOptions() {
		return new SalesforcePublisherOptions();
	}

	@Override
	public AbstractWriter<SalesforcePublisherOptions> createWriter(ExecutionContext2<SalesforcePublisherOptions> context) {
		return new JsonBatchWriter(context);
	}
}
