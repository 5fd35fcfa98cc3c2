/*
 * Supplies JavaMail with the username and password held in the given MailServerSettings, building
 * a new PasswordAuthentication on each request.
 */
package com.quarelia.dm._legacy;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MailAuthenticator extends Authenticator {

	MailAuthenticator(final MailServerSettings mailServerSettings) {
		this.credentials = mailServerSettings;
	}

	final MailServerSettings credentials;

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(credentials.username, credentials.password);
	}

}
