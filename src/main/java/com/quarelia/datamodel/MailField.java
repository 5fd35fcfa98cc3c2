package com.quarelia.datamodel;

/**
 * The mail field values that the data model tells apart.
 */
public enum MailField {
	ATTACHMENT_COUNT,
	ATTACHMENT_NAMES,
	BCC_RECIPIENTS,
	BODY_HTML,
	BODY_PREVIEW,
	BODY_TEXT,
	CATEGORIES,
	CC_RECIPIENTS,
	CREATED_DATE,
	DOWNLOADED_ATTACHMENT_NAMES,
	FROM_ADDRESS,
	HAS_ATTACHMENTS,
	ID,
	IMPORTANCE,
	INTERNET_MESSAGE_ID,
	IS_READ,
	LAST_MODIFIED_DATE,
	RECEIVED_DATE,
	SENT_DATE,
	SUBJECT,
	TO_RECIPIENTS,
	WEB_LINK;

	/** The name of the field's column: its name in words, as "Attachment count". */
	public String getColumnName() {
		final String words = name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
		return Character.toUpperCase(words.charAt(0)) + words.substring(1);
	}

	/** The field's column: its name and the type of its values (counts, flags, dates, else text). */
	public com.quarelia.FieldMeta toAttribute() {
		final com.quarelia.bean.restapi.DataType2 type;
		switch (this) {
			case ATTACHMENT_COUNT:
				type = com.quarelia.bean.restapi.DataType2.LONG;
				break;
			case HAS_ATTACHMENTS:
			case IS_READ:
				type = com.quarelia.bean.restapi.DataType2.BOOLEAN;
				break;
			case CREATED_DATE:
			case LAST_MODIFIED_DATE:
			case RECEIVED_DATE:
			case SENT_DATE:
				type = com.quarelia.bean.restapi.DataType2.DATE;
				break;
			default:
				type = com.quarelia.bean.restapi.DataType2.STRING;
				break;
		}
		return new com.quarelia.FieldMeta(getColumnName(), type, null);
	}

	/**
	 * The field's value in a message of the mail export: the attachments as the export gathered them (names joined by
	 * "; "), anything else as the message gives it ({@link SearchHit#getProperty}).
	 */
	public Object getValue(final SearchHit item) {
		switch (this) {
			case ATTACHMENT_COUNT:
				return item.getAttachmentCount() == null ? null : Long.valueOf(item.getAttachmentCount().longValue());
			case ATTACHMENT_NAMES:
				return item.getAttachmentNames() == null ? null : String.join("; ", item.getAttachmentNames());
			case DOWNLOADED_ATTACHMENT_NAMES:
				return item.getDownloadedAttachmentNames() == null ? null : String.join("; ", item.getDownloadedAttachmentNames());
			default:
				return item.getProperty(this);
		}
	}

	/** Whether a new mail block selects the field from the start: every field is offered selected. */
	public boolean isSelectedByDefault() {
		return true;
	}
}
