/*
 * Holds the settings for a block that emails data: recipients, subject and body text, an optional
 * inline data table, and a data file attachment with its writer settings and optional filename
 * timestamp. The annotations give each field a label, a requirement and visibility conditions for
 * whatever builds the options form or REST schema; the code itself supplies defaults, comparison,
 * hashing and copying. A static initializer fills defaultValues once, at class load.
 * separatorPattern and several constructor defaults read from it, so it must run first. The
 * address getters pass the stored lists through splitAddresses, so one stored entry may hold
 * several addresses.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerA;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.Requirement;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;
import com.quarelia.bean.restapi.Visibility;
import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Groups the fields under three paths: Addresses, Message and Attachments. Every entry but the
 * last names a field by a string in RestMethodOptions. The last entry uses summary instead. These
 * strings repeat the field names, and the compiler does not check them, so renaming a field means
 * editing the matching string here by hand.
 */
@RestApiSpec(
    value = {
        @ApiInfo(
            path = "Addresses",
            value = {
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "fromAddress"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "toAddresses"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "ccAddresses"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "bccAddresses"
                    )
                ),
            }
        ),
        @ApiInfo(
            path = "Message",
            value = {
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "messageSubject"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "addSubjectTimestamp"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "subjectTimestampFormat"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "subjectTimestampInsertSpaceChar"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "messageText"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "addInlineDataTable"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "inlineDataTableMaxRows"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "dynamicContent"
                    )
                ),
            }
        ),
        @ApiInfo(
            path = "Attachments",
            value = {
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "attachments"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "attachDataFile"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "addAttachmentTimestamp"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "attachmentTimestampFormat"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "attachmentTimestampInsertSpace"
                    )
                ),
                @RestApiTypeDoc(
                    params = @RestMethodOptions(
                        value = "dataFilename"
                    )
                ),
                @RestApiTypeDoc(
                    summary = "dataWriterOptions"
                ),
            }
        ),
    }
)
@TypeInfo(
    group = "DataManagerApi",
    value = "EmailPublisherOptions"
)
public class EmailPublisherOptions extends BlockOptions {

