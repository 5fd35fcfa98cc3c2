package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ExportTask;
import com.quarelia.FileDataSource;
import com.quarelia.FormatOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.StringList;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.util.ContextException;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The options of the legacy e-mail output: the mail server, sender, recipients, subject and message, the data
 * table shown in the message and the files attached to it.
 */
public class LegacyEmailOptions extends ExportTask<TransformOp, LegacyEmailOptions, ExportOptionsPanel> {

	private static final String[] strings = {"", ""};

	private static final String PLAIN_TEXT = "text/plain";
	private static final String HTML_TEXT = "text/html";

	public MailServerSettings connectionDetails;

	public String from;
	public StringList to;
	public StringList cc;
	public StringList bcc;

	public String subject;
	/** Where set, the subject ends with the time of sending in this format. */
	public FormatOptions subjectTimestampOptions;

	public String messageText;

	public boolean includeInlineDataTable;
	/** The most rows of the inline data table, or null for all of them. */
	public Long inlineDataTableMaxRows;

	/** The page whose content is sent as the message, or null. */
	public String dynamicContent;

	public boolean attachDataFile;
	public FileDataSource attachmentSource;
	public String attachmentName;
	/** Where set, the attachment's name ends with the time of sending in this format. */
	public FormatOptions attachmentTimestampOptions;

	/** The files attached to the message (the references of the editor). */
	private Resource[] attachments;

	public LegacyEmailOptions() {
	}

	public LegacyEmailOptions(LegacyEmailOptions other, ArgumentHolder argumentHolder) {
		super(other, argumentHolder);
		this.copyValues(other);
	}

	protected void copyValues(LegacyEmailOptions other) {
		super.copyValues(other);
		this.connectionDetails = other.connectionDetails == null ? null : new MailServerSettings(other.connectionDetails, null);
		this.from = other.from;
		this.to = other.to == null ? null : new StringList(other.to.toArrayList());
		this.cc = other.cc == null ? null : new StringList(other.cc.toArrayList());
		this.bcc = other.bcc == null ? null : new StringList(other.bcc.toArrayList());
		this.subject = other.subject;
		this.subjectTimestampOptions = copy(other.subjectTimestampOptions);
		this.messageText = other.messageText;
		this.includeInlineDataTable = other.includeInlineDataTable;
		this.inlineDataTableMaxRows = other.inlineDataTableMaxRows;
		this.dynamicContent = other.dynamicContent;
		this.attachDataFile = other.attachDataFile;
		this.attachmentSource = other.attachmentSource;
		this.attachmentName = other.attachmentName;
		this.attachmentTimestampOptions = copy(other.attachmentTimestampOptions);
		this.attachments = other.attachments == null ? null : other.attachments.clone();
	}

	private static FormatOptions copy(FormatOptions options) {
		if (options == null) {
			return null;
		}
		final FormatOptions copy = new FormatOptions();
		copy.format = options.format;
		copy.insertSpace = options.insertSpace;
		return copy;
	}

	@Override
	public TransformOp getModel() {
		return TransformOp.EMAIL;
	}

	// Recipients

	private static String[] toArray(StringList list) {
		return list == null ? new String[0] : list.array.clone();
	}

	/** The sender, as a one-element array (none where no sender is set). */
	public String[] getFrom() {
		return this.from == null ? new String[0] : new String[] {this.from};
	}

	public String[] getTo() {
		return toArray(this.to);
	}

	public String[] getCc() {
		return toArray(this.cc);
	}

	public String[] getBcc() {
		return toArray(this.bcc);
	}

	/** The recipients: the same as {@link #getTo()}. */
	public String[] getRecipients() {
		return this.getTo();
	}

	/** The copy recipients: the same as {@link #getCc()}. */
	public String[] getCcs() {
		return this.getCc();
	}

	/** The blind copy recipients: the same as {@link #getBcc()}. */
	public String[] getBccs() {
		return this.getBcc();
	}

	// Attachments

	public Resource[] getAttachments() {
		return this.attachments;
	}

	public void setAttachments(Resource[] attachments) {
		this.attachments = attachments;
	}

	/** The files attached to the message: the same as {@link #getAttachments()}. */
	public Resource[] getResources() {
		return this.getAttachments();
	}

	public void setResources(Resource[] resources) {
		this.setAttachments(resources);
	}

