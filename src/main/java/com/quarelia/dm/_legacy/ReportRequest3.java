/*
 * Holds one report request (connection settings, campaigns, date period, report type and depth,
 * and a field list) and presents it as an editable, validatable field value. validate checks the
 * connection details, refreshes the connection, then requires at least one campaign. isModified,
 * isValid and reset all work on connectionDetails.password, so they need connectionDetails to be
 * set. Equality compares the six fields in a fixed order, and copy goes through the copy
 * constructor, which rebuilds the settings and period objects and clones both arrays.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.datamodel.ReportType3;
import com.quarelia.pub.FieldEditors;
import com.quarelia.Node3;
import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.FlaggedException;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class ReportRequest3 extends Bean implements FieldValue, StatefulEditable {

	public PlainSettings connectionDetails;
	public Campaign2[] campaigns;
	public DatePeriod datePeriod;
	public ReportType3 reportType;
	public ReportDepth reportDepth;
	public String[] fields;

	/**
	 * campaigns and fields stay null here, so a fresh request fails validate until campaigns are
	 * assigned; type and depth start at DAILY and CREATIVE.
	 */
	public ReportRequest3() {
		connectionDetails = null;
		datePeriod = null;
		reportType = ReportType3.DAILY;
		reportDepth = ReportDepth.CREATIVE;
	}

	@Override
	public Node3 getDataType() {
		return new ReportLoader();
	}

	@Override
	public Executable derive(boolean reserved) {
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
		return strings[ 0 ];
	}

	@Override
	public String getFieldName() {
		// The field name is the same text as the label, so changing the label changes both.
		return getLabel();
	}

	@Override
	public void validate() throws ValidationException {
		// The null check must come before refreshConnection, which is called on connectionDetails;
		// anything refreshConnection throws propagates before the campaign check runs.
		if (connectionDetails == null)
			throw new FlaggedException(strings[2]);

		connectionDetails.refreshConnection();

		// A null array and an empty array are both rejected with the same message.
		if (campaigns == null || campaigns.length == 0)
			throw new FlaggedException(strings[1]);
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
	public FieldValue editIn(Component parent) throws ValidationException {
		return FieldEditors.edit(this, parent);
	}

	@Override
	public Action[] createActions(Component parent) {
		return null;
	}

	@Override
	public boolean isModified() {
		// Modified means a password is currently held; with a password set, isModified is true and
		// isValid is therefore false.
		return (connectionDetails != null) && (connectionDetails.password != null);
	}

	@Override
	public boolean isValid() {
		// Valid only when connection details exist and no password is held.
		return !isModified() && (connectionDetails != null);
	}

	@Override
	public void reset() {
		// Requires connectionDetails to be non-null; clearing the password makes isModified false
		// and, with details present, isValid true.
		connectionDetails.password = null;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast assumes obj is a ReportRequest3; any other Bean type raises ClassCastException.
		ReportRequest3 otherFlag = (ReportRequest3) obj;
		// Each reference field counts as equal when both sides hold the same reference, or both
		// are non-null and nested-equal under the given policy; exactly one null side means
		// unequal.
		if ((connectionDetails != otherFlag.connectionDetails) && ((connectionDetails == null) || (otherFlag.connectionDetails == null) || (BeanUtils3.nestedEquals(connectionDetails,
				otherFlag.connectionDetails,
				filterForNested) == false)))
			return false;
		if ((campaigns != otherFlag.campaigns) && ((campaigns == null) || (otherFlag.campaigns == null) || (BeanUtils3.nestedEquals(campaigns, otherFlag.campaigns, filterForNested) == false)))
			return false;
		if ((datePeriod != otherFlag.datePeriod) && ((datePeriod == null) || (otherFlag.datePeriod == null) || (BeanUtils3.nestedEquals(datePeriod,
				otherFlag.datePeriod,
				filterForNested) == false)))
			return false;
		// Enum fields are compared by identity, which is exact for enum constants.
		if (reportType != otherFlag.reportType)
			return false;
		if (reportDepth != otherFlag.reportDepth)
			return false;
		if ((fields != otherFlag.fields) && ((fields == null) || (otherFlag.fields == null) || (BeanUtils3.nestedEquals(fields, otherFlag.fields, filterForNested) == false)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		ReportRequest3 otherFlag = (ReportRequest3) obj;
		// Unlike isEqualToNested, members are compared with their own isEqualTo and arrays with
		// equalArrays, with no null-result policy.
		if ((connectionDetails != otherFlag.connectionDetails) && ((connectionDetails == null) || (otherFlag.connectionDetails == null) || (connectionDetails.isEqualTo(otherFlag.connectionDetails) == false)))
			return false;
		if ((campaigns != otherFlag.campaigns) && ((campaigns == null) || (otherFlag.campaigns == null) || (BeanUtils3.equalArrays(campaigns, otherFlag.campaigns) == false)))
			return false;
		if ((datePeriod != otherFlag.datePeriod) && ((datePeriod == null) || (otherFlag.datePeriod == null) || (datePeriod.isEqualTo(otherFlag.datePeriod) == false)))
			return false;
		if (reportType != otherFlag.reportType)
			return false;
		if (reportDepth != otherFlag.reportDepth)
			return false;
		if ((fields != otherFlag.fields) && ((fields == null) || (otherFlag.fields == null) || (BeanUtils3.equalArrays(fields, otherFlag.fields) == false)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int mode = ReportClient.modeCode();
		// Standard 31-multiplier combination in field order; null contributes 0 and enums
		// contribute their ordinal, so if all six terms were 0 the result would be 31^6 =
		// 887503681.
		int result =
		 ((((((1 * 31 +
		        (connectionDetails == null ? 0 :
		          connectionDetails.hashCode())) * 31 +
		       (campaigns == null ? 0 :
		         BeanUtils3.getField(campaigns))) * 31 +
		      (datePeriod == null ? 0 :
		        datePeriod.hashCode())) * 31 +
		     (reportType == null ? 0 :
		       reportType.ordinal())) * 31 +
		    (reportDepth == null ? 0 :
		      reportDepth.ordinal())) * 31 +
		   (fields == null ? 0 :
		     BeanUtils3.getField(fields)));

		if (getRegistryInstance() == null) {
			ReportClient.setMode(mode + 1);
		}
		return result;
	}

	/**
	 * The settings and period get new instances through their copy constructors, campaigns goes
	 * through ListCopier over a cloned array, fields is a plain array clone, and the enum values
	 * are shared.
	 */
	public ReportRequest3(ReportRequest3 copyFrom, ArgumentHolder marker) {
		this.connectionDetails = (copyFrom.connectionDetails == null) ? null : new PlainSettings(copyFrom.connectionDetails, null);
		this.campaigns = (Campaign2[]) ((copyFrom.campaigns == null) ? null : ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone()));
		this.datePeriod = (copyFrom.datePeriod == null) ? null : new DatePeriod(copyFrom.datePeriod, null);
		this.reportType = copyFrom.reportType;
		this.reportDepth = copyFrom.reportDepth;
		this.fields = (copyFrom.fields == null) ? null : copyFrom.fields.clone();
	}

	/**
	 * Same assignments as the copy constructor, so an existing instance can take over another's
	 * state; the two must be kept in step when fields are added.
	 */
	@MethodAnnotation
	protected void copyFields(ReportRequest3 copyFrom) {
		this.connectionDetails = (copyFrom.connectionDetails == null) ? null : new PlainSettings(copyFrom.connectionDetails, null);
		this.campaigns = (Campaign2[]) ((copyFrom.campaigns == null) ? null : ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone()));
		this.datePeriod = (copyFrom.datePeriod == null) ? null : new DatePeriod(copyFrom.datePeriod, null);
		this.reportType = copyFrom.reportType;
		this.reportDepth = copyFrom.reportDepth;
		this.fields = (copyFrom.fields == null) ? null : copyFrom.fields.clone();
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ReportRequest3(this, null);
	}

	private static final String[] strings;

	// each chunk of the packed text is XOR-ed with a seed and a seven-step key
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\f';
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 63;
					break;
				case 2:
					key = 38;
					break;
				case 3:
					key = 37;
					break;
				case 4:
					key = 50;
					break;
				case 5:
					key = 117;
					break;
				default:
					key = 23;
				}
				chars[k] = (char) (chars[k] ^ (73 ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			// After each chunk, the character at pos gives the next chunk's length; the first
			// length comes from the initial chunkLength, and the loop ends once pos reaches the
			// packed length.
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
	}

}
