/*
 * Holds the settings of a legacy report document: a connection, a report name and a remote report
 * request. Validation checks that the connection and the request are set and then lets the request
 * check itself. The factory and the loader it returns turn these settings into an opened document
 * or into loaded data. Copying, equality and hashing cover those three fields but not the
 * transient resource metadata.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DocumentFactory;
import com.quarelia.DocumentSettings;
import com.quarelia.Preferences;
import com.quarelia.pub.DocumentResolvers;
import com.quarelia.ReportException;
import com.quarelia.util.ValidationException;

import java.awt.Component;

import javax.swing.Action;

public class ReportDocument extends com.quarelia.bean.Bean implements DocumentSettings, com.quarelia.FieldValue {

    private static final String[] strings;

    /**
     * Required by validate; copies get their own instance through LegacyNode's copy constructor
     * instead of sharing this one.
     */
    public LegacyNode connectionDetails;

    public String reportNameInternal;

    /**
     * Required by validate, which also runs this request's own validate(); equality further
     * demands the same runtime class.
     */
    public AbstractRemoteRequest report;

    /** The metadata of the resource that the document was read from. */
    private transient com.quarelia.util.res.Resource metadata;

    public ReportDocument() {
        // Settings
        this.connectionDetails = null;
        // Read once at construction, so the document keeps this name even if the default changes
        // later.
        this.reportNameInternal = ReportDefaults.INSTANCE.getDefaultReportName();

        // Content
        this.report = null;
    }

    @Override
    public DocumentFactory createFactory() {
        return new ReportDocumentFactory();
    }

    /** What reads the document's data: its report request, run on its connection ({@link ReportDocumentLoader}). */
    @Override
    public com.quarelia.Node3 getDataType() {
        return new ReportDocumentLoader();
    }

    @Override
    public com.quarelia.Executable derive(boolean forceStale) {
        return null;
    }

    @Override
    public Preferences getPreferences(boolean uicontext) {
        return null; // No preferences
    }

    @Override
    public boolean isEditingAllowed() {
        // Editing is always allowed
        return true;
    }

    @Override
    public boolean isNetworkAccessAllowed() {
        // Reads the shared network setting on each call instead of storing it in the document.
        return NetworkSettings.INSTANCE.isNetworkAccessAllowed();
    }

    @Override
    public boolean isReadOnly() {
        return false;
    }

    @Override
    public String getTypeName() {
        // Taken from the string table that the static block below fills in.
        return strings[1];
    }

    @Override
    public String getHelpTopic() {
        return null;
    }

    @Override
    public void validate() throws ReportException {
        // Checks run in a fixed order: connection, then request presence, then the request's own
        // validation; the first failure stops the rest.
        if (connectionDetails == null) {
            throw new ValidationException(strings[0]);
        }

        if (report == null) {
            throw new ValidationException(strings[2]);
        }

        // A LocalizedException from the request is rethrown as a ReportException with the same
        // message, keeping the original as its cause.
        try {
            report.validate();
        } catch (com.quarelia.util.LocalizedException e) {
            throw new ReportException(e.getMessage(), e);
        }
    }

    @Override
    public com.quarelia.util.res.Resource getLocation() {
        return null;
    }

    public void setMetadata(com.quarelia.util.res.Resource metadata) {
        // Kept only on this instance: the copy methods, both equality methods and hashCode ignore
        // it.
        this.metadata = metadata;
    }

    @Override
    public boolean isLegacy() {
        return true;
    }

    @Override
    public DocumentSettings resolve(Component parent) throws ReportException {
        // Resolution is handed to the shared resolvers, which receive this document and the parent
        // component.
        return DocumentResolvers.resolve(this, parent);
    }

    @Override
    public Action[] getActions(Component parent) {
        return null;
    }

    // Decodes the packed string table.
    static {
        // Fills the three entries of strings: each chunk's characters are XORed with a key chosen
        // by position modulo 7, and after each chunk the next character gives the length of the
        // following chunk.
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk's length is fixed here; every later length is read from the packed
        // text.
        int chunkLength = '\u001f';
        int position = -1;
        if (packed.length() > 0) while (true) {
            position++;
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int key;
                switch (index % 7) {
                    case 0:
                        key = 64;
                        break;
                    case 1:
                        key = 15;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 83;
                        break;
                    case 4:
                        key = 84;
                        break;
                    case 5:
                        key = 75;
                        break;
                    default:
                        key = 55;
                        break;
                }
                // Each key is first combined with 54, so the effective mask repeats every seven
                // characters.
                chars[index] = (char) (chars[index] ^ (54 ^ key));
                index++;
            } while (index < chars.length);
            // Interned so that equal strings share one instance.
            decoded[count++] = new String(chars).intern();
            if ((position += chunkLength) < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /*
     * Copy constructor used by copy().
     */
    public ReportDocument(ReportDocument obj, com.quarelia.bean.CopyMarker extra) {
        // The connection goes through LegacyNode's copy constructor and the request through its
        // own copy(), so the new document does not share those objects with the source; metadata
        // is not carried over.
        this.connectionDetails = (obj.connectionDetails == null) ? null
                : new LegacyNode(obj.connectionDetails, null);
        this.reportNameInternal = obj.reportNameInternal;
        this.report = (obj.report == null) ? null : (AbstractRemoteRequest) obj.report.copy();
    }

    /*
     * Copies the fields of another instance into this one.
     */
    @com.quarelia.bean.BeanGenerated
    protected void copyFields(ReportDocument obj) {
        // Does the same field copying as the copy constructor, but into an existing instance,
        // leaving its metadata as it was.
        this.connectionDetails = (obj.connectionDetails == null) ? null
                : new LegacyNode(obj.connectionDetails, null);
        this.reportNameInternal = obj.reportNameInternal;
        this.report = (obj.report == null) ? null : (AbstractRemoteRequest) obj.report.copy();
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public com.quarelia.bean.Bean copy() {
        // The null marker selects the copy constructor above.
        return new ReportDocument(this, null);
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public boolean filteredEquals(com.quarelia.bean.Bean _obj, com.quarelia.bean.BeanFilter filter) {
        // The cast assumes the argument is a ReportDocument; any other bean type throws
        // ClassCastException.
        ReportDocument obj = (ReportDocument) _obj;
        // A field matches when both references are the same, including both null; otherwise a null
        // on one side or an unequal nested value fails the comparison.
        if (this.connectionDetails != obj.connectionDetails
                && (this.connectionDetails == null || obj.connectionDetails == null || !com.quarelia.bean.BeanUtils3.nestedEquals(this.connectionDetails,
                        obj.connectionDetails, filter))) {
            return false;
        }
        if (this.reportNameInternal != obj.reportNameInternal
                && (this.reportNameInternal == null || obj.reportNameInternal == null || !this.reportNameInternal.equals(obj.reportNameInternal))) {
            return false;
        }
        // Requests of different runtime classes never match, whatever the nested comparison would
        // say.
        if (this.report != obj.report
                && (this.report == null || obj.report == null || this.report.getClass() != obj.report.getClass() || !com.quarelia.bean.BeanUtils3.nestedEquals(this.report, obj.report, filter))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public boolean deepEquals(com.quarelia.bean.Bean _obj) {
        ReportDocument obj = (ReportDocument) _obj;
        // Uses the same field rules as filteredEquals, but nested beans compare through their own
        // deepEquals and no filter applies.
        if (this.connectionDetails != obj.connectionDetails
                && (this.connectionDetails == null || obj.connectionDetails == null || !this.connectionDetails.deepEquals((com.quarelia.bean.Bean) obj.connectionDetails))) {
            return false;
        }
        if (this.reportNameInternal != obj.reportNameInternal
                && (this.reportNameInternal == null || obj.reportNameInternal == null || !this.reportNameInternal.equals(obj.reportNameInternal))) {
            return false;
        }
        if (this.report != obj.report
                && (this.report == null || obj.report == null || this.report.getClass() != obj.report.getClass() || !this.report.deepEquals((com.quarelia.bean.Bean) obj.report))) {
            return false;
        }
        return true;
    }

    @Override
    @com.quarelia.bean.BeanGenerated
    public int hashCode() {
        // Combines the three fields with multiplier 31, using 0 for null; with all three null the
        // steps give 31, 961, then 29791.
        int hash = 1;
        hash = hash * 31 + (this.connectionDetails == null ? 0 : this.connectionDetails.hashCode());
        hash = hash * 31 + (this.reportNameInternal == null ? 0 : this.reportNameInternal.hashCode());
        hash = hash * 31 + (this.report == null ? 0 : this.report.hashCode());
        return hash;
    }
}
