package com.quarelia.datamodel;

/**
 * The definition of the e-mail publisher block: it sends its input by e-mail through {@link EmailSender};
 * {@link EmailOptionsConverter} converts the legacy e-mail publisher to it.
 */
public class EmailType extends OptionsFactory<EmailOptions> {

	public static final EmailType FACTORY = new EmailType();

	/** Title, key, description and help keys: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[4];

	private EmailType() {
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
	public Class<EmailOptions> getOptionsType() {
		return EmailOptions.class;
	}

	@Override
	public EmailOptions createOptions() {
		return new EmailOptions();
	}

	/** EmailSender writes any e-mail publisher options, these among them. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public AbstractWriter<EmailOptions> createWriter(ExecutionContext2<EmailOptions> context) {
		return (AbstractWriter) new EmailSender(context);
	}

	@Override
	public PublisherConverter<EmailOptions, ?> getConverter() {
		return EmailOptionsConverter.instance;
	}
}
