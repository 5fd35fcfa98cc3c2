package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.PublishTask;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.InvalidValueException;
import com.quarelia.util.FormatOptions;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;

public class EmailPublishTask extends PublishTask<ReportFormat,EmailPublishTask,EmailPublishPanel> {
	private static final String[] strings;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0005';
		int pos = -1;
		if (data.length() > 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				switch (k % 7) {
					case 0:
						key = 61;
						break;
					case 1:
						key = 81;
						break;
					case 2:
						key = 28;
						break;
					case 3:
						key = 57;
						break;
					case 4:
						key = 75;
						break;
					case 5:
						key = 57;
						break;
					default:
						key = 86;
						break;
				}
				chars[k] = (char) (chars[k] ^ (118 ^ key));
			}
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= dataLength)
				break;
			chunkLength = data.charAt(pos);
		}
		strings = decoded;
	}

	public EmailPublishTask() {}

	@Override
	public ReportFormat getContent() {
		return ReportFormat.INSTANCE;
	}

	@Override
	public String getTypeName() {
		return strings[0];
	}

	@Override
	public void initialize() throws ValidationException {
		try {
			if (emailPublishOptions == null)
				throw new InvalidValueException(strings[1]);
		} catch (ValidationException e) {
			throw passThrough(e);
		}
		try {
			try {
				emailPublishOptions.validate(false);
			} catch (ValidationException e) {
				throw passThrough(e);
			}
			if (filename==null || filename.length()==0)
				throw new InvalidValueException(strings[2]);
		} catch (ValidationException x) {
			throw passThrough(x);
		}

	}


	@Override
	public void export(TaskNode mt, Resource contentFile, FormatOptions reportSettings, Resource... report_extra) throws Exception {
		String[] fromDisplayName = emailPublishOptions.getFrom();
		String[] toList_semiColonSeparatedDisplayNames = emailPublishOptions.getTo();
		String[] ccList_semiColonSeparatedDisplayNames = emailPublishOptions.getCc();
		String[] bccList_semiColonSeparatedDisplayNames = emailPublishOptions.getBcc();
		String subject = emailPublishOptions.getSubject(reportSettings);
		Matcher2 messageAndFormat = emailPublishOptions.getMessageAndFormat((DataTable2) null);

		ArrayList<Resource> reports = new ArrayList<Resource>();
		ArrayList<String> reportNames = new ArrayList<String>();

		// Report is the first attachment
		reports.add(contentFile);
		reportNames.add(filename+""+contentFile.getExtension());

		// Add any optional extra reports
		for (Resource report : report_extra) {
			reports.add(report);
			reportNames.add(report.getName());
		}
		Flags.sendEmail(emailPublishOptions.connectionDetails,
				fromDisplayName,
				toList_semiColonSeparatedDisplayNames,
				ccList_semiColonSeparatedDisplayNames,
				bccList_semiColonSeparatedDisplayNames,
				subject,
				messageAndFormat.message,
				messageAndFormat.format,
				reports,
				reportNames
				);
	}




	///////////////////////////////////////////////////////////////////////
	//
	// RESET CONTROLLERS
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	public boolean isModified() {
		if (emailPublishOptions==null) return false;
		return emailPublishOptions.isModified();
	}

	@Override
	public boolean isValid() {
		return !isModified();
	}

	@Override
	public void reset() {
		if (emailPublishOptions!=null)
			emailPublishOptions.reset();
	}






	///////////////////////////////////////////////////////////////////////
	//
	// PROPERTIES
	//
	///////////////////////////////////////////////////////////////////////

	public LegacyEmailOptions emailPublishOptions = null;

	public String filename;






	///////////////////////////////////////////////////////////////////////
	//
	// HASHCODE, EQUALITY
	//
	///////////////////////////////////////////////////////////////////////

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj, NullResultPolicy nullPolicy) {
		EmailPublishTask casted = ((EmailPublishTask)obj);
		if (emailPublishOptions != casted.emailPublishOptions && (emailPublishOptions == null || casted.emailPublishOptions == null || !BeanUtils3.beansEquivalent(emailPublishOptions, casted.emailPublishOptions, nullPolicy)))
			return false;
		if (filename != casted.filename && (filename == null || casted.filename == null || !filename.equals(casted.filename)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEquivalentTo(Bean obj) {
		EmailPublishTask casted = ((EmailPublishTask)obj);
		if (emailPublishOptions != casted.emailPublishOptions && (emailPublishOptions == null || casted.emailPublishOptions == null || !emailPublishOptions.isEquivalentTo((Bean) casted.emailPublishOptions)))
			return false;
		if (filename != casted.filename && (filename == null || casted.filename == null || !filename.equals(casted.filename)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (emailPublishOptions == null ? 0 : emailPublishOptions.hashCode());
		hash = hash * 31 + (filename == null ? 0 : filename.hashCode());
		return hash;
	}




	// COPY CONSTRUCTOR
	///////////////////////////////////////////////////
	public EmailPublishTask(EmailPublishTask copyFrom, ArgumentHolder argumentHolder) {
		super(copyFrom, null);
		emailPublishOptions = copyFrom.emailPublishOptions==null ? null : new LegacyEmailOptions(copyFrom.emailPublishOptions, null);
		filename = copyFrom.filename;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(EmailPublishTask copyFrom) {
		super.copyFieldsFrom(copyFrom);
		emailPublishOptions = copyFrom.emailPublishOptions==null ? null : new LegacyEmailOptions(copyFrom.emailPublishOptions, null);
		filename = copyFrom.filename;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new EmailPublishTask(this, null);
	}

	private static ValidationException passThrough(ValidationException e) {
		return e;
	}
}