    /** Leave blank if you want to use the email address specified in the server-wide email options. This setting may be ignored by some some mail servers. */
    @ColumnSpec(
        label = "From address",
        description = "Leave blank if you want to use the email address specified in the server-wide email options. This setting may be ignored by some some mail servers.",
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    @FieldMarkerA
    public String fromAddress;

    // Entries are stored as typed and may each hold several addresses joined by a separatorPattern
    // match. Read them through getToAddresses to get one address per entry.
    @ColumnSpec(
        label = "To addresses",
        multiple = true,
        addLabel = "Add address",
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public ArrayList<String> toAddresses;

    // Stored like toAddresses: one entry may hold several addresses, which getCcAddresses splits
    // apart.
    @ColumnSpec(
        label = "CC addresses",
        multiple = true,
        addLabel = "Add address",
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public ArrayList<String> ccAddresses;

    // Stored like toAddresses: one entry may hold several addresses, which getBccAddresses splits
    // apart.
    @ColumnSpec(
        label = "BCC addresses",
        multiple = true,
        addLabel = "Add address",
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public ArrayList<String> bccAddresses;

    @ColumnSpec(
        label = "Message subject"
    )
    public String messageSubject;

    @ColumnSpec(
        label = "Add subject timestamp"
    )
    public boolean addSubjectTimestamp;

    // Shown only while addSubjectTimestamp is true. The constructor sets it from defaultValues[3],
    // so it keeps a value even when hidden.
    @ColumnSpec(
        label = "Subject timestamp: format",
        description = "A date/time format pattern such as `yyyyMMdd-HHmm`",
        visibleWhen = @RestParameter(name = "addSubjectTimestamp", matchMode = ConditionOperator.IS_TRUE)
    )
    public String subjectTimestampFormat;

    // Also shown only while addSubjectTimestamp is true. It defaults to true, so a space goes in
    // unless the user turns it off.
    @ColumnSpec(
        label = "Subject timestamp: insert space",
        description = "Insert a space between the subject and the timestamp",
        visibleWhen = @RestParameter(name = "addSubjectTimestamp", matchMode = ConditionOperator.IS_TRUE)
    )
    public boolean subjectTimestampInsertSpaceChar;

    @ColumnSpec(
        label = "Message text",
        singleLine = false,
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public String messageText;

    @ColumnSpec(
        label = "Add inline data table",
        description = "Select this option if you want to embed the data inside the email message in the form of an inline table"
    )
    public boolean addInlineDataTable;

    // Boxed rather than int so the field can hold null, which is the constructor default and
    // matches the description's "leave blank" case.
    @ColumnSpec(
        label = "Inline data table max rows",
        description = "Leave blank to output all rows.",
        visibleWhen = @RestParameter(name = "addInlineDataTable", matchMode = ConditionOperator.IS_TRUE),
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public Integer inlineDataTableMaxRows;

    @ColumnSpec(
        richText = true,
        label = "Dynamic content",
        description = "HTML source for rich text content including formulas, as edited/created by Omniscope Classic.",
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public String dynamicContent;

    @ColumnSpec(
        label="Include data attachment"
    )
    public boolean attachDataFile;

    // Visible only while attachDataFile is true. Its default comes from defaultValues[2].
    @ColumnSpec(
        label = "Data attachment: file name",
        description = "The name of the file, including the extension, for example: 'New file.csv'",
        visibleWhen = @RestParameter(name = "attachDataFile", matchMode = ConditionOperator.IS_TRUE)
    )
    public String dataFilename;

    // RestFieldOptions lists the three writer option classes offered for this field. The
    // constructor starts it as a DelimitedWriterOptions, and both copy paths replace it with the
    // result of its own copy().
    @RestFieldOptions(
        value = {
            DelimitedWriterOptions.class,
            OmniFileWriterOptions.class,
            ExcelWriterOptions.class
        }
    )
    @ColumnSpec(
        label="Data attachment: file type",
        visibleWhen = @RestParameter(name = "attachDataFile", matchMode = ConditionOperator.IS_TRUE)
    )
    public com.quarelia.dm.FileWriterOptions dataWriterOptions;

    @ColumnSpec(
        label="Data attachment: Add timestamp to filename",
        visibleWhen = @RestParameter(name = "attachDataFile", matchMode = ConditionOperator.IS_TRUE)
    )
    public boolean addAttachmentTimestamp;

    // Carries two visibleWhen conditions, on attachDataFile and addAttachmentTimestamp, combined
    // under Visibility.ALL. Its default comes from defaultValues[1].
    @ColumnSpec(
        label = "Data attachment timestamp: format",
        description = "A date/time format pattern such as `yyyyMMdd-HHmm`",
        visibleWhen = {
            @RestParameter(name = "attachDataFile", matchMode = ConditionOperator.IS_TRUE),
            @RestParameter(name = "addAttachmentTimestamp", matchMode = ConditionOperator.IS_TRUE),
        },
        visibility = Visibility.ALL
    )
    public String attachmentTimestampFormat;

    // Uses the same two-condition visibility as attachmentTimestampFormat. Unlike the subject
    // setting, it defaults to false.
    @ColumnSpec(
        label = "Data attachment timestamp: insert space",
        description = "Insert a space between the attachment filename and the timestamp",
        visibleWhen = {
            @RestParameter(name = "attachDataFile", matchMode = ConditionOperator.IS_TRUE),
            @RestParameter(name = "addAttachmentTimestamp", matchMode = ConditionOperator.IS_TRUE),
        },
        visibility = Visibility.ALL
    )
    public boolean attachmentTimestampInsertSpace;

    // Holds file locations attached in addition to the generated data file. The constructor starts
    // it empty, and the copy paths copy it with ListCopier.copyList.
    @ColumnSpec(
        label="External attachments",
        multiple = true,
        addLabel = "Add attachment",
        requirement = @RestRequirementOptions(
            requirement = Requirement.OPTIONAL
        )
    )
    public ArrayList<FileLocationOptions> attachments;

    // Built once by the static block below and read by index. Index 0 feeds separatorPattern, and
    // indexes 1 to 3 feed constructor defaults, so the table must hold at least four entries.
    private static final String[] defaultValues;

    // Decodes the packed string table, chunk by chunk, from two packed blocks
    static {
        // The array has four slots, one for each index read elsewhere in the class; count advances
        // once per decoded chunk.
        String[] decoded = new String[4];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // chunkLength is the size of the first chunk only. After each chunk, the next length is
        // read from the character that follows it.
        int chunkLength = 4;
        // position starts at -1 because the loop increments it before each substring, so the first
        // chunk starts at 0.
        int position = -1;
        int key = 15;
        boolean lastBlock = false;
        // The loop ends only through the break after the second block, so the two blocks are read
        // in a fixed order into consecutive slots.
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 99;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 67;
                        break;
                    case 4:
                        mask = 40;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 93;
                        break;
                }
                // The value XORed into each character depends on the block's key and on the
                // character's index within the chunk taken modulo 7. The same chunk text therefore
                // gives different results in the two blocks.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes every decoded entry the canonical String instance. Equal values read
            // from defaultValues are then the same reference, which the != shortcuts in the
            // equality methods can take.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < packedLength) {
                // The character right after a chunk is taken as the next chunk's length. Chunks
                // and their lengths are interleaved in one string, and position is then
                // pre-incremented past that length character.
                chunkLength = packed.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // When the first block is used up, the state is reset for the second block with a new
            // chunk length and key. lastBlock makes the next exhaustion end the loop.
            packed = "";
            packedLength = "".length();
            chunkLength = 8;
            position = -1;
            key = 122;
            lastBlock = true;
        }
        defaultValues = decoded;
    }

    // Java runs static initializers in textual order, so this line must stay below the static
    // block. Otherwise defaultValues would still be null when it is read.
    private static final Pattern separatorPattern = Pattern.compile(defaultValues[0]);

    // May return the toAddresses field itself rather than a new list (see splitAddresses), so
    // changing the result can change this object.
    public ArrayList<String> getToAddresses() {
        return splitAddresses(toAddresses);
    }

    public ArrayList<String> getCcAddresses() {
        return splitAddresses(ccAddresses);
    }

    public ArrayList<String> getBccAddresses() {
        return splitAddresses(bccAddresses);
    }

    // Uses two passes. The first only checks whether any non-null entry contains a separator
    // match. If none does, the argument is returned as is, nulls and blank entries included.
    // Otherwise a new list is built in which null and blank entries are dropped, each entry is
    // split on the pattern, and each piece is trimmed. Pieces left empty are dropped, for example
    // those produced by a trailing separator. The argument must not be null, because the for-each
    // loop would throw NullPointerException. The constructor and copy paths keep these lists
    // non-null unless the source list was null.
    private static ArrayList<String> splitAddresses(ArrayList<String> addresses) {
        boolean needsSplitting = false;
        for(String address: addresses) {
            if(address!=null && EmailPublisherOptions.separatorPattern.matcher(address).find()) {
                needsSplitting = true;
                break;
            }
        }
        // Returning the original list skips building a copy in the common one-address-per-entry
        // case. The returned list is then the same object as the caller's field.
        if(!needsSplitting)
            return addresses;

        // Entry order is kept: pieces from one entry appear in the order they were typed, ahead of
        // the pieces from later entries.
        ArrayList<String> out = new ArrayList<>();
        for(String address: addresses) {
            if(address==null)
                continue;
            if(address.isBlank())
                continue;
            // Pattern.split drops trailing empty strings but can return a leading empty string
            // when the entry starts with a separator. The isEmpty check below discards that case.
            String[] split = EmailPublisherOptions.separatorPattern.split(address);
            for(String splitAddress: split) {
                String trimmed = splitAddress.trim();
                if(!trimmed.isEmpty())
                    out.add(trimmed);
            }
        }
        return out;
    }

    /**
     * Constructor
     */
    public EmailPublisherOptions() {
        // fromAddress is not assigned here and so starts as null, the same as the explicit null
        // assignments below.
        super();

        // The three recipient lists start empty rather than null. splitAddresses iterates them
        // without a null check.
        toAddresses = new ArrayList<>();
        ccAddresses = new ArrayList<>();
        bccAddresses = new ArrayList<>();
        messageSubject = null;
        addSubjectTimestamp = false;
        subjectTimestampFormat = defaultValues[3];
        subjectTimestampInsertSpaceChar = true;
        messageText = null;
        addInlineDataTable = false;
        inlineDataTableMaxRows = null;
        dynamicContent = null;
        // A fresh options object therefore attaches the data file by default, written with
        // DelimitedWriterOptions under the filename from defaultValues[2].
        attachDataFile = true;
        dataFilename = defaultValues[2];
        dataWriterOptions = new DelimitedWriterOptions();
        addAttachmentTimestamp = false;
        attachmentTimestampFormat = defaultValues[1];
        attachmentTimestampInsertSpace = false;
        attachments = new ArrayList<>();
    }

    /**
     * Field-by-field equality check.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(final Bean obj, final NullResultPolicy filterForNested) {
        // Nothing here is compared unless the superclass comparison passes. The cast below assumes
        // obj is an EmailPublisherOptions; any other type that reaches it throws
        // ClassCastException. Each reference field counts as equal when both references are the
        // same, which covers both being null. It counts as different when only one is null, and
        // otherwise it falls back to equals or a bean comparison.
        if (!super.equalsNested(obj, filterForNested)) {
            return false;
        }

        // Cast
        final EmailPublisherOptions other = (EmailPublisherOptions) obj;
        // Compare fields
        if (this.fromAddress != other.fromAddress && (this.fromAddress == null || other.fromAddress == null || !this.fromAddress.equals(other.fromAddress))) {
            return false;
        }
        // List fields must also have the same runtime class before BeanUtils3.getField compares
        // them with filterForNested. For example, an ArrayList and a subclass of ArrayList holding
        // the same addresses count as different. Lists are compared as stored, not after
        // splitAddresses, so "a" plus "b" in two entries differs from both addresses in one entry.
        if (this.toAddresses != other.toAddresses && (this.toAddresses == null || other.toAddresses == null || this.toAddresses.getClass() != other.toAddresses.getClass() || !BeanUtils3.getField(this.toAddresses, other.toAddresses, filterForNested))) {
            return false;
        }
        if (this.ccAddresses != other.ccAddresses && (this.ccAddresses == null || other.ccAddresses == null || this.ccAddresses.getClass() != other.ccAddresses.getClass() || !BeanUtils3.getField(this.ccAddresses, other.ccAddresses, filterForNested))) {
            return false;
        }
        if (this.bccAddresses != other.bccAddresses && (this.bccAddresses == null || other.bccAddresses == null || this.bccAddresses.getClass() != other.bccAddresses.getClass() || !BeanUtils3.getField(this.bccAddresses, other.bccAddresses, filterForNested))) {
            return false;
        }
        if (this.messageSubject != other.messageSubject && (this.messageSubject == null || other.messageSubject == null || !this.messageSubject.equals(other.messageSubject))) {
            return false;
        }
        if (this.addSubjectTimestamp != other.addSubjectTimestamp) {
            return false;
        }
        if (this.subjectTimestampFormat != other.subjectTimestampFormat && (this.subjectTimestampFormat == null || other.subjectTimestampFormat == null || !this.subjectTimestampFormat.equals(other.subjectTimestampFormat))) {
            return false;
        }
        if (this.subjectTimestampInsertSpaceChar != other.subjectTimestampInsertSpaceChar) {
            return false;
        }
        if (this.messageText != other.messageText && (this.messageText == null || other.messageText == null || !this.messageText.equals(other.messageText))) {
            return false;
        }
        if (this.addInlineDataTable != other.addInlineDataTable) {
            return false;
        }
        if (this.inlineDataTableMaxRows != other.inlineDataTableMaxRows && (this.inlineDataTableMaxRows == null || other.inlineDataTableMaxRows == null || !this.inlineDataTableMaxRows.equals(other.inlineDataTableMaxRows))) {
            return false;
        }
        if (this.dynamicContent != other.dynamicContent && (this.dynamicContent == null || other.dynamicContent == null || !this.dynamicContent.equals(other.dynamicContent))) {
            return false;
        }
        if (this.attachDataFile != other.attachDataFile) {
            return false;
        }
        if (this.dataFilename != other.dataFilename && (this.dataFilename == null || other.dataFilename == null || !this.dataFilename.equals(other.dataFilename))) {
            return false;
        }
        // The writer options must have the same concrete class, for example two
        // DelimitedWriterOptions, before BeanUtils3.nestedBeansEqual compares their contents with
        // the same filterForNested.
        if (this.dataWriterOptions != other.dataWriterOptions && (this.dataWriterOptions == null || other.dataWriterOptions == null || this.dataWriterOptions.getClass() != other.dataWriterOptions.getClass() || !BeanUtils3.nestedBeansEqual(this.dataWriterOptions, other.dataWriterOptions, filterForNested))) {
            return false;
        }
        if (this.addAttachmentTimestamp != other.addAttachmentTimestamp) {
            return false;
        }
        if (this.attachmentTimestampFormat != other.attachmentTimestampFormat && (this.attachmentTimestampFormat == null || other.attachmentTimestampFormat == null || !this.attachmentTimestampFormat.equals(other.attachmentTimestampFormat))) {
            return false;
        }
        if (this.attachmentTimestampInsertSpace != other.attachmentTimestampInsertSpace) {
            return false;
        }
        if (this.attachments != other.attachments && (this.attachments == null || other.attachments == null || this.attachments.getClass() != other.attachments.getClass() || !BeanUtils3.getField(this.attachments, other.attachments, filterForNested))) {
            return false;
        }

        // No differences found
        return true;
    }

    /**
     * Field-by-field equality check.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo(final Bean obj) {
        // Applies the same field checks and null rules as equalsNested but passes no filter to
        // BeanUtils3.getField. It also compares the writer options through their own isEqualTo.
        if (!super.isEqualTo(obj)) {
            return false;
        }

        // Cast
        final EmailPublisherOptions other = (EmailPublisherOptions) obj;
        // Compare fields
        if (this.fromAddress != other.fromAddress && (this.fromAddress == null || other.fromAddress == null || !this.fromAddress.equals(other.fromAddress))) {
            return false;
        }
        if (this.toAddresses != other.toAddresses && (this.toAddresses == null || other.toAddresses == null || this.toAddresses.getClass() != other.toAddresses.getClass() || !BeanUtils3.getField(this.toAddresses, other.toAddresses))) {
            return false;
        }
        if (this.ccAddresses != other.ccAddresses && (this.ccAddresses == null || other.ccAddresses == null || this.ccAddresses.getClass() != other.ccAddresses.getClass() || !BeanUtils3.getField(this.ccAddresses, other.ccAddresses))) {
            return false;
        }
        if (this.bccAddresses != other.bccAddresses && (this.bccAddresses == null || other.bccAddresses == null || this.bccAddresses.getClass() != other.bccAddresses.getClass() || !BeanUtils3.getField(this.bccAddresses, other.bccAddresses))) {
            return false;
        }
        if (this.messageSubject != other.messageSubject && (this.messageSubject == null || other.messageSubject == null || !this.messageSubject.equals(other.messageSubject))) {
            return false;
        }
        if (this.addSubjectTimestamp != other.addSubjectTimestamp) {
            return false;
        }
        if (this.subjectTimestampFormat != other.subjectTimestampFormat && (this.subjectTimestampFormat == null || other.subjectTimestampFormat == null || !this.subjectTimestampFormat.equals(other.subjectTimestampFormat))) {
            return false;
        }
        if (this.subjectTimestampInsertSpaceChar != other.subjectTimestampInsertSpaceChar) {
            return false;
        }
        if (this.messageText != other.messageText && (this.messageText == null || other.messageText == null || !this.messageText.equals(other.messageText))) {
            return false;
        }
        if (this.addInlineDataTable != other.addInlineDataTable) {
            return false;
        }
        if (this.inlineDataTableMaxRows != other.inlineDataTableMaxRows && (this.inlineDataTableMaxRows == null || other.inlineDataTableMaxRows == null || !this.inlineDataTableMaxRows.equals(other.inlineDataTableMaxRows))) {
            return false;
        }
        if (this.dynamicContent != other.dynamicContent && (this.dynamicContent == null || other.dynamicContent == null || !this.dynamicContent.equals(other.dynamicContent))) {
            return false;
        }
        if (this.attachDataFile != other.attachDataFile) {
            return false;
        }
        if (this.dataFilename != other.dataFilename && (this.dataFilename == null || other.dataFilename == null || !this.dataFilename.equals(other.dataFilename))) {
            return false;
        }
        // Delegates to the writer options' own isEqualTo once both are non-null and share a class,
        // so the nested comparison follows that class's rules.
        if (this.dataWriterOptions != other.dataWriterOptions && (this.dataWriterOptions == null || other.dataWriterOptions == null || this.dataWriterOptions.getClass() != other.dataWriterOptions.getClass() || !this.dataWriterOptions.isEqualTo((Bean) other.dataWriterOptions))) {
            return false;
        }
        if (this.addAttachmentTimestamp != other.addAttachmentTimestamp) {
            return false;
        }
        if (this.attachmentTimestampFormat != other.attachmentTimestampFormat && (this.attachmentTimestampFormat == null || other.attachmentTimestampFormat == null || !this.attachmentTimestampFormat.equals(other.attachmentTimestampFormat))) {
            return false;
        }
        if (this.attachmentTimestampInsertSpace != other.attachmentTimestampInsertSpace) {
            return false;
        }
        if (this.attachments != other.attachments && (this.attachments == null || other.attachments == null || this.attachments.getClass() != other.attachments.getClass() || !BeanUtils3.getField(this.attachments, other.attachments))) {
            return false;
        }

        // No differences found
        return true;
    }

    /**
     * Custom hashCodes
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        // Folds every field into the superclass hash with the usual multiply-by-31 step, in field
        // declaration order. A null reference adds 0. Booleans add 1231 for true and 1237 for
        // false, the values Boolean.hashCode uses. For example, with a superclass hash of h and
        // fromAddress null, the first step gives 31*h + 0. Lists are hashed as stored, before any
        // splitting.
        int result = super.hashCode();
        result = 31 * result + (this.fromAddress != null ? this.fromAddress.hashCode() : 0);
        result = 31 * result + (this.toAddresses != null ? this.toAddresses.hashCode() : 0);
        result = 31 * result + (this.ccAddresses != null ? this.ccAddresses.hashCode() : 0);
        result = 31 * result + (this.bccAddresses != null ? this.bccAddresses.hashCode() : 0);
        result = 31 * result + (this.messageSubject != null ? this.messageSubject.hashCode() : 0);
        // Swapping two boolean settings changes the hash, because each one is multiplied into a
        // different position of the running result.
        result = 31 * result + (this.addSubjectTimestamp ? 1231 : 1237);
        result = 31 * result + (this.subjectTimestampFormat != null ? this.subjectTimestampFormat.hashCode() : 0);
        result = 31 * result + (this.subjectTimestampInsertSpaceChar ? 1231 : 1237);
        result = 31 * result + (this.messageText != null ? this.messageText.hashCode() : 0);
        result = 31 * result + (this.addInlineDataTable ? 1231 : 1237);
        result = 31 * result + (this.inlineDataTableMaxRows != null ? this.inlineDataTableMaxRows.hashCode() : 0);
        result = 31 * result + (this.dynamicContent != null ? this.dynamicContent.hashCode() : 0);
        result = 31 * result + (this.attachDataFile ? 1231 : 1237);
        result = 31 * result + (this.dataFilename != null ? this.dataFilename.hashCode() : 0);
        result = 31 * result + (this.dataWriterOptions != null ? this.dataWriterOptions.hashCode() : 0);
        result = 31 * result + (this.addAttachmentTimestamp ? 1231 : 1237);
        result = 31 * result + (this.attachmentTimestampFormat != null ? this.attachmentTimestampFormat.hashCode() : 0);
        result = 31 * result + (this.attachmentTimestampInsertSpace ? 1231 : 1237);
        result = 31 * result + (this.attachments != null ? this.attachments.hashCode() : 0);
        return result;
    }

    /**
     * Copy constructor.
     *
     * @param copyFrom
     *     The object to copy
     *
     * @param marker
     *     This argument is ignored
     */
    public EmailPublisherOptions(final EmailPublisherOptions copyFrom, final ArgumentHolder marker) {
        // marker is never read; passing null is enough. The parameter only keeps this
        // constructor's signature distinct.
        super(copyFrom, null);

        this.fromAddress = copyFrom.fromAddress;
        // A null source list stays null here instead of becoming empty. The address getters would
        // then throw until the field is set again.
        this.toAddresses = copyFrom.toAddresses == null ? null : ListCopier.copyList(copyFrom.toAddresses);
        this.ccAddresses = copyFrom.ccAddresses == null ? null : ListCopier.copyList(copyFrom.ccAddresses);
        this.bccAddresses = copyFrom.bccAddresses == null ? null : ListCopier.copyList(copyFrom.bccAddresses);
        this.messageSubject = copyFrom.messageSubject;
        this.addSubjectTimestamp = copyFrom.addSubjectTimestamp;
        this.subjectTimestampFormat = copyFrom.subjectTimestampFormat;
        this.subjectTimestampInsertSpaceChar = copyFrom.subjectTimestampInsertSpaceChar;
        this.messageText = copyFrom.messageText;
        this.addInlineDataTable = copyFrom.addInlineDataTable;
        this.inlineDataTableMaxRows = copyFrom.inlineDataTableMaxRows;
        this.dynamicContent = copyFrom.dynamicContent;
        this.attachDataFile = copyFrom.attachDataFile;
        this.dataFilename = copyFrom.dataFilename;
        // copy() returns a Bean, so the result is cast back to FileWriterOptions. It holds because
        // copy() is expected to return the same concrete type it was called on.
        this.dataWriterOptions = (com.quarelia.dm.FileWriterOptions) (copyFrom.dataWriterOptions == null ? null : copyFrom.dataWriterOptions.copy());
        this.addAttachmentTimestamp = copyFrom.addAttachmentTimestamp;
        this.attachmentTimestampFormat = copyFrom.attachmentTimestampFormat;
        this.attachmentTimestampInsertSpace = copyFrom.attachmentTimestampInsertSpace;
        this.attachments = copyFrom.attachments == null ? null : ListCopier.copyList(copyFrom.attachments);
    }

    /**
     * Copies all field contents from the source object into this object.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(final EmailPublisherOptions copyFrom) {
        // Uses the same assignments as the copy constructor but fills an existing object. The
        // superclass fields are copied first so this class's fields are assigned on top of them.
        super.copyFieldsFrom(copyFrom);

        this.fromAddress = copyFrom.fromAddress;
        this.toAddresses = copyFrom.toAddresses == null ? null : ListCopier.copyList(copyFrom.toAddresses);
        this.ccAddresses = copyFrom.ccAddresses == null ? null : ListCopier.copyList(copyFrom.ccAddresses);
        this.bccAddresses = copyFrom.bccAddresses == null ? null : ListCopier.copyList(copyFrom.bccAddresses);
        this.messageSubject = copyFrom.messageSubject;
        this.addSubjectTimestamp = copyFrom.addSubjectTimestamp;
        this.subjectTimestampFormat = copyFrom.subjectTimestampFormat;
        this.subjectTimestampInsertSpaceChar = copyFrom.subjectTimestampInsertSpaceChar;
        this.messageText = copyFrom.messageText;
        this.addInlineDataTable = copyFrom.addInlineDataTable;
        this.inlineDataTableMaxRows = copyFrom.inlineDataTableMaxRows;
        this.dynamicContent = copyFrom.dynamicContent;
        this.attachDataFile = copyFrom.attachDataFile;
        this.dataFilename = copyFrom.dataFilename;
        this.dataWriterOptions = (com.quarelia.dm.FileWriterOptions) (copyFrom.dataWriterOptions == null ? null : copyFrom.dataWriterOptions.copy());
        this.addAttachmentTimestamp = copyFrom.addAttachmentTimestamp;
        this.attachmentTimestampFormat = copyFrom.attachmentTimestampFormat;
        this.attachmentTimestampInsertSpace = copyFrom.attachmentTimestampInsertSpace;
        this.attachments = copyFrom.attachments == null ? null : ListCopier.copyList(copyFrom.attachments);
    }

    /**
     * Copies all field contents from the source object into a newly created object, and returns it.
     *
     * @return
     *     The newly created object
     */
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Goes through the copy constructor, so a change to the copied fields needs to be made
        // there and in copyFieldsFrom alike.
        return new EmailPublisherOptions(this, null);
    }

}
