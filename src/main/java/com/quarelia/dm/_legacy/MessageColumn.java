package com.quarelia.dm._legacy;

import com.quarelia.datamodel.MailMessage;
import com.quarelia.datamodel.MailBodyExtractor;
import com.quarelia.util.TypeTokens;

import java.util.Date;
import java.util.List;

import javax.mail.Flags.Flag;
import javax.mail.Message.RecipientType;

/**
 * The columns of the table of mail messages that a mail import loads, in order: the sender and
 * recipients, the dates, the subject and text, and the flags of each message (1 where set, else 0).
 * Dates are held as milliseconds.
 */
public enum MessageColumn {
	FROM("From", TypeTokens.TEXT),
	TO_RECIPIENTS("To", TypeTokens.TEXT),
	CC_RECIPIENTS("Cc", TypeTokens.TEXT),
	BCC_RECIPIENTS("Bcc", TypeTokens.TEXT),
	SENT_DATE("Sent Date", TypeTokens.DATE_TIME),
	RECEIVED_DATE("Received Date", TypeTokens.DATE_TIME),
	SUBJECT("Subject", TypeTokens.TEXT),
	CONTENT("Content", TypeTokens.TEXT),
	ANSWERED("Answered", TypeTokens.INTEGER),
	DELETED("Deleted", TypeTokens.INTEGER),
	DRAFT("Draft", TypeTokens.INTEGER),
	FLAGGED("Flagged", TypeTokens.INTEGER),
	RECENT("Recent", TypeTokens.INTEGER),
	SEEN("Seen", TypeTokens.INTEGER);

	public final String columnName;
	public final Class dataType;

	MessageColumn(String columnName, Class dataType) {
		this.columnName = columnName;
		this.dataType = dataType;
	}

	/** The value of this column for the message: a String, or a Long for dates and flags; null where it has none. */
	public Object extract(MailMessage message) throws Exception {
		switch (this) {
			case FROM:
				return message.getSender();
			case TO_RECIPIENTS:
				return join(message.getRecipients(RecipientType.TO));
			case CC_RECIPIENTS:
				return join(message.getRecipients(RecipientType.CC));
			case BCC_RECIPIENTS:
				return join(message.getRecipients(RecipientType.BCC));
			case SENT_DATE:
				return millis(message.getSentDate());
			case RECEIVED_DATE:
				return millis(message.getReceivedDate());
			case SUBJECT:
				return message.getSubject();
			case CONTENT: {
				final MailBodyExtractor body = message.getBodyExtractor();
				final String text = body.getPlainText();
				return text != null ? text : body.getHtmlText();
			}
			case ANSWERED:
				return flag(message, Flag.ANSWERED);
			case DELETED:
				return flag(message, Flag.DELETED);
			case DRAFT:
				return flag(message, Flag.DRAFT);
			case FLAGGED:
				return flag(message, Flag.FLAGGED);
			case RECENT:
				return flag(message, Flag.RECENT);
			case SEEN:
				return flag(message, Flag.SEEN);
			default:
				throw new IllegalStateException(name());
		}
	}

	/** The column with the given name, ignoring case; null where none has it. */
	public static MessageColumn fromName(String name) {
		for (MessageColumn column : values()) {
			if (column.columnName.equalsIgnoreCase(name)) {
				return column;
			}
		}
		return null;
	}

	public static String[] columnNames() {
		final MessageColumn[] columns = values();
		final String[] names = new String[columns.length];
		for (int i = 0; i < columns.length; i++) {
			names[i] = columns[i].columnName;
		}
		return names;
	}

	public static Class[] columnTypes() {
		final MessageColumn[] columns = values();
		final Class[] types = new Class[columns.length];
		for (int i = 0; i < columns.length; i++) {
			types[i] = columns[i].dataType;
		}
		return types;
	}

	private static String join(List<String> addresses) {
		return addresses == null || addresses.isEmpty() ? null : String.join(", ", addresses);
	}

	private static Long millis(Date date) {
		return date == null ? null : Long.valueOf(date.getTime());
	}

	private static Long flag(MailMessage message, Flag flag) throws Exception {
		return message.isFlagSet(flag) ? 1L : 0L;
	}
}
