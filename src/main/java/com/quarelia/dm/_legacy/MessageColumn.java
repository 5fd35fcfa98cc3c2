package com.quarelia.dm._legacy;

import com.quarelia.ColumnMeta;
import com.quarelia.DataTable;
import com.quarelia.util.DatePatterns;
import com.quarelia.util.TypeTokens;

import java.util.Date;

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
	public Object extract(MailMessage message) {
		switch (this) {
			case FROM:
				return message.from;
			case TO_RECIPIENTS:
				return message.toRecipients;
			case CC_RECIPIENTS:
				return message.ccRecipients;
			case BCC_RECIPIENTS:
				return message.bccRecipients;
			case SENT_DATE:
				return millis(message.sentDate);
			case RECEIVED_DATE:
				return millis(message.receivedDate);
			case SUBJECT:
				return message.subject;
			case CONTENT:
				return message.bodyText != null ? message.bodyText : message.bodyHtml;
			case ANSWERED:
				return flag(message.answered);
			case DELETED:
				return flag(message.deleted);
			case DRAFT:
				return flag(message.draft);
			case FLAGGED:
				return flag(message.flagged);
			case RECENT:
				return flag(message.recent);
			case SEEN:
				return flag(message.seen);
			default:
				throw new IllegalStateException(name());
		}
	}

	/**
	 * Sets up column {@code index} of the table built from these columns: a date column, whose values are held as
	 * milliseconds, is shown in the date and time pattern of the user's locale (as the other loaders' date columns).
	 */
	public void configure(DataTable table, int index) {
		if (dataType == TypeTokens.DATE_TIME) {
			final ColumnMeta meta = table.getColumnMeta(index);
			table.setColumnData(index, table.getColumnData(index), dataType, meta.getSortOrder(),
					DatePatterns.defaultDateTimePattern(), null);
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

	private static Long millis(Date date) {
		return date == null ? null : Long.valueOf(date.getTime());
	}

	private static Long flag(boolean set) {
		return set ? 1L : 0L;
	}
}
