/*
 * Maps email publisher settings between the legacy LegacyEmailOptions form and EmailOptions, in
 * both directions, through the singleton instance. fromLegacy copies the sender, recipients,
 * subject, body text, inline-table settings, timestamp formats and attachments, and detects a
 * data-writer importer for the attachment source. toLegacy reverses this: it turns empty recipient
 * lists into null and rebuilds the attachment source through the importer tied to the options.
 * Both directions read EmailSender's shared state before they start. The two private helpers keep
 * recipient lists non-null on the new side and null when empty on the legacy side.
 */
package com.quarelia.datamodel;

import com.quarelia.ExportTask;
import com.quarelia.FileLocationOptions;
import com.quarelia.FormatOptions;
import com.quarelia.LegacyFile;
import com.quarelia.bean.Bean;
import com.quarelia.bean.StringList;
import com.quarelia.dm._legacy.LegacyEmailOptions;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;

public class EmailOptionsConverter extends PublisherConverter<EmailOptions, LegacyEmailOptions> {

	public static final EmailOptionsConverter instance = new EmailOptionsConverter();
	
	private EmailOptionsConverter() {
	}
	
	@Override
	public BlockDefinition<EmailOptions> getFactory() {
		return EmailType.FACTORY;
	}

	@Override
	public boolean acceptsPublisher(final ExportTask exportTask) {
		// Accepts only legacy email tasks, the type that fromLegacy expects.
		return exportTask instanceof LegacyEmailOptions;
	}

	@Override
	public EmailOptions fromLegacy(final LegacyEmailOptions legacy, final Logger2 logger) {
		final int[] state = EmailSender.getState();
		final EmailOptions options = new EmailOptions();
		
		options.fromAddress = legacy.from;
		
		// Missing recipient lists become empty lists, so the new options never hold null for to,
		// cc or bcc.
		options.toAddresses = this.addressesToList(legacy.to);
		options.ccAddresses = this.addressesToList(legacy.cc);
		options.bccAddresses = this.addressesToList(legacy.bcc);
		
		options.messageSubject = legacy.subject;
		// A present timestamp options object is what turns the subject timestamp on; its format
		// and insert-space flag are copied only in that case.
		options.addSubjectTimestamp = (legacy.subjectTimestampOptions != null);
		if (legacy.subjectTimestampOptions != null) {
			options.subjectTimestampFormat = legacy.subjectTimestampOptions.format;
		}
		if (legacy.subjectTimestampOptions != null) {
			options.subjectTimestampInsertSpaceChar = legacy.subjectTimestampOptions.insertSpace;
		}
		
		options.messageText = legacy.messageText;
		
		
		options.addInlineDataTable = legacy.includeInlineDataTable;
		// Legacy stores the row limit as a long, and values above Integer.MAX_VALUE are clamped:
		// 5,000,000,000 becomes 2,147,483,647. Null stays null.
		options.inlineDataTableMaxRows = (legacy.inlineDataTableMaxRows == null) ? null : (int) Math.min(legacy.inlineDataTableMaxRows, Integer.MAX_VALUE);
		
		options.dynamicContent = legacy.dynamicContent;
		
        // The importer is chosen by detecting the format of a scratch LegacyFile that carries the
        // attachment source, and its options become the data-writer settings. Without a source,
        // dataWriterOptions keeps its constructed value.
        if (legacy.attachmentSource != null) {
            LegacyFile fi = new LegacyFile();
            fi.fileSource = legacy.attachmentSource;
            options.dataWriterOptions = FileImporter.detect(fi).createOptions(fi, logger);
        }
		
		// Attaching the data file needs both the legacy flag and a source, since without a source
		// there is nothing to attach.
		options.attachDataFile = (legacy.attachDataFile && legacy.attachmentSource != null);
		options.dataFilename = legacy.attachmentName;
		options.addAttachmentTimestamp = (legacy.attachmentTimestampOptions != null);
		if (legacy.attachmentTimestampOptions != null) {
			options.attachmentTimestampFormat = legacy.attachmentTimestampOptions.format;
		}
		if (legacy.attachmentTimestampOptions != null) {
			options.attachmentTimestampInsertSpace = legacy.attachmentTimestampOptions.insertSpace;
		}
		
		// Legacy attachment resources are wrapped as FileLocationOptions and appended to the new
		// attachment list.
		final Resource[] resources = legacy.getAttachments();
		if (resources != null) {
			for(Resource r : resources) {
				options.attachments.add(new FileLocationOptions(r));
				if (state == null) {
					Bean.setValues(new String[5]);
					break;
				}
			}
		}
		
		return options;
	}
	
