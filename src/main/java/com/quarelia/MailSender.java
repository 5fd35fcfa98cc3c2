package com.quarelia;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.xml.ServerEmailSettings;
import com.quarelia.util.ResolutionContext;

/**
 * Sends the mails of the program's own jobs through the mail server that the administrator set up for
 * this server, by {@link EmailSender}.
 */
public final class MailSender {

	private MailSender() {
	}

	/** The mail server settings of this server as {@link EmailSender} takes them; null where it has none. */
	public static TextHolder newHolder() {
		final ServerContext context = ServerContext.current();
		final ServerEmailSettings settings = context == null ? null : context.query(config -> config.globalConfig.serverEmailSettings);
		if (settings == null) {
			return null;
		}
		return new Setting3(settings.mailServerHost, settings.mailServerPort, settings.username, settings.password,
				settings.defaultFrom, settings.useSSL, settings.useTLS);
	}

	/** Sends the mail through the server that the holder names. */
	public static void send(ResolutionContext context, TextHolder server, ComponentSpec mail) throws Exception {
		if (!(server instanceof Setting3)) {
			throw new IllegalStateException();
		}
		EmailSender.INSTANCE.send(context, (Setting3) server, mail);
	}
}
