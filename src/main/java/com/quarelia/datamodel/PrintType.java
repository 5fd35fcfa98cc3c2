package com.quarelia.datamodel;

/**
 * The definition of the print publisher block ({@link PrintPublisherOptions}): the tables written to it are handed to
 * the legacy print publisher that its options make ({@link OptionedExecutor}); {@link PrintOptionsConverter} converts
 * the legacy print publisher to it.
 */
public class PrintType extends OptionsFactory<PrintPublisherOptions> {

	public static final PrintType FACTORY = new PrintType();

	/** Title, key, description and help keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[4];

	private PrintType() {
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
	public Class<PrintPublisherOptions> getOptionsType() {
		return PrintPublisherOptions.class;
	}

	@Override
	public PrintPublisherOptions createOptions() {
		return new PrintPublisherOptions();
	}

	@Override
	public AbstractWriter<PrintPublisherOptions> createWriter(ExecutionContext2<PrintPublisherOptions> context) {
		return new OptionedExecutor<>(this, context);
	}

	@Override
	public PublisherConverter<PrintPublisherOptions, ?> getConverter() {
		return PrintOptionsConverter.instance;
	}
}
