package com.quarelia.dm._legacy;

import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
 * Sends an email through the SMTP server of a {@link MailServerSettings}, with optional attachments.
 */
public final class Flags {

	/** Markers that the export panels read before their guarded branches; unset, so the panels take the plain path. */
	private static boolean primary;
	private static boolean secondary;

	private Flags() {
	}

	public static boolean isPrimary() {
		return primary;
	}

	public static boolean isSecondary() {
		return secondary;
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
		send(server, from, to, cc, bcc, subject, messageText, contentType,
				attachment == null ? Collections.<Resource>emptyList() : Collections.singletonList(attachment),
				Collections.singletonList(attachmentName));
	}

	/**
	 * Sends one message with any number of attachments, the addresses given one to an element.
	 *
	 * @param from the sender: its address first
	 * @param attachments the resources attached to the message
	 * @param attachmentNames the file name of each attachment, by position; a missing or null name is the resource's own
	 * @see #send(MailServerSettings, String, String, String, String, String, String, String, Resource, String)
	 */
	public static void sendEmail(final MailServerSettings server, final String[] from, final String[] to, final String[] cc,
			final String[] bcc, final String subject, final String messageText, final String contentType,
			final List<Resource> attachments, final List<String> attachmentNames) throws Exception {
		send(server, from == null || from.length == 0 ? null : from[0], join(to), join(cc), join(bcc), subject, messageText,
				contentType, attachments, attachmentNames);
	}

	/**
	 * Sends one message from the account of the server's settings (its user name), the addresses given one to an
	 * element.
	 *
	 * @param attachments the files attached to the message; may be null
	 * @see #sendEmail(MailServerSettings, String[], String[], String[], String[], String, String, String, List, List)
	 */
	public static void send(final MailServerSettings server, final String[] to, final String[] cc, final String[] bcc,
			final Resource[] attachments, final String subject, final String messageText, final String contentType)
			throws Exception {
		final List<Resource> files = new ArrayList<Resource>();
		if (attachments != null) {
			files.addAll(Arrays.asList(attachments));
		}
		send(server, server.username, join(to), join(cc), join(bcc), subject, messageText, contentType, files,
				Collections.<String>emptyList());
	}

	private static String join(final String[] addresses) {
		if (addresses == null) {
			return null;
		}
		final StringBuilder text = new StringBuilder();
		for (final String address : addresses) {
			if (text.length() > 0) {
				text.append(';');
			}
			text.append(address);
		}
		return text.toString();
	}

	private static void send(final MailServerSettings server, final String from, final String to, final String cc,
			final String bcc, final String subject, final String messageText, final String contentType,
			final List<Resource> attachments, final List<String> attachmentNames) throws Exception {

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

		for (int i = 0; i < attachments.size(); i++) {
			final Resource attachment = attachments.get(i);
			final String attachmentName = i < attachmentNames.size() ? attachmentNames.get(i) : null;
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
