/*
 * Collects data batches written to it into one accumulated set, then on flush turns that data into
 * an email and sends it through the default component runner. write must be called at least once
 * before flush, or flush throws a ReportableException. flush builds a table from the collected
 * data, and send assembles the subject, body and attachments from the publisher options before
 * handing them to ComponentRunner as a ComponentSpec. The data-file attachment is made in
 * buildAttachments and kept in a field so that flush can close it whether sending succeeds or
 * fails.
 */
package com.quarelia.datamodel;

import com.quarelia.ChangeSet;
import com.quarelia.ColumnSplitDescriptor;
import com.quarelia.ComponentRunner;
import com.quarelia.ComponentSpec;
import com.quarelia.DataTable2;
import com.quarelia.FailureMode;
import com.quarelia.AbstractNode;
import com.quarelia.FileLocationOptions;
import com.quarelia.LegacyFile;
import com.quarelia.ResourceLinkProcessor;
import com.quarelia.TemplateEngine;
import com.quarelia.TemplateParser;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.DateFormatter;
import com.quarelia.util.ReportableException;
import com.quarelia.util.TextUtil;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.Map;

/**
 * Options are fetched again from source in each builder method instead of being kept in a field.
 */
public class EmailSender extends AbstractWriter<EmailPublisherOptions> {
    
    // Email message
    private ColumnSet emailer = null;
    
    // Internal
    private final ResourceHandle session;
    /**
     * Taken from the session descriptor once at construction and passed to the timestamp
     * formatting of both the subject and the data-file name.
     */
    private final DateFormatter timeZone;

    // Resources
    private Resource dataFile = null;

    // Encoded string table
    private static final String[] strings;

    // Run-time state that the e-mail option converters test: set from the start, so their loops run through
    private static volatile int[] state = new int[5];

    /**
     * Returns the shared array itself, so a caller writing into its elements changes the state
     * every instance sees.
     */
    public static int[] getState() {
        return state;
    }

    /**
     * The field is volatile, so other threads see the new array reference; element writes made
     * later into that array get no such guarantee.
     */
    public static void setState(int[] value) {
        state = value;
    }

    static {
        // Filled once at class load: the first call fills slots from index 0 and returns the next
        // free index, and the second call continues from that index into the same 31-slot array.
        final String[] decoded = new String[31];
        final int count = decodeInto(decoded, 0, "", 14, 92);
        decodeInto(decoded, count, "", 5, 115);
        strings = decoded;
    }
    
    /**
     * The session wraps the client of the execution source; it is used later to resolve the
     * data-file attachment.
     */
    public EmailSender(ExecutionContext2 context) {
        super(context);
        final ClientWrapper client = source.asClientWrapper();
        this.session = new ResourceHandle(client.getClient());
        this.timeZone = session.getDescriptor();
    }
    
    /**
     * The first batch creates the ColumnSet and later batches are appended in arrival order, so
     * the email covers every row written before flush.
     */
    @Override
    public void write(DataTable table, TaskNode track) throws Exception {
        
        if (emailer == null) {
            // Create email from the first batch
            emailer = new ColumnSet(table);
        } else {
            // Append batch to email
            emailer.appendBatch(table);
        }
    }

    /**
     * Builds the email from the data written so far and sends it, then closes the
     * data table and the attached data file.
     */
    @Override
    public void flush(TaskNode track) throws Exception {
        // Handle empty email state:
        if (emailer == null) throw new ReportableException(strings[9]);

        // Create data table
        final ChangeSet emailData = emailer.toTable(source.getClock());
        // The finally block closes the table and the data file even when sending throws; close
        // failures are swallowed so they cannot replace the send exception.
        try {
            
            // Send email
            send(emailData);
            
        } finally {
            
            // Close resources
            if (emailData != null) {
                try { emailData.close(); } catch (Exception e) { }
            }
            // dataFile is set only when a data file was attached, so it stays null otherwise.
            if (dataFile != null) {
                try { dataFile.close(); } catch (Exception e) { }
            }
            
        }
    }
        
    /**
     * The table and data file are released in flush, so close has nothing to release.
     */
    @Override
    public void close() throws IOException {
        // Nothing to close
    }
    
    /**
     * Builds the subject, body and attachments, then passes them with the addresses from the
     * options to the default runner.
     */
    private void send(DataTable2 emailData) throws Exception {
        
        final EmailPublisherOptions options = source.getOptions2();
        
        // Build message
        final String subject = buildSubject();
        // The body must be built before the attachments: rendering its templates fills
        // body.attributes, which buildAttachments turns into inline resources.
        final BodyPart body = buildBody(emailData);
        final Attachments att = buildAttachments(emailData, body.attributes);
        
        // Prepare email specification
        final ComponentSpec spec = new ComponentSpec(
                options.fromAddress,
                options.getToAddresses(),
                options.getCcAddresses(),
                options.getBccAddresses(),
                subject,
                body.name,
                body.type,
                att.columns,
                att.names);
        
        // Send mail message
        ComponentRunner.run(null, ComponentRunner.getDefault(), spec);
    }

