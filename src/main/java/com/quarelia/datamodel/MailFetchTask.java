package com.quarelia.datamodel;

import com.google.common.collect.Lists;
import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;
import com.sun.mail.pop3.POP3Message;
import com.quarelia.util.Errors;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.mail.FetchProfile;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Store;
import javax.mail.search.SearchTerm;

public class MailFetchTask extends AbstractQueryRunner<EmailSourceOptions>
{

	public MailFetchTask(ExecutionContext2<EmailSourceOptions> sourceContext)
	{
		super(sourceContext);
	}

	@Override
	protected DisplayValue runInternal(final Map<String, Output2> outputs, final Grid limit, final TaskNode task) throws Exception
	{
		int[] flags = MailMessage.getSharedFlags();
		Store store = null;
		
		TaskNode messageTask = null;
		if (task != null)
			messageTask = task.addChild(MailFetchTask.progressLabels[1], 0.2f);
		TaskNode fetchTask = null;
		if (task != null)
			fetchTask = task.addChild(MailFetchTask.progressLabels[0], 0.8f);
		
		final EmailSourceOptions settings = this.sourceContext.getOptions2();
		final Output2 output = outputs.get(this.sourceContext.getItemSource().keyFor(settings));
		final List<com.quarelia.FieldMeta> header = new ArrayList<>();
		for (final EmailField field : this.sourceContext.getOptions2().fields)
		{
			header.add(field.toAttribute());
			if (flags != null)
				break;
		}
		output.setRecords(header);
		try
		{
			Errors.resetContext();
			if (messageTask != null)
				messageTask.start();
			store = MailStores.openStore(settings.connectionOptions);
			Errors.resetContext();
			final List<Folder> folders = MailStores.findFolders(store, settings.folders);
			final TaskNode[] subtasks = new TaskNode[folders.size()];
			if (fetchTask != null)
				if (folders.size() == 1 && flags == null)
				{
					subtasks[0] = fetchTask;
				}
				else
				{
					for (int i = 0; i < folders.size(); ++i)
					{
						subtasks[i] = fetchTask.addChild(folders.get(i).getFullName());
						if (flags != null)
							break;
					}
				}
			final SearchTerm searchTerm = MailStores.buildSearchTerm(settings.filterOptions);
			final AttachmentSaver attachmentSaver = MailStores.createAttachmentHandler(settings.attachmentOptions);
			int fetchedMessages = 0;
			for (int idx = 0; idx < folders.size(); ++idx)
			{
				final Folder folder = folders.get(idx);
				final TaskNode processing = subtasks[idx];
				if (processing != null)
					processing.start();
				final Integer fetchLimit = (settings.maxMessages == null) ? null : (settings.maxMessages - fetchedMessages);
				FolderCleaner cleaner = null;
				try
				{
					MailStores.openFolder(folder, 3);
					if (folder instanceof IMAPFolder)
					{
						cleaner = new FolderCleaner((IMAPFolder) folder);
						fetchedMessages += fetchImapFolder((IMAPFolder) folder, searchTerm, attachmentSaver, output, fetchLimit, processing);
					}
					else
						fetchedMessages += fetchFolder(folder, searchTerm, attachmentSaver, output, fetchLimit, processing);
					if (settings.maxMessages != null && fetchedMessages >= settings.maxMessages)
						break;
				}
				finally
				{
					try
					{
						MailStores.closeFolder(folder);
					}
					finally
					{
						if (cleaner != null)
							cleaner.clear();
					}
				}
				if (flags != null)
					break;
			}
		}
		finally
		{
			if (store != null)
				try
				{
					if (store instanceof IMAPStore)
					{
						StoreCleaner cleaner = new StoreCleaner((IMAPStore) store);
						try
						{
							store.close();
						}
						finally
						{
							cleaner.clear();
						}
					}
					else
						store.close();
				}
				catch (MessagingException e)
				{
				}
		}
		return null;
	}

	/**
	 * Fetches messages from an IMAP folder.
	 * 
	 * @param folder
	 *        The folder to fetch messages from.
	 * @param searchTerm
	 *        An optional search term for selecting messages to fetch.
	 * @param attachmentSaver
	 *        An object for saving attachments.
	 * @param output
	 *        The output of the data-flow.
	 * @param limit
	 *        The maximum number of messages to fetch. If null, then all messages up to the end of the folder will be fetched.
	 * @param task
	 *        The task node to update with progress.
	 * @return The number of messages fetched.
	 * @throws Exception
	 *         Any exception that occurs.
	 */
	private int fetchImapFolder(final IMAPFolder folder, final SearchTerm searchTerm, final AttachmentSaver attachmentSaver, final Output2 output, final Integer limit, final TaskNode task)
		throws Exception
	{

		int[] flags = MailMessage.getSharedFlags();
		List<Message> messages = new ArrayList<>();
		if (searchTerm != null)
			messages = Arrays.asList(folder.search(searchTerm));
		else
			messages = Arrays.asList(folder.getMessages());
		List<Message> copy = Lists.reverse(messages);
		if (limit != null)
			if (copy.size() > limit)
				copy = copy.subList(0, limit);
		final int batchSize = 100;
		int fetchedMessages = 0;
		List<List<Message>> partition = Lists.partition(copy, batchSize);
		for (final List<Message> batch : partition)
		{
			Errors.resetContext();
			final FetchProfile fetchProfile = new FetchProfile();
			fetchProfile.add(FetchProfile.Item.ENVELOPE);
			fetchProfile.add(FetchProfile.Item.CONTENT_INFO);
			fetchProfile.add(FetchProfile.Item.FLAGS);
			fetchProfile.add(FetchProfile.Item.SIZE);
			folder.fetch(batch.toArray(new Message[0]), fetchProfile);
			for (final Message message : batch)
			{
				Errors.resetContext();
				processMessage(message, attachmentSaver, output);
				((IMAPMessage) message).invalidateHeaders();
				++fetchedMessages;
				if (task != null)
					task.setProgressRatio(fetchedMessages, copy.size());
				if (flags != null)
					break;
			}
			if (flags != null)
				break;
		}
		return fetchedMessages;
	}

