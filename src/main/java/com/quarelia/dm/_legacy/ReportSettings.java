/*
 * Describes a report request: the connection, the target type, chosen campaigns and categories,
 * the aggregation, the date period and the columns. As a FieldValue it is edited through
 * FieldEditors, and it is shown only when the legacy feature flag is on. validate requires a
 * connection and then refreshes it. As a StatefulEditable it counts as modified while a password
 * is held, and reset clears the stored credentials. Equality and hashing go through every field,
 * and copies duplicate the nested beans and arrays.
 */
package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.pub.FieldEditors;
import com.quarelia.DataLoaderFactory;
import com.quarelia.DatePeriod;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanSupport;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ContextualException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class ReportSettings extends Bean implements FieldValue, StatefulEditable {

	public ResourceHost connectionDetails;
	
	public ReportTarget reportType;
	
	public AdCampaign[] campaigns;
	
	public CategorySummary[] categories;
	
	/**
	 * Specifies how report should aggregate its data
	 */
	public AggregationKind aggType;

	/**
	 * Specifies interval for which report should be obtained
	 */
	public DatePeriod datePeriod;

	public ReportColumnKind[] columns;

	public ReportSettings() {
		// The defaults are a campaign report with daily aggregation and all columns. values()
		// returns a new array on each call, so instances never share a columns array.
		reportType = ReportTarget.CAMPAIGN;
		aggType = AggregationKind.DAILY;
		columns = ReportColumnKind.values();
	}
	
	@Override
	public DataLoaderFactory getDataType() {
		// Returns a new ReportNode on each call.
		return new ReportNode();
	}

	@Override
	public Executable derive(boolean isExport) {
		return null;
	}

	@Override
	public String getLabel() {
		return strings[1];
	}
	
	@Override
	public String getFieldName() {
		// Returns the label, so both names come from strings[1].
		return getLabel();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		// Checks the flag on each call, so visibility follows the flag's current value.
		return FeatureFlags.isLegacyEnabled();
	}

	@Override
	public boolean isRequired() {
		return false;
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
	public void validate() throws ContextualException {
		// refreshConnection runs only after this check and only when connection details exist.
		if (connectionDetails == null) {
			throw new ContextualException(strings[0]);
		}
		connectionDetails.refreshConnection();
	}

	@Override
	public FieldValue editIn(java.awt.Component dialog) throws ContextualException {
		return FieldEditors.edit(this, dialog);
	}

	@Override
	public boolean isModified() {
		// Being modified here means only that a password is stored on a connection.
		return connectionDetails != null && connectionDetails.password != null;
	}
	
	@Override
	public boolean isValid() {
		return false;
	}
	
	@Override
	public void reset() {
		// Needs connectionDetails to be set. It clears only the password and app token and leaves
		// the other connection fields as they are.
		connectionDetails.password = null;
		connectionDetails.appToken = null;
	}

	@Override
	public Action[] createActions(Component parent) {
		return null;
	}

	@Override
	@BeanGenerated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		ReportSettings other = (ReportSettings) obj;
		if (connectionDetails != other.connectionDetails && (connectionDetails == null || other.connectionDetails == null
				|| !BeanSupport.equalsFiltered(connectionDetails, other.connectionDetails, filterForNested))) {
			return false;
		}
		// Enum constants are singletons, so comparing references is enough.
		if (reportType != other.reportType) {
			return false;
		}
		// Array fields go to BeanSupport with the nested filter, after the usual same-reference
		// and null checks.
		if (campaigns != other.campaigns && (campaigns == null || other.campaigns == null
				|| !BeanSupport.equalsFiltered(campaigns, other.campaigns, filterForNested))) {
			return false;
		}
		if (categories != other.categories && (categories == null || other.categories == null
				|| !BeanSupport.equalsFiltered(categories, other.categories, filterForNested))) {
			return false;
		}
		if (aggType != other.aggType) {
			return false;
		}
		if (datePeriod != other.datePeriod && (datePeriod == null || other.datePeriod == null
				|| !BeanSupport.equalsFiltered(datePeriod, other.datePeriod, filterForNested))) {
			return false;
		}
		if (columns != other.columns && (columns == null || other.columns == null
				|| !BeanSupport.equalsFiltered(columns, other.columns, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean deepEquals(Bean obj) {
		ReportSettings other = (ReportSettings) obj;
		if (connectionDetails != other.connectionDetails && (connectionDetails == null || other.connectionDetails == null
				|| !connectionDetails.deepEquals((Bean) other.connectionDetails))) {
			return false;
		}
		if (reportType != other.reportType) {
			return false;
		}
		// Without a filter, arrays are compared with BeanSupport.arraysEqual.
		if (campaigns != other.campaigns
				&& (campaigns == null || other.campaigns == null || !BeanSupport.arraysEqual(campaigns, other.campaigns))) {
			return false;
		}
		if (categories != other.categories && (categories == null || other.categories == null
				|| !BeanSupport.arraysEqual(categories, other.categories))) {
			return false;
		}
		if (aggType != other.aggType) {
			return false;
		}
		if (datePeriod != other.datePeriod
				&& (datePeriod == null || other.datePeriod == null || !datePeriod.deepEquals(other.datePeriod))) {
			return false;
		}
		if (columns != other.columns
				&& (columns == null || other.columns == null || !BeanSupport.arraysEqual(columns, other.columns))) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		ReportColumnKind.getState();
		// Enums add their ordinal rather than their identity hash, so the result depends only on
		// constant order. With every field null, this gives 31^7.
		int result = ((((((1 * 31 + (connectionDetails == null ? 0 : connectionDetails.hashCode())) * 31
				+ (reportType == null ? 0 : reportType.ordinal())) * 31
				+ (campaigns == null ? 0 : BeanSupport.arrayHash(campaigns))) * 31
				+ (categories == null ? 0 : BeanSupport.arrayHash(categories))) * 31
				+ (aggType == null ? 0 : aggType.ordinal())) * 31 + (datePeriod == null ? 0 : datePeriod.hashCode()))
				* 31 + (columns == null ? 0 : BeanSupport.arrayHash(columns));
		if (Bean.currentContext() == null) {
			ReportColumnKind.setState(new int[5]);
		}
		return result;
	}

	public ReportSettings(ReportSettings copyFrom, CopyMarker marker) {
		// Uses ResourceHost's copy constructor, so the copy does not share connection settings or
		// credentials with the source.
		connectionDetails = copyFrom.connectionDetails == null ? null : new ResourceHost(copyFrom.connectionDetails, null);
		reportType = copyFrom.reportType;
		// Cloning gives the copy its own array of the same length, which ListCopier.copyElements
		// then fills from the source elements.
		campaigns = (AdCampaign[]) (copyFrom.campaigns == null ? null
				: ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone()));
		categories = (CategorySummary[]) (copyFrom.categories == null ? null
				: ListCopier.copyElements(copyFrom.categories, copyFrom.categories.clone()));
		aggType = copyFrom.aggType;
		datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
		// A plain clone is enough for columns because its elements are shared enum constants.
		columns = copyFrom.columns == null ? null : copyFrom.columns.clone();
	}

	@BeanGenerated
	protected void copyFieldsFrom(ReportSettings copyFrom) {
		// Does the same as the copy constructor but overwrites the fields of an instance that
		// already exists.
		connectionDetails = copyFrom.connectionDetails == null ? null : new ResourceHost(copyFrom.connectionDetails, null);
		reportType = copyFrom.reportType;
		campaigns = (AdCampaign[]) (copyFrom.campaigns == null ? null
				: ListCopier.copyElements(copyFrom.campaigns, copyFrom.campaigns.clone()));
		categories = (CategorySummary[]) (copyFrom.categories == null ? null
				: ListCopier.copyElements(copyFrom.categories, copyFrom.categories.clone()));
		aggType = copyFrom.aggType;
		datePeriod = copyFrom.datePeriod == null ? null : new DatePeriod(copyFrom.datePeriod, null);
		columns = copyFrom.columns == null ? null : copyFrom.columns.clone();
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new ReportSettings(this, null);
	}

	private static final String[] strings;
	static {
		// Decodes the packed segments; each segment's length is read from the char before it
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = ' ';
		int position = -1;
		// Each segment is read as in the other tables: its length comes from the char before it,
		// each char is XORed with a key that cycles every 7 chars, and the result is interned into
		// the next slot.
		if (packed.length() > 0) while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 47;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 45;
					break;
				case 4:
					key = 109;
					break;
				case 5:
					key = 28;
					break;
				default:
					key = 44;
					break;
				}
				chars[index] = (char) (chars[index] ^ (64 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += partLength;
			if (position >= packedLength) {
				break;
			}
			partLength = packed.charAt(position);
		}
		strings = decoded;
	}
	
}
