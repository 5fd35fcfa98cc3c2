package com.quarelia.datamodel;

/**
 * An item listed under a message ({@link MailApiClient#listMessages}), as the mail export reads its attachments: its id,
 * its name, who sent it, when it came (epoch milliseconds), whether it has attachments, and its link.
 */
public class MessageInfo {

	public final String id;
	public final String name;
	public final String from;
	public final Long received;
	public final Boolean hasAttachments;
	public final String link;

	public MessageInfo(final String id, final String name, final String from, final Long received,
			final Boolean hasAttachments, final String link) {
		this.id = id;
		this.name = name;
		this.from = from;
		this.received = received;
		this.hasAttachments = hasAttachments;
		this.link = link;
	}
}
