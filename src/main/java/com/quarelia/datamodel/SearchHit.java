package com.quarelia.datamodel;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * One message of a page of a mail search ({@link MailApiClient#queryMessages}): the message as the mail service
 * gives it, the value of each {@link MailField} read from it, and what the mail export adds to it (the name of its
 * folder, its attachments). It also holds the two shared switches that MailApiClient reads and sets.
 */
public class SearchHit {

	/** The name of each field's property in a message, by MailField order: hidden strings of the product, not in the tree. */
	private static final String[] PROPERTIES = new String[MailField.values().length];

	/** The shared switches that MailApiClient reads: state off, counter on, unless set. */
	private static int state = 0;
	private static int counter = 1;

	private final JsonNode message;
	private String folderName;
	private List<String> attachmentNames;
	private Integer attachmentCount;
	private List<String> downloadedAttachmentNames;

	public SearchHit(final JsonNode message) {
		this.message = message;
	}

	public static int state() {
		return state;
	}

	public static int counter() {
		return counter;
	}

	public static void setCounter(final int value) {
		counter = value;
	}

	public String getId() {
		return text(MailField.ID);
	}

	public String getSubject() {
		return text(MailField.SUBJECT);
	}

	public String getFromAddress() {
		return text(MailField.FROM_ADDRESS);
	}

	public String getFolderName() {
		return this.folderName;
	}

	public void setFolderName(final String folderName) {
		this.folderName = folderName;
	}

	public List<String> getAttachmentNames() {
		return this.attachmentNames;
	}

	public void setAttachmentNames(final List<String> attachmentNames) {
		this.attachmentNames = attachmentNames;
	}

	public Integer getAttachmentCount() {
		return this.attachmentCount;
	}

	public void setAttachmentCount(final Integer attachmentCount) {
		this.attachmentCount = attachmentCount;
	}

	public List<String> getDownloadedAttachmentNames() {
		return this.downloadedAttachmentNames;
	}

	public void setDownloadedAttachmentNames(final List<String> downloadedAttachmentNames) {
		this.downloadedAttachmentNames = downloadedAttachmentNames;
	}

	/**
	 * The value of the field in the message: a flag as a Boolean, a date as a Date, a list (recipients, categories)
	 * as its items joined by "; ", anything else as its text; null where the message has none.
	 */
	public Object getProperty(final MailField field) {
		final JsonNode value = this.message == null ? null : this.message.get(PROPERTIES[field.ordinal()]);
		if (value == null || value.isNull()) {
			return null;
		}
		switch (field.toAttribute().getDataType()) {
			case BOOLEAN:
				return value.asBoolean();
			case DATE:
				try {
					return Date.from(Instant.parse(value.asText()));
				} catch (DateTimeParseException e) {
					return null;
				}
			default:
				break;
		}
		if (value.isArray()) {
			final List<String> items = new ArrayList<>();
			for (final JsonNode item : value) {
				items.add(item.isValueNode() ? item.asText() : item.toString());
			}
			return String.join("; ", items);
		}
		return value.isValueNode() ? value.asText() : value.toString();
	}

	private String text(final MailField field) {
		final Object value = getProperty(field);
		return value == null ? null : value.toString();
	}
}
