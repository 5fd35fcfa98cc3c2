/*
 * Configures an email reporting task around an attached email publisher. run hands the dry-run
 * flag to that publisher. sendReport gathers recipients, attachments, subject and body from the
 * publisher, optionally appends the result and validation summaries, and sends everything through
 * Flags.send. A static initializer unmasks the separator that is placed between the body and the
 * validation summary. Equality, hashing and copying extend the superclass versions and build a new
 * publisher for each copy.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.ReportingTask;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.OperationException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * An email output
 */
public class EmailOutput extends ReportingTask<EmailSettingsType, EmailOutput, EmailSettingsPanel> {

	/**
	 * The email publisher
	 */
	public LegacyEmailOptions emailPublisher = null;
	
	/**
	 * Add the validation summary to the subject line of the email
	 */
	public boolean insertValidationSummaryIntoSubject = true;
	
	/**
	 * Add the validation message summary to the body of the email
	 */
	public boolean insertValidationMessageIntoBody = true;
	
	public EmailOutput() {}
	
	/**
	 * @see ReportingTask#getDefinition()
	 */
	@Override
	public EmailSettingsType getDefinition() {
		return EmailSettingsType.INSTANCE;
	}
	
	/**
	 * @see ReportingTask#run(boolean)
	 */
	@Override
	public void run( boolean dryRun ) throws OperationException {
		// Requires emailPublisher to be set, otherwise a NullPointerException is thrown; what a
		// dry run does is left to the publisher.
		this.emailPublisher.apply( dryRun );
	}
	
	/**
	 * The body separator
	 */
	private static final String bodySeparator;

	static {
		// Each character is unmasked with the seed and a rotating key
		char[] chars = "".toCharArray();
		// The key repeats every seven characters, so character 7 is unmasked the same way as
		// character 0. Interning lets equal strings share one instance.
		int index = 0;
		if (chars.length > 0) do {
			chars[index] = (char) (chars[index] ^ (103 ^ mask(index)));
			index++;
		} while (index < chars.length);
		bodySeparator = new String(chars).intern();
	}

	/**
	 * Gives the key for a position from seven fixed values; indexes here count up from zero.
	 */
	private static int mask(int index) {
		switch (index % 7) {
		case 0:
			return 90;
		case 1:
			return 117;
		case 2:
			return 41;
		case 3:
			return 40;
		case 4:
			return 111;
		case 5:
			return 126;
		default:
			return 34;
		}
	}

	/**
	 * @see ReportingTask#sendReport( TaskNode, String, String, FormatSettings )
	 */
	@Override
	protected void sendReport( TaskNode task, String resultSummary, String validationSummary, FormatSettings formatter ) throws Exception {
		
		// Collect the recipients and attachments
		final String[] to = emailPublisher.getRecipients();
		final String[] cc = emailPublisher.getCcs();
		final String[] bcc = emailPublisher.getBccs();
		final Resource[] attachments = emailPublisher.getAttachments();
		
		// Build the subject
		String subject = emailPublisher.formatSubject( formatter );
		// When enabled, the result summary follows the formatted subject after a single space, or
		// becomes the whole subject if the publisher gave none. Example: subject Weekly and
		// summary 3 passed give Weekly 3 passed.
		if ( this.insertValidationSummaryIntoSubject ) {
			subject = ( ( subject != null ) ? subject + " " : "" ) + resultSummary;
		}
		
		// Get the email publisher to build the actual message
		DataTable2 table = null;
		// The composed message supplies both the body text and the options passed on to send.
		ComposedMessage msg = this.emailPublisher.buildMessage( table );
		String body = msg.body;
		
		// Add the validation message
		if ( this.insertValidationMessageIntoBody ) {
			// When enabled, the validation summary follows the body after the separator, or stands
			// alone when the body is null.
			body = ( ( body != null ) ? ( body + bodySeparator ) : "" ) + validationSummary;
		}
		
		// Actually send the email
		Flags.send( this.emailPublisher.connectionDetails, to, cc, bcc, attachments, subject, body, msg.options );
	}

	@Override
	@GeneratedMethod
	public boolean fieldsEqual(Bean obj, BeanFilter filterForNested) {
		// Superclass fields are compared first. The publisher is then compared deeply through
		// BeanUtils, and the nested filter is passed on to that comparison.
		if (!super.fieldsEqual(obj, filterForNested)) {
			return false;
		}
		EmailOutput other = (EmailOutput) obj;
		if (emailPublisher != other.emailPublisher && (emailPublisher == null || other.emailPublisher == null
				|| !BeanUtils.nestedEquals(emailPublisher, other.emailPublisher, filterForNested))) {
			return false;
		}
		if (insertValidationSummaryIntoSubject != other.insertValidationSummaryIntoSubject) {
			return false;
		}
		if (insertValidationMessageIntoBody != other.insertValidationMessageIntoBody) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean valueEquals(Bean obj) {
		// Unlike fieldsEqual, the publisher is compared with its own valueEquals, and no filter is
		// involved.
		if (!super.valueEquals(obj)) {
			return false;
		}
		EmailOutput other = (EmailOutput) obj;
		if (emailPublisher != other.emailPublisher && (emailPublisher == null || other.emailPublisher == null
				|| !emailPublisher.valueEquals(other.emailPublisher))) {
			return false;
		}
		if (insertValidationSummaryIntoSubject != other.insertValidationSummaryIntoSubject) {
			return false;
		}
		if (insertValidationMessageIntoBody != other.insertValidationMessageIntoBody) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// Each boolean contributes 1231 or 1237, the same constants Boolean.hashCode uses, on top
		// of the superclass hash.
		return ((super.hashCode() * 31 + (emailPublisher == null ? 0 : emailPublisher.hashCode())) * 31
				+ (insertValidationSummaryIntoSubject ? 1231 : 1237)) * 31
				+ (insertValidationMessageIntoBody ? 1231 : 1237);
	}

	public EmailOutput(EmailOutput copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// The publisher is rebuilt through its own copy constructor, so the copy holds a separate
		// publisher object from the original.
		emailPublisher = copyFrom.emailPublisher == null ? null : new LegacyEmailOptions(copyFrom.emailPublisher, null);
		insertValidationSummaryIntoSubject = copyFrom.insertValidationSummaryIntoSubject;
		insertValidationMessageIntoBody = copyFrom.insertValidationMessageIntoBody;
	}

	@GeneratedMethod
	protected void copyFieldsFrom(EmailOutput copyFrom) {
		super.copyFieldsFrom(copyFrom);
		emailPublisher = copyFrom.emailPublisher == null ? null : new LegacyEmailOptions(copyFrom.emailPublisher, null);
		insertValidationSummaryIntoSubject = copyFrom.insertValidationSummaryIntoSubject;
		insertValidationMessageIntoBody = copyFrom.insertValidationMessageIntoBody;
	}

	@Override
	@GeneratedMethod
	public Bean duplicate() {
		return new EmailOutput(this, null);
	}
	
}
