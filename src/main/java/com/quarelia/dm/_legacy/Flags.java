package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

import java.util.Properties;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

/**
 * Sends an email through the SMTP server of a {@link MailServerSettings}, with an optional attachment.
 */
public final class Flags {

	private Flags() {
	}

	/**
	 * Sends one message.
	 *
	 * @param server the SMTP server; it logs in when a user name is set
	 * @param from the sender's address
	 * @param to the recipients, separated by commas or semicolons; may be null
	 * @param cc the copy recipients, as for <code>to</code>
	 * @param bcc the blind copy recipients, as for <code>to</code>
	 * @param subject the subject line
	 * @param messageText the body text
	 * @param contentType the MIME type of the body, or null for plain text
	 * @param attachment a resource attached to the message, or null
	 * @param attachmentName the file name that the attachment is given
	 */
	public static void send(final MailServerSettings server, final String from, final String to, final String cc,
			final String bcc, final String subject, final String messageText, final String contentType,
			final Resource attachment, final String attachmentName) throws Exception {

		server.validate();

		final Properties props = new Properties();
		props.put("mail.smtp.host", server.mailServerHost);
		props.put("mail.smtp.port", String.valueOf(server.mailServerPort));
		if (server.useSSL) {
			props.put("mail.smtp.ssl.enable", "true");
		}
		if (server.useTLS) {
			props.put("mail.smtp.starttls.enable", "true");
		}

		final Session session;
		if (server.username == null || server.username.length() == 0) {
			session = Session.getInstance(props);
		}
		else {
			props.put("mail.smtp.auth", "true");
			session = Session.getInstance(props, new MailAuthenticator(server));
		}

		final MimeMessage msg = new MimeMessage(session);
		msg.setFrom(new InternetAddress(from));
		addRecipients(msg, Message.RecipientType.TO, to);
		addRecipients(msg, Message.RecipientType.CC, cc);
		addRecipients(msg, Message.RecipientType.BCC, bcc);
		msg.setSubject(subject);

		final Multipart mp = new MimeMultipart();
		final MimeBodyPart textPart = new MimeBodyPart();
		final String body = (messageText != null) ? messageText : "";
		if (contentType != null) {
			textPart.setContent(body, contentType);
		}
		else {
			textPart.setText(body);
		}
		mp.addBodyPart(textPart);

		if (attachment != null) {
			final MimeBodyPart filePart = new MimeBodyPart();
			final ByteArrayDataSource source = new ByteArrayDataSource(attachment.readBytes(), "application/octet-stream");
			filePart.setDataHandler(new DataHandler(source));
			filePart.setFileName(attachmentName != null ? attachmentName : attachment.getName());
			mp.addBodyPart(filePart);
		}

		msg.setContent(mp);
		Transport.send(msg);
	}

	private static void addRecipients(final MimeMessage msg, final Message.RecipientType type, final String addresses)
			throws Exception {
		if (addresses == null || addresses.trim().length() == 0) {
			return;
		}
		msg.addRecipients(type, InternetAddress.parse(addresses.replace(';', ',')));
	}
}
