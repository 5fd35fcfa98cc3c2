/*
 * JavaMail authenticator that answers password requests with the label and value2 of the
 * credentials setting it was given.
 */
package com.quarelia;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class MailAuthenticator extends Authenticator {

	final Setting3 credentials;
	final EmailSender owner;

	MailAuthenticator(final EmailSender _owner, Setting3 _credentials) {
		owner = _owner;
		credentials = _credentials;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(credentials.label, credentials.value2);
	}
}