	// Subject and message

	private static String withTimestamp(String text, FormatOptions timestamp) {
		if (timestamp == null || timestamp.format == null || timestamp.format.length() == 0) {
			return text;
		}
		final String time = new SimpleDateFormat(timestamp.format).format(new Date());
		if (text == null || text.length() == 0) {
			return time;
		}
		return text + (timestamp.insertSpace ? " " : "") + time;
	}

	/** The subject of a message sent now: the subject with its timestamp where one is set. */
	public String getSubject(com.quarelia.util.FormatOptions reportSettings) {
		return withTimestamp(this.subject, this.subjectTimestampOptions);
	}

	/** The subject of a message sent now, as {@link #getSubject(com.quarelia.util.FormatOptions)}. */
	public String formatSubject(com.quarelia.util.FormatSettings reportSettings) {
		return withTimestamp(this.subject, this.subjectTimestampOptions);
	}

	/**
	 * The message text and its MIME type: the message as plain text, or, where the data table is to be shown and
	 * a table is given, as HTML with the table's rows (up to the row limit) after the text.
	 */
	public Matcher2 getMessageAndFormat(DataTable2 table) {
		final String text = this.messageText == null ? "" : this.messageText;
		if (!this.includeInlineDataTable || table == null) {
			return new Matcher2(text, PLAIN_TEXT);
		}
		final StringBuilder html = new StringBuilder();
		html.append("<html><body><p>").append(escape(text)).append("</p><table border=\"1\"><tr>");
		final int columns = table.getColumnCount();
		for (int c = 0; c < columns; c++) {
			html.append("<th>").append(escape(table.getColumnName(c))).append("</th>");
		}
		html.append("</tr>");
		long rows = table.getRowCount();
		if (this.inlineDataTableMaxRows != null) {
			rows = Math.min(rows, this.inlineDataTableMaxRows);
		}
		for (int r = 0; r < rows; r++) {
			html.append("<tr>");
			for (int c = 0; c < columns; c++) {
				final Object value = table.getValueAt(c, r);
				html.append("<td>").append(escape(value == null ? "" : value.toString())).append("</td>");
			}
			html.append("</tr>");
		}
		html.append("</table></body></html>");
		return new Matcher2(html.toString(), HTML_TEXT);
	}

	/** The message to send, as {@link #getMessageAndFormat(DataTable2)} gives it. */
	public ComposedMessage buildMessage(DataTable2 table) {
		final Matcher2 message = this.getMessageAndFormat(table);
		return new ComposedMessage(message.message, message.format);
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Validation and state

	/** Checks that the options can send a message: a mail server, a sender and a recipient. */
	public void validate(boolean prepareOnly) throws ValidationException {
		if (this.connectionDetails == null || this.from == null || this.from.length() == 0) {
			throw new ValidationException(strings[0]);
		}
		if (this.getTo().length == 0 && this.getCc().length == 0 && this.getBcc().length == 0) {
			throw new ValidationException(strings[1]);
		}
	}

	@Override
	public void applyOptions(boolean prepareOnly) throws ContextException {
		this.validate(prepareOnly);
	}

	/** Checks the options before a run (a dry run only checks them). */
	public void apply(boolean dryRun) throws OperationException {
		try {
			this.validate(dryRun);
		} catch (ValidationException e) {
			throw new OperationException(e.getMessage(), e);
		}
	}

	/** Whether the options hold a password typed in this session, which is not stored. */
	public boolean isModified() {
		return this.connectionDetails != null && this.connectionDetails.password != null;
	}

	/** Forgets the password typed in this session. */
	public void reset() {
		if (this.connectionDetails != null) {
			this.connectionDetails.password = null;
		}
	}

	/** Sends the message, with the given data table shown in it where the options ask for that, and its attached files. */
	@Override
	protected void runAction(TaskNode task, DataTable2 dataTable, ResourceHandle resource) throws Exception {
		this.validate(false);
		final Matcher2 message = this.getMessageAndFormat(dataTable);
		final List<Resource> files = this.attachments == null ? new ArrayList<Resource>() : Arrays.asList(this.attachments);
		Flags.sendEmail(this.connectionDetails, this.getFrom(), this.getTo(), this.getCc(), this.getBcc(), this.getSubject(null),
				message.message, message.format, files, new ArrayList<String>());
	}
}
