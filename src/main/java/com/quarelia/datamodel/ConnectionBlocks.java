package com.quarelia.datamodel;

import com.quarelia.util.ContextException;

import javax.mail.MessagingException;
import javax.mail.Store;

/**
 * The definition of the email source block ({@link EmailSourceOptions}, read by {@link MailFetchTask}; the legacy mail
 * download converts to it through {@link LegacyAccountConverter}). {@link #check(EmailSourceConnectionOptions)}
 * confirms a connection: it signs in to the mail server with the options and signs out again.
 */
public class ConnectionBlocks extends BlockDefinition<EmailSourceOptions> {

	public static final ConnectionBlocks FACTORY = new ConnectionBlocks();

	/** Title and description of the block: hidden strings of the product, not in the tree. */
	private static final String[] STRINGS = new String[2];

	private ConnectionBlocks() {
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
		return null;
	}

	@Override
	public Class<EmailSourceOptions> getParamsClass() {
		return EmailSourceOptions.class;
	}

	@Override
	public EmailSourceOptions createDefaultOptions() {
		return new EmailSourceOptions();
	}

	@Override
	public AbstractQueryRunner<EmailSourceOptions> create(ExecutionContext2<EmailSourceOptions> context) {
		return new MailFetchTask(context);
	}

	/**
	 * Connects to the mail server with the given options and closes the connection; throws if it can't be made.
	 */
	public void check(EmailSourceConnectionOptions options) throws ContextException {
		try {
			final Store store = MailStores.openStore(options);
			store.close();
		} catch (MessagingException e) {
			throw new ContextException(e.getMessage(), e);
		}
	}
}