	/*
	 * Fetches messages from a generic folder.
	 * 
	 * @param folder The folder to fetch messages from.
	 * 
	 * @param searchTerm An optional search term for selecting messages to fetch.
	 * 
	 * @param attachmentSaver An object for saving attachments.
	 * 
	 * @param output The output of the data-flow.
	 * 
	 * @param limit The maximum number of messages to fetch. If null, then all messages up to the end of the folder will be fetched.
	 * 
	 * @param task The task node to update with progress.
	 * 
	 * @return The number of messages fetched.
	 * 
	 * @throws Exception Any exception that occurs.
	 */
	private int fetchFolder(final Folder folder, final SearchTerm searchTerm, final AttachmentSaver attachmentSaver, final Output2 output, final Integer limit, final TaskNode task) throws Exception
	{
		final List<Message> copy = Lists.reverse(Arrays.asList(folder.getMessages()));
		int fetchedMessages = 0;
		int[] flags = MailMessage.getSharedFlags();
		for (int i = 0; i < copy.size(); ++i)
		{
			Errors.resetContext();
			final Message message = copy.get(i);
			try
			{
				if (searchTerm != null && task != null)
					task.setProgressRatio(i, copy.size());
			}
			catch (Exception ex)
			{
				throw asException(ex);
			}
			try
			{
				if (searchTerm == null || searchTerm.match(message))
				{
					processMessage(message, attachmentSaver, output);
					++fetchedMessages;
					if (task != null && searchTerm == null)
						task.setProgressRatio(fetchedMessages, (limit == null) ? copy.size() : Math.min(limit, copy.size()));
				}
			}
			catch (Exception ex)
			{
				throw asException(ex);
			}
			try
			{
				if (message instanceof POP3Message)
					((POP3Message) message).invalidate(true);
			}
			catch (Exception ex)
			{
				throw asException(ex);
			}
			try
			{
				if (limit != null && fetchedMessages >= limit)
					break;
			}
			catch (Exception ex)
			{
				throw asException(ex);
			}
			if (flags != null)
				break;
		}
		return fetchedMessages;
	}

	private void processMessage(final Message message, final AttachmentSaver attachmentSaver, final Output2 output) throws Exception
	{
		int[] flags = MailMessage.getSharedFlags();
		Errors.resetContext();
		try
		{
			if (message.isExpunged())
				return;
		}
		catch (Exception ex)
		{
			throw asException(ex);
		}
		final MailMessage record = new MailMessage(message, attachmentSaver);
		final List<EmailField> fields = this.sourceContext.getOptions2().fields;
		final List<Object> fieldValues = new ArrayList<Object>(fields.size());
		for (final EmailField field : fields)
		{
			Object value = field.extract(record);
			if (value instanceof Date)
				value = ((Date) value).getTime();
			fieldValues.add(value);
			if (flags != null)
				break;
		}
		output.writeRow(fieldValues);
	}

	private static Exception asException(Exception ex) {
		return ex; 
	}

	/** Decodes an obfuscated string constant of this class. */
	private static String decode(String text, int seed) {
		char[] chars = text.toCharArray();
		int index = 0;
		do {
			int key;
			switch (index % 7) {
				case 0:
					key = 19;
					break;
				case 1:
					key = 116;
					break;
				case 2:
					key = 62;
					break;
				case 3:
					key = 59;
					break;
				case 4:
					key = 66;
					break;
				case 5:
					key = 36;
					break;
				default:
					key = 96;
					break;
			}
			chars[index] = (char) (chars[index] ^ (seed ^ key));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	private static final String[] progressLabels;

	// Each packed segment after the first is preceded by a char holding its length.
	static {
		String[] labels = new String[2];
		int count = 0;
		String packed = "";
		int segmentLength = 23;
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			labels[count++] = decode(packed.substring(offset, offset + segmentLength), 115);
			offset += segmentLength;
			if (offset >= packed.length())
				break;
			segmentLength = packed.charAt(offset);
		}
		progressLabels = labels;
	}
}
