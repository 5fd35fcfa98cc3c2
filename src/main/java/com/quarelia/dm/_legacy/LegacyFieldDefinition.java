package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.Node3;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.RuleSet;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class LegacyFieldDefinition extends Bean implements FieldValue, StatefulEditable {

    public ConnectionDetails2 connectionDetails;

    public PlainCopyable connectionResponse;

    public ProjectInfo project;

    public DatasetTable table;

    public String[] fields;

    public String customQuery;

    public RuleSet filters;

    private static final String[] texts;

    static {
        String[] decoded = new String[6];
        int count = decode("", '\u000f', 56, decoded, 0);
        decode("", '\u0018', 52, decoded, count);
        texts = decoded;
    }


    public LegacyFieldDefinition() {
        connectionDetails = null;
        connectionResponse = null;
        project = null;
        table = null;
        fields = null;
        filters = new RuleSet();
    }


    @Override
    public Node3 getDataType() {
        return new QueryDataLoader();
    }


    @Override
    public Executable derive(boolean atNominalTime) {
        return null;
    }


    @Override
    public boolean isEditable() {
        return true;
    }


    @Override
    public boolean isVisible() {
        return FeatureFlags.isLegacyEnabled();
    }


    @Override
    public boolean isRequired() {
        return false;
    }


    @Override
    public String getLabel() {
        return texts[2];
    }


    @Override
    public String getFieldName() {
        return texts[0];
    }


    @Override
    public void validate() throws ContextException {
        if (connectionDetails != null) {
            connectionDetails.refreshConnection();
        }

        if (connectionDetails != null && connectionResponse != null) {
            if (project == null) {
                throw new ValidationException(texts[3]);
            }
            if (customQuery == null && table == null) {
                throw new ValidationException(texts[1]);
            }
            if (fields != null && fields.length == 0) {
                throw new ValidationException(texts[5]);
            }
        } else {
            throw new ValidationException(texts[4]);
        }
    }


    @Override
    public Resource getPath() {
        return null;
    }


    @Override
    public boolean isNullable() {
        return true;
    }


    @Override
    public FieldValue editIn(Component parent) throws ContextException {
        return FieldEditors.edit(this, parent);
    }


    @Override
    public Action[] createActions(Component component) {
        return null;
    }


    @Override
    public boolean isModified() {
        return this.connectionResponse != null;
    }


    @Override
    public boolean isValid() {
        return false;
    }


    @Override
    public void reset() {
        this.connectionResponse = null;
    }


    @Override
    @MethodAnnotation
    public boolean filteredEquals(Bean obj, NestedFilter filterForNested) {
        LegacyFieldDefinition other = (LegacyFieldDefinition) obj;
        if (connectionDetails != other.connectionDetails && (connectionDetails == null
                || other.connectionDetails == null
                || !BeanUtils3.nestedEquals(connectionDetails, other.connectionDetails, filterForNested))) {
            return false;
        }
        if (connectionResponse != other.connectionResponse && (connectionResponse == null
                || other.connectionResponse == null
                || !BeanUtils3.nestedEquals(connectionResponse, other.connectionResponse, filterForNested))) {
            return false;
        }
        if (project != other.project && (project == null || other.project == null
                || !BeanUtils3.nestedEquals(project, other.project, filterForNested))) {
            return false;
        }
        if (table != other.table && (table == null || other.table == null
                || !BeanUtils3.nestedEquals(table, other.table, filterForNested))) {
            return false;
        }
        if (fields != other.fields && (fields == null || other.fields == null
                || !BeanUtils3.nestedEquals(fields, other.fields, filterForNested))) {
            return false;
        }
        if (customQuery != other.customQuery
                && (customQuery == null || other.customQuery == null || !customQuery.equals(other.customQuery))) {
            return false;
        }
        if (filters != other.filters && (filters == null || other.filters == null
                || !BeanUtils3.nestedEquals(filters, other.filters, filterForNested))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public boolean contentEquals(Bean obj) {
        LegacyFieldDefinition other = (LegacyFieldDefinition) obj;
        if (connectionDetails != other.connectionDetails && (connectionDetails == null
                || other.connectionDetails == null
                || !connectionDetails.contentEquals(other.connectionDetails))) {
            return false;
        }
        if (connectionResponse != other.connectionResponse && (connectionResponse == null
                || other.connectionResponse == null
                || !connectionResponse.contentEquals(other.connectionResponse))) {
            return false;
        }
        if (project != other.project
                && (project == null || other.project == null || !project.contentEquals(other.project))) {
            return false;
        }
        if (table != other.table
                && (table == null || other.table == null || !table.contentEquals(other.table))) {
            return false;
        }
        if (fields != other.fields
                && (fields == null || other.fields == null || !BeanUtils3.arrayEquals(fields, other.fields))) {
            return false;
        }
        if (customQuery != other.customQuery
                && (customQuery == null || other.customQuery == null || !customQuery.equals(other.customQuery))) {
            return false;
        }
        if (filters != other.filters && (filters == null || other.filters == null || !filters.contentEquals(other.filters))) {
            return false;
        }
        return true;
    }


    @Override
    @MethodAnnotation
    public int hashCode() {
        return ((((((1 * 31 + (connectionDetails == null ? 0 : connectionDetails.hashCode())) * 31
                + (connectionResponse == null ? 0 : connectionResponse.hashCode())) * 31
                + (project == null ? 0 : project.hashCode())) * 31 + (table == null ? 0 : table.hashCode())) * 31
                + (fields == null ? 0 : BeanUtils3.arrayHash(fields))) * 31
                + (customQuery == null ? 0 : customQuery.hashCode())) * 31 + (filters == null ? 0 : filters.hashCode());
    }


    public LegacyFieldDefinition(LegacyFieldDefinition copyFrom, CopyMarker marker) {
        connectionDetails = copyFrom.connectionDetails == null ? null : new ConnectionDetails2(copyFrom.connectionDetails, null);
        connectionResponse = copyFrom.connectionResponse == null ? null : new PlainCopyable(copyFrom.connectionResponse, null);
        project = copyFrom.project == null ? null : new ProjectInfo(copyFrom.project, null);
        table = copyFrom.table == null ? null : new DatasetTable(copyFrom.table, null);
        fields = copyFrom.fields == null ? null : copyFrom.fields.clone();
        customQuery = copyFrom.customQuery;
        filters = copyFrom.filters == null ? null : new RuleSet(copyFrom.filters, null);
    }


    @MethodAnnotation
    protected void assignFrom(LegacyFieldDefinition copyFrom) {
        connectionDetails = copyFrom.connectionDetails == null ? null : new ConnectionDetails2(copyFrom.connectionDetails, null);
        connectionResponse = copyFrom.connectionResponse == null ? null : new PlainCopyable(copyFrom.connectionResponse, null);
        project = copyFrom.project == null ? null : new ProjectInfo(copyFrom.project, null);
        table = copyFrom.table == null ? null : new DatasetTable(copyFrom.table, null);
        fields = copyFrom.fields == null ? null : copyFrom.fields.clone();
        customQuery = copyFrom.customQuery;
        filters = copyFrom.filters == null ? null : new RuleSet(copyFrom.filters, null);
    }


    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LegacyFieldDefinition(this, null);
    }


    // Unpacks length-prefixed segments of the packed string table
    private static int decode(String packed, int firstLength, int seed, String[] out, int count) {
        int length = firstLength;
        int pos = 0;
        if (packed.length() == 0) return count;
        while (true) {
            char[] chars = packed.substring(pos, pos + length).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                chars[index] = (char) (chars[index] ^ (seed ^ mask(index)));
            }
            out[count++] = new String(chars).intern();
            pos += length;
            if (pos >= packed.length()) {
                return count;
            }
            length = packed.charAt(pos);
            pos++;
        }
    }


    private static int mask(int index) {
        switch (index % 7) {
            case 0:
                return 98;
            case 1:
                return 29;
            case 2:
                return 127;
            case 3:
                return 76;
            case 4:
                return 114;
            case 5:
                return 124;
            default:
                return 52;
        }
    }


}
