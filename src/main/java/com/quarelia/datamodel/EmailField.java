package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;

import java.util.List;

import javax.mail.Flags.Flag;
import javax.mail.Message.RecipientType;

/**
 * A field of the email source ({@link EmailSourceOptions#fields}): one value of a fetched message
 * ({@link MailMessage}) that {@link MailFetchTask} writes as a column. The content and attachment fields read the
 * message body, which is slower, so they are not selected by default ({@link #isAvailable()}).
 */
public enum EmailField {
	FOLDER(DataType2.STRING, true),
	FROM(DataType2.STRING, true),
	TO(DataType2.STRING, true),
	CC(DataType2.STRING, true),
	BCC(DataType2.STRING, true),
	SUBJECT(DataType2.STRING, true),
	SENT_DATE(DataType2.DATE, true),
	RECEIVED_DATE(DataType2.DATE, true),
	READ(DataType2.BOOLEAN, true),
	ANSWERED(DataType2.BOOLEAN, true),
	FLAGGED(DataType2.BOOLEAN, true),
	BODY_TEXT(DataType2.STRING, false),
	BODY_HTML(DataType2.STRING, false),
	ATTACHMENT_NAMES(DataType2.STRING, false),
	SAVED_ATTACHMENTS(DataType2.STRING, false);

	private final DataType2 type;
	private final boolean available;

	EmailField(final DataType2 type, final boolean available) {
		this.type = type;
		this.available = available;
	}

	/** Whether the field is selected by default (all but the content and attachment fields). */
	public boolean isAvailable() {
		return available;
	}

	/** The name of the field's column: its name in words, as "Received date". */
	public String getName() {
		final String words = name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}

	/** The field's column: its name and the type of its values. */
	public FieldMeta toAttribute() {
		return new FieldMeta(getName(), type, null);
	}

	/** The field's value in the message; lists of addresses or names are joined into one text. */
	public Object extract(final MailMessage message) throws Exception {
		switch (this) {
		case FOLDER:
			return message.getFolderName();
		case FROM:
			return message.getSender();
		case TO:
			return join(message.getRecipients(RecipientType.TO));
		case CC:
			return join(message.getRecipients(RecipientType.CC));
		case BCC:
			return join(message.getRecipients(RecipientType.BCC));
		case SUBJECT:
			return message.getSubject();
		case SENT_DATE:
			return message.getSentDate();
		case RECEIVED_DATE:
			return message.getReceivedDate();
		case READ:
			return message.isFlagSet(Flag.SEEN);
		case ANSWERED:
			return message.isFlagSet(Flag.ANSWERED);
		case FLAGGED:
			return message.isFlagSet(Flag.FLAGGED);
		case BODY_TEXT:
			return message.getBodyExtractor().getPlainText();
		case BODY_HTML:
			return message.getBodyExtractor().getHtmlText();
		case ATTACHMENT_NAMES:
			return join(message.getBodyExtractor().getAttachmentNames());
		default:
			return join(message.getBodyExtractor().getAttachmentIds());
		}
	}

	private static String join(final List<String> values) {
		return values == null || values.isEmpty() ? null : String.join(", ", values);
	}
}
