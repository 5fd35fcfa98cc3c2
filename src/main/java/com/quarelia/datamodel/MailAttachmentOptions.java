/*
 * Options for saving mail attachments: a switch to download them, a wildcard filename filter, a
 * destination folder and whether to overwrite a file that has the same name. According to their
 * dependency annotations, the filter, folder and overwrite fields apply only while
 * downloadAttachments is true. A new object starts with the class's default filter and a
 * FileLocationOptions folder. Equality compares all four fields, and hashing folds them in the
 * same order. Copying and assignment take the folder from its own copy() rather than sharing it.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions;
import com.quarelia.LocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.ConditionOperator;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestApiSpec;
import com.quarelia.bean.restapi.RestApiTypeDoc;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.bean.restapi.RestMethodOptions;
import com.quarelia.bean.restapi.RestParameter;
import com.quarelia.bean.restapi.RestRequirementOptions;

@RestApiSpec(
@ApiInfo({
        @RestApiTypeDoc( params = @RestMethodOptions( "downloadAttachments" ) ),
        @RestApiTypeDoc( params = @RestMethodOptions( value = "filenameFilter", readOnly = true ) ),
        @RestApiTypeDoc( summary = "folderOptions" ),
        @RestApiTypeDoc( params = @RestMethodOptions( "overwriteExistingFiles" ) )
} )
)
@TypeInfo( group = "DataManagerApi",
        value = "M365MailAttachmentOptions" )
public class MailAttachmentOptions extends ReflectiveBean {

    // Defaults to false, so a new object does not download, and the three dependent fields do not
    // apply until this is set.
    @ColumnSpec( title = "Download attachments",
            description = "Select to download email attachments to the folder specified" )
    public boolean downloadAttachments;

    // Initial filter for new objects, set once when the class loads.
    private static final String defaultFilenameFilter;

    // decodes the obfuscated string constant
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0) do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 72;
                    break;
                case 1:
                    key = 85;
                    break;
                case 2:
                    key = 61;
                    break;
                case 3:
                    key = 21;
                    break;
                case 4:
                    key = 21;
                    break;
                case 5:
                    key = 45;
                    break;
                default:
                    key = 95;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (25 ^ key));
            i++;
        } while (i < chars.length);
        defaultFilenameFilter = new String(chars).intern();
    }

    // Compared with a null-safe String.equals and shared by reference on copy, because strings
    // cannot change.
    @ColumnSpec( title = "Attachment filename filter",
            description = "Specify a wildcard to select which attachments to download, eg *.xlsx. Case insensitive.",
            requirement = @RestRequirementOptions( example = "Specify a wildcard to select files, e.g. *.xlsx" ),
            dependency = @RestParameter( name = "downloadAttachments", matchMode = ConditionOperator.IS_TRUE ) )
    public String filenameFilter;

    // Declared as FileLocationOptions2 but created as FileLocationOptions by the constructor;
    // copies are cast back to FileLocationOptions2 after copy().
    @ColumnSpec( title = "Attachment folder",
            description = "Select the folder to download the attachments to",
            directory = true,
            dependency = @RestParameter( name = "downloadAttachments", matchMode = ConditionOperator.IS_TRUE ) )
    @RestFieldOptions( FileLocationOptions.class )
    public com.quarelia.FileLocationOptions2 folderOptions;

    @ColumnSpec( title = "Overwrite existing files",
            description = "Select to overwrite files in the attachment folder if a file with the same name as the attachment already exists",
            dependency = @RestParameter( name = "downloadAttachments", matchMode = ConditionOperator.IS_TRUE ) )
    public boolean overwriteExistingFiles;

    // Unlike the boolean fields, the filter and folder start with values, so a fresh object has a
    // non-null folder.
    public MailAttachmentOptions() {
        filenameFilter = defaultFilenameFilter;
        folderOptions = new FileLocationOptions();
    }

    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, BeanFilter filterForNested) {
        // The cast requires obj to be an instance of this class; the four fields are checked in
        // declaration order and the first mismatch returns false.
        MailAttachmentOptions other = (MailAttachmentOptions) obj;
        if (downloadAttachments != other.downloadAttachments) {
            return false;
        }
        // Null-safe string check: the same reference or two nulls match, and one null never
        // matches a non-null value.
        if (filenameFilter != other.filenameFilter
                && (filenameFilter == null || other.filenameFilter == null || !filenameFilter.equals(other.filenameFilter))) {
            return false;
        }
        // Folders match when they are the same reference (including both null), or when they have
        // the same runtime class and BeanEquality.beansEqual agrees under the nested filter.
        // Folder objects of different classes never match.
        if (folderOptions != other.folderOptions && (folderOptions == null || other.folderOptions == null
                || folderOptions.getClass() != other.folderOptions.getClass()
                || !BeanEquality.beansEqual(folderOptions, other.folderOptions, filterForNested))) {
            return false;
        }
        if (overwriteExistingFiles != other.overwriteExistingFiles) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        MailAttachmentOptions other = (MailAttachmentOptions) obj;
        if (downloadAttachments != other.downloadAttachments) {
            return false;
        }
        if (filenameFilter != other.filenameFilter
                && (filenameFilter == null || other.filenameFilter == null || !filenameFilter.equals(other.filenameFilter))) {
            return false;
        }
        // Here the folder's own contentEquals decides, with no filter applied.
        if (folderOptions != other.folderOptions && (folderOptions == null || other.folderOptions == null
                || folderOptions.getClass() != other.folderOptions.getClass() || !folderOptions.contentEquals(other.folderOptions))) {
            return false;
        }
        if (overwriteExistingFiles != other.overwriteExistingFiles) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Booleans hash as 1231 for true and 1237 for false, as Boolean.hashCode does. For
        // example, downloadAttachments true and overwriteExistingFiles false add 1231 in the first
        // fold and 1237 in the last. A null filter or folder adds 0.
        return (((1 * 31 + (downloadAttachments ? 1231 : 1237)) * 31
                + (filenameFilter == null ? 0 : filenameFilter.hashCode())) * 31
                + (folderOptions == null ? 0 : folderOptions.hashCode())) * 31 + (overwriteExistingFiles ? 1231 : 1237);
    }

    public MailAttachmentOptions(MailAttachmentOptions copyFrom, CopyMarker marker) {
        downloadAttachments = copyFrom.downloadAttachments;
        filenameFilter = copyFrom.filenameFilter;
        // The folder comes from its own copy() rather than being shared by reference; a null
        // folder stays null.
        folderOptions = (com.quarelia.FileLocationOptions2) (copyFrom.folderOptions == null ? null : copyFrom.folderOptions.copy());
        overwriteExistingFiles = copyFrom.overwriteExistingFiles;
    }

    @MethodAnnotation
    protected void assignFrom(MailAttachmentOptions copyFrom) {
        downloadAttachments = copyFrom.downloadAttachments;
        filenameFilter = copyFrom.filenameFilter;
        // Replaces this object's folder with a copy of the source's, by the same rule as the copy
        // constructor.
        folderOptions = (com.quarelia.FileLocationOptions2) (copyFrom.folderOptions == null ? null : copyFrom.folderOptions.copy());
        overwriteExistingFiles = copyFrom.overwriteExistingFiles;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // The null marker only selects the copy constructor.
        return new MailAttachmentOptions(this, null);
    }

}