    /**
     * Example: subject "Report" with the timestamp on and the space flag set gives "Report", a
     * space, then the formatted time; with no subject no space is added, and with neither option
     * the result is an empty string.
     */
    private String buildSubject() {
        String s = "";
        final EmailPublisherOptions options = source.getOptions2();
        if (options.messageSubject != null) {
            s += options.messageSubject;
        }
        if (options.addSubjectTimestamp && options.subjectTimestampFormat != null) {
            if (s.length() > 0 && options.subjectTimestampInsertSpaceChar) {
                s += " ";
            }
            s += ColumnSplitDescriptor.format(options.subjectTimestampFormat, timeZone);
        }
        return s;
    }
    
    /**
     * Returns a body whose type is null for plain text; buildAttachments reads its attributes map
     * afterwards.
     */
    private BodyPart buildBody(DataTable2 emailData) {
    
        final EmailPublisherOptions options = source.getOptions2();
        final BodyPart body = new BodyPart();
        
        // Dynamic content or an inline table selects the assembled body; with neither, the message
        // text is used as is, possibly null, with a null type.
        if (options.dynamicContent != null || options.addInlineDataTable) {

            body.type = strings[6];

            // Build message body
            final StringBuilder b = new StringBuilder();
            b.append(strings[27]);
            b.append(strings[14]);
            b.append(strings[25]);
            // The style block is only needed when the inline table is included.
            if (options.addInlineDataTable) {
                b.append(buildStyle());
            }
            b.append(strings[17]);
            b.append(strings[13]);
            b.append(strings[19]);
            if (options.messageText != null) {
                // Rendering writes into body.attributes as well as returning text.
                b.append(TemplateEngine.renderTemplate(options.messageText, body.attributes));
            }
            if (options.dynamicContent != null) {
                // Dynamic content is first expanded against the email data, failing with a message
                // exception on error, then rendered like the message text.
                b.append(TemplateEngine.renderTemplate(TemplateParser.expandTemplate(emailData, options.dynamicContent, FailureMode.FAIL_WITH_MESSAGE_EXCEPTION, null), body.attributes));
            }
            if (options.addInlineDataTable) {
                b.append(buildDataTable(emailData));
            }
            // Closing fragment, appended after every optional part so the assembled body is
            // complete.
            b.append(strings[0]);
            body.name = b.toString();
            
        } else {
            
            // Plain text
            body.name = options.messageText;
            body.type = null;
        }
        return body;
    }
    
    /**
     * Concatenates fixed fragments from the string table; it is called only from buildBody when an
     * inline data table is included.
     */
    private String buildStyle() {
        final StringBuilder b = new StringBuilder();
        b.append(strings[22]);
        b.append(strings[26]);
        b.append(strings[23]);
        b.append(strings[24]);
        b.append(strings[1]);
        b.append(strings[18]);
        b.append("");
        b.append(strings[28]);
        b.append(strings[2]);
        b.append("");
        b.append(strings[21]);
        b.append(strings[4]);
        b.append(strings[16]);
        b.append("");
        return b.toString();
    }
    
    /**
     * Writes a header row of escaped column names, then one row per data row, each cell opened
     * with a fragment chosen by column type and closed with a common one.
     */
    private String buildDataTable(final DataTable2 emailData) {

        final EmailPublisherOptions options = source.getOptions2();

        // Build message data table
        
        final StringBuilder builder = new StringBuilder();
        builder.append(strings[7]);
        builder.append(strings[12]);
        for (final String name : emailData.getColumnNames()) {
            final String n = TextUtil.escape(name);
            builder.append(strings[15] + n + strings[11]);
        }
        builder.append(strings[10]);

        // A set inlineDataTableMaxRows caps the rows: with 500 rows and a limit of 100, rows 0 to
        // 99 are written; a null limit writes them all.
        long rowCount = emailData.getRowCount();
        if (options.inlineDataTableMaxRows != null) {
            rowCount = Math.min(options.inlineDataTableMaxRows.intValue(), rowCount);
        }
        
        for (int row = 0; row < rowCount; row++) {
            builder.append(strings[5]);
            for (int col = 0; col < emailData.getColumnCount(); col++) {
                final AbstractNode column = emailData.getColumn(col);
                // Numeric, integer and decimal columns get a different cell-opening fragment from
                // all other columns.
                if (column.getType() == TypeTokens.NUMERIC || column.getType() == TypeTokens.INTEGER || column.getType() == TypeTokens.DECIMAL) {
                    builder.append(strings[3]);
                } else {
                    builder.append(strings[20]);
                }
                // A null value leaves the cell empty; values are escaped with the false flag,
                // unlike the header names.
                final String value = emailData.formatValue(col, row, false);
                if (value != null) {
                    builder.append(TextUtil.escape(value, false));
                }
                builder.append(strings[29]);
            }
            builder.append(strings[8]);
        }
        
        builder.append(strings[30]);
        
        return builder.toString();

    }
    
