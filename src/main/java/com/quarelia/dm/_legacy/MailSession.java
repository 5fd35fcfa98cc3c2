package com.quarelia.dm._legacy;

import com.quarelia.datamodel.EmailSourceConnectionOptions;
import com.quarelia.datamodel.MailProtocol;
import com.quarelia.datamodel.MailStores;
import com.quarelia.util.TaskNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Store;

/**
 * The mail account of a legacy email import ({@link AttachmentsConfig}): fetches the messages of its folders, newest
 * first, up to its message limit and within its date period (as LegacyAccountConverter reads the same settings), each read by a {@link MessageAttachmentTask}
 * (DataTableLoader makes the table of them).
 */
class MailSession {

	/** The time a message may take to read, in milliseconds. */
	private static final int MESSAGE_TIMEOUT = 60000;

	final AttachmentsConfig options;

	MailSession(AttachmentsConfig options) {
		this.options = options;
	}

	/** The server, account and protocol of the import, as the mail store takes them (POP3 where the account says so, else IMAP). */
	private EmailSourceConnectionOptions connectionOptions() {
		final ServerAccountConfig account = options.connectionDetails;
		final EmailSourceConnectionOptions connection = new EmailSourceConnectionOptions();
		connection.protocol = MailProtocol.POP3.name().equalsIgnoreCase(account.accountType) ? MailProtocol.POP3 : MailProtocol.IMAP;
		connection.url = account.serverURL;
		connection.port = account.serverPort;
		connection.useSSL = account.useSSL;
		connection.username = account.username;
		connection.password = account.password;
		return connection;
	}

	Collection<MailMessage> fetchMessages(TaskNode monitor, Component parent) throws Exception {
		final ArrayList<MailMessage> result = new ArrayList<MailMessage>();
		final List<String> folderNames = new ArrayList<String>();
		if (options.folderWrappers != null) {
			for (FolderWrapper folder : options.folderWrappers) {
				folderNames.add(folder.fullName);
			}
		}
		final Store store = MailStores.openStore(connectionOptions());
		try {
			for (Folder folder : MailStores.findFolders(store, folderNames)) {
				MailStores.openFolder(folder, 3);
				try {
					final List<Message> messages = new ArrayList<Message>(Arrays.asList(folder.getMessages()));
					Collections.reverse(messages);
					for (int i = 0; i < messages.size(); i++) {
						if (options.maxMessages >= 0 && result.size() >= options.maxMessages) {
							return result;
						}
						final Message message = messages.get(i);
						if (monitor != null) {
							monitor.setProgressRatio(i + 1, messages.size());
						}
						if (message.isExpunged()) {
							continue;
						}
						final Date date = message.getReceivedDate() != null ? message.getReceivedDate() : message.getSentDate();
						if (options.messageDatePeriod != null && date != null && !options.messageDatePeriod.containsDate(date, AttachmentsConfig.defaultTimeZone())) {
							continue;
						}
						result.add(new MessageAttachmentTask(this, folder.getFullName(), message).execute(MESSAGE_TIMEOUT));
					}
				} finally {
					MailStores.closeFolder(folder);
				}
			}
		} finally {
			store.close();
		}
		return result;
	}
}
