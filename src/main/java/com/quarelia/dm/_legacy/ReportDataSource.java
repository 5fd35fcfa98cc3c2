/*
 * Supplies values by running sdkReport with connectionDetails and turning the result into a
 * ChangeSet. Those two nested beans are this class's whole configuration. Equality, hashing and
 * both copy paths extend the superclass versions with them. The field name and description come
 * from a two-entry table filled once at class load.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeSet;
import com.quarelia.FeedValuesAction;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.FormatSettings;

import java.awt.Component;

@SuppressWarnings("serial")
public class ReportDataSource extends FeedValuesAction {

    private static final String[] lookupStrings;

    static {
        lookupStrings = new String[2];
        decodeStrings("", '\n', lookupStrings, 0);
    }

    /**
     * Passed to sdkReport on each createView call. Copies get a new LegacyConfig built from it.
     */
    public LegacyConfig connectionDetails;
    public ScreenerSource sdkReport;

    public ReportDataSource() {
    }

    @Override
    public ChangeSet createView(TaskNode parentTaskNode,
            Component parentComponent, String[] restPath, FormatSettings viewSpecifier2) throws Exception {
        // sdkReport must be set, or this throws NullPointerException. connectionDetails is passed
        // on as it is, null included.
        return sdkReport.runScreener(parentTaskNode, connectionDetails, viewSpecifier2).toChangeSet();
    }
    
    @Override
    public String getRightFieldName() {
        // Returned as stored, without the Messages lookup that getDescription applies.
        return lookupStrings[0];
    }
    
    @Override
    public String getDescription() {
        return Messages.getString(lookupStrings[1]);
    }

    @MethodAnnotation
	@Override
    public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		// Superclass fields are checked first, and the cast below throws ClassCastException for
		// other types.
		if (!super.equalsNested(obj, filterForNested)) {
			return false;
		}
		ReportDataSource other = (ReportDataSource) obj;
		if (this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !BeanUtils3.equalsNested(this.connectionDetails, other.connectionDetails, filterForNested))) {
			return false;
		}
		if (this.sdkReport != other.sdkReport && (this.sdkReport == null || other.sdkReport == null || !BeanUtils3.equalsNested(this.sdkReport, other.sdkReport, filterForNested))) {
			return false;
		}
		return true;
	}

    @MethodAnnotation
	@Override
    public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj)) {
			return false;
		}
		ReportDataSource other = (ReportDataSource) obj;
		// Unlike equalsNested, nested beans are compared by calling their own equalsBean rather
		// than going through BeanUtils3.
		if (this.connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !this.connectionDetails.equalsBean((Bean) other.connectionDetails))) {
			return false;
		}
		if (this.sdkReport != other.sdkReport && (this.sdkReport == null || other.sdkReport == null || !this.sdkReport.equalsBean((Bean) other.sdkReport))) {
			return false;
		}
		return true;
	}

    @MethodAnnotation
	@Override
    public int hashCode() {
		// Seeded with the superclass hash, so superclass fields also affect the result.
		int hash = super.hashCode();
		hash = 31 * hash + (this.connectionDetails == null ? 0 : this.connectionDetails.hashCode());
		hash = 31 * hash + (this.sdkReport == null ? 0 : this.sdkReport.hashCode());
		return hash;
	}

    public ReportDataSource(ReportDataSource copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Each nested bean is rebuilt through its copy constructor with a null marker, so the copy
		// holds new instances.
		this.connectionDetails = copyFrom.connectionDetails == null?null:new LegacyConfig(copyFrom.connectionDetails, null);
		this.sdkReport = copyFrom.sdkReport == null?null:new ScreenerSource(copyFrom.sdkReport, null);
	}

    @MethodAnnotation
	protected void copyFieldsFrom(ReportDataSource copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.connectionDetails = copyFrom.connectionDetails == null?null:new LegacyConfig(copyFrom.connectionDetails, null);
		this.sdkReport = copyFrom.sdkReport == null?null:new ScreenerSource(copyFrom.sdkReport, null);
	}

    @MethodAnnotation
	@Override
    public Bean copy() {
		return new ReportDataSource(this, null);
	}

    // Splits the obscured table into length-prefixed chunks and unmasks each one
    private static int decodeStrings(String encoded, int firstLength, String[] target, int index) {
        int pos = 0;
        int chunkLength = firstLength;
        // Empty input leaves target untouched and returns index.
        if (encoded.length() == 0) return index;
        while (true) {
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                // The key is a fixed 47 combined with the seven-slot mask cycle. Chunking matches
                // AreaFilterTransform.decodeStrings, which takes its seed as a parameter instead.
                chars[j] = (char) (chars[j] ^ (47 ^ mask(j % 7)));
            }
            target[index++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= encoded.length()) {
                return index;
            }
            chunkLength = encoded.charAt(pos++);
        }
    }

    /**
     * One fixed value per slot; slot 6 and any other input take the default.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 15;
            case 1:
                return 22;
            case 2:
                return 61;
            case 3:
                return 83;
            case 4:
                return 62;
            case 5:
                return 18;
            default:
                return 102;
        }
    }
}