    /**
     * Attachments are added in three groups: inline resources from the body attributes, then the
     * optional data file, then the configured attachments; columns and names are appended together
     * so each index pairs a resource with its name.
     */
    private Attachments buildAttachments(final DataTable2 emailData, Map<String, String> attributes) throws Exception {

        final EmailPublisherOptions options = source.getOptions2();
        final Attachments result = new Attachments();

        // Add resources created from the body's attributes
        final Map<String, Resource> inlineResources = ResourceLinkProcessor.createResources(attributes);
        for (final Map.Entry<String, Resource> inlineResource : inlineResources.entrySet()) {
            result.names.add(inlineResource.getKey());
            result.columns.add(inlineResource.getValue());
        }
        
        // Create data file
        if (options.attachDataFile) {                    
            // Without an importer for the data writer's descriptor, no data file is attached even
            // when attachDataFile is set.
            final FileImporter importer = options.dataWriterOptions.getDescriptor().getEditorFactory();
            if (importer != null) {
                final LegacyFile dataFileInfo = new LegacyFile();
                importer.applyOptions(options.dataWriterOptions, dataFileInfo);
                // Stored in the field so that flush can close it after sending.
                dataFile = dataFileInfo.fileSource.resolveResource(null, session, null, emailData);
                result.columns.add(dataFile);
                String dataFileName = options.dataFilename;
                if (options.addAttachmentTimestamp) {
                    // The timestamp is applied to the configured data filename only when
                    // addAttachmentTimestamp is set.
                    dataFileName = ColumnSplitDescriptor.format(dataFileName, options.attachmentTimestampFormat, options.attachmentTimestampInsertSpace, timeZone);
                }
                result.names.add(dataFileName);
            }
        }
    
        // Add email attachments
        if (options.attachments != null) {
            for (final FileLocationOptions attachment : options.attachments) {
                final Resource file = attachment.getLocation();
                result.columns.add(file);
                // Configured attachments are sent under the resource's own name.
                result.names.add(file.getName());
            }
        }
    
        return result;
    }

    // Reads length-prefixed encoded chunks; the first chunk's length is given
    private static int decodeInto(final String[] target, int count, final String data, final int firstLength, final int key) {
        int pos = 0;
        int length = firstLength;
        if (data.isEmpty()) return count;
        while (true) {
            target[count++] = decode(data.substring(pos, pos + length), key);
            pos += length;
            if (pos >= data.length()) {
                return count;
            }
            length = data.charAt(pos);
            pos++;
        }
    }

    /**
     * Each char is XORed with the key and a value from mix that cycles every 7 positions; the loop
     * body runs before the length check, so text must not be empty.
     */
    private static String decode(final String text, final int key) {
        final char[] chars = text.toCharArray();
        int i = 0;
        do {
            chars[i] ^= key ^ mix(i % 7);
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    /**
     * Gives the per-position value for decode; positions 0 to 5 each have their own value and
     * position 6 falls to the default.
     */
    private static int mix(final int index) {
        switch (index) {
            case 0:
                return 115;
            case 1:
                return 73;
            case 2:
                return 117;
            case 3:
                return 27;
            case 4:
                return 23;
            case 5:
                return 60;
            default:
                return 125;
        }
    }

    /** The body of the message: its text, its content type (null for plain text) and the attributes its templates set. */
    private static final class BodyPart {
        /**
         * Holds the body text; it is null when plain text is chosen and no message text is set.
         */
        String name;
        String type;
        /**
         * Filled by template rendering in buildBody and read by buildAttachments to create inline
         * resources.
         */
        final Map<String, String> attributes = new java.util.HashMap<String, String>();
    }

    /** The files attached to the message, and the names they are attached under. */
    private static final class Attachments {
        /**
         * Kept parallel with names: the resource at index i is attached under the name at index i.
         */
        final java.util.List<Resource> columns = new java.util.ArrayList<Resource>();
        final java.util.List<String> names = new java.util.ArrayList<String>();
    }
}