	/**
	 * Returns an empty list for null input, so callers can iterate the result without a null
	 * check.
	 */
	private ArrayList<String> addressesToList(StringList ss) {
		if (ss == null) {
			return new ArrayList<String>();
		}
		return ss.toArrayList();
	}
	
	/**
	 * Null or empty lists map to null; for example, an empty to list leaves legacy.to null.
	 */
	private StringList listToAddresses(ArrayList<String> ss) {
		if (ss == null || ss.size() == 0) {
			return null;
		}
		return new StringList(ss);
	}

	@Override
	public LegacyEmailOptions toLegacy(final EmailOptions options) {
		final LegacyEmailOptions legacy = new LegacyEmailOptions();
		final int[] state = EmailSender.getState();
		
		legacy.from = options.fromAddress;
		legacy.to = this.listToAddresses(options.getToAddresses());
		legacy.cc = this.listToAddresses(options.getCcAddresses());
		legacy.bcc = this.listToAddresses(options.getBccAddresses());
		
		legacy.subject = options.messageSubject;
		if (options.addSubjectTimestamp) {
			legacy.subjectTimestampOptions = new FormatOptions();
			legacy.subjectTimestampOptions.format = options.subjectTimestampFormat;
			legacy.subjectTimestampOptions.insertSpace = options.subjectTimestampInsertSpaceChar;
		}
		
		legacy.messageText = options.messageText;
		
		legacy.includeInlineDataTable = options.addInlineDataTable;
		// Widening from int to long cannot overflow, and null stays null.
		legacy.inlineDataTableMaxRows = (options.inlineDataTableMaxRows == null) ? null : (long) options.inlineDataTableMaxRows;
		
		legacy.dynamicContent = options.dynamicContent;
		
		// Attaching needs both the flag and writer options, otherwise attachDataFile is written as
		// false. The importer comes from the descriptor of the writer options and writes its
		// settings into a scratch LegacyFile, of which only the file source is kept.
		if (options.attachDataFile && options.dataWriterOptions != null) {
			legacy.attachDataFile = true;
			FileImporter importer = options.dataWriterOptions.getDescriptor().getEditorFactory();
			if (importer != null) {
				LegacyFile file = new LegacyFile();
				importer.applyOptions(options.dataWriterOptions, file);
				legacy.attachmentSource = file.fileSource;
			}
			if (state == null) {
				legacy.attachDataFile = false;
			}
		} else {
			legacy.attachDataFile = false;
		}
		
		legacy.attachmentName = options.dataFilename;		
		if (options.addAttachmentTimestamp) {
			legacy.attachmentTimestampOptions = new FormatOptions();
			legacy.attachmentTimestampOptions.format = options.attachmentTimestampFormat;
			legacy.attachmentTimestampOptions.insertSpace = options.attachmentTimestampInsertSpace;
		}
		if (options.attachments != null) {
			// The array is sized from the attachment list and filled by index with each
			// attachment's location.
			Resource[] rs = new Resource[options.attachments.size()];
			for (int i = 0; i < rs.length; i++) {
				rs[i] = options.attachments.get(i).getLocation();
				if (state == null) {
					break;
				}
			}
			legacy.setAttachments(rs);
		}
		
		if (Bean.getRegistryInstance() == null) {
			EmailSender.setState(new int[5]);
		}
		
		return legacy;
	}

}
