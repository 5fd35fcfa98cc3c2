/*
 * Holds one legacy report definition: connection details, report kind, campaigns, and the selected
 * metrics and dimensions, all as public fields that the methods here read and write directly. A
 * new instance starts with the trafficking kind and every metric and dimension selected. validate
 * checks that the connection details exist, refreshes the connection, and then checks that metrics
 * and dimensions are non-empty. The copy constructor, copyFrom and copy duplicate the fields,
 * while deepEquals, equalsBean and hashCode compare and hash them one field at a time. User-facing
 * messages and the label come from a string table that the static initializer fills once.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.FieldEditors;
import com.quarelia.datamodel.ReportDimension;
import com.quarelia.datamodel.ReportMetric;
import com.quarelia.Executable;
import com.quarelia.FieldValue;
import com.quarelia.Node3;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.ValidationException;
import com.quarelia.util.res.Resource;

import java.awt.Component;

import javax.swing.Action;

public class ReportDefinition2 extends Bean implements FieldValue, StatefulEditable {

	public AccountConnectionDetails connectionDetails;
	public LegacyReportKind reportType;
	public CampaignSummary[] campaigns;
	public ReportMetric[] metrics;
	public ReportDimension[] dimensions;

	public ReportDefinition2() {
		super();

		// Defaults
		reportType = LegacyReportKind.TRAFFICKING;
		// Selecting every metric and dimension by default means a fresh definition passes the
		// non-empty checks in validate without any further setup.
		metrics = ReportMetric.values();
		dimensions = ReportDimension.values();
	}

	@Override
	public Node3 getDataType() {
		return new ReportRunnerFactory();
	}

	@Override
	public Executable derive(boolean follow) {
		return null;
	}

	@Override
	public String getLabel() {
		return strings[3];
	}

	@Override
	public String getFieldName() {
		return getLabel();
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public boolean isVisible() {
		{
			// Visibility is decided entirely by the shared AbstractItemList instance, not by any
			// state of this definition.
			return AbstractItemList.instance.isAvailable();
		}
	}

	@Override
	public boolean isRequired() {
		return false; // we allow this to be null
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
	public void validate() throws ValidationException {
		// Check connection details
		if (connectionDetails == null) throw new ValidationException(strings[1]);
		// The refresh runs only after the null check above, and before the metric and dimension
		// checks, so a connection problem surfaces first.
		connectionDetails.refreshConnection();

		// Check metrics and dimensions
		if (metrics == null || metrics.length == 0) throw new ValidationException(strings[0]);
		if (dimensions == null || dimensions.length == 0) throw new ValidationException(strings[2]);
	}

	@Override
	public FieldValue editIn(Component parentComponent) throws ValidationException {
		return FieldEditors.edit(this, parentComponent);
	}

	@Override
	public Action[] createActions(Component parentComponent) {
		return null;
	}

	@Override
	public boolean isModified() {
		// Counts as modified whenever connection details exist and carry a password, whatever the
		// other fields hold.
		return connectionDetails != null && connectionDetails.password != null;
	}

	@Override
	public boolean isValid() {
		return false;
	}

	@Override
	public void reset() {
		connectionDetails.password = null;
		connectionDetails.accountId = null;
	}



	// MethodAnnotation-generated

	@Override
	@MethodAnnotation
	public boolean deepEquals(Bean o, NullResultPolicy filterForNested) {
		final ReportDefinition2 other = (ReportDefinition2)o;
		// The cast throws ClassCastException for any other Bean type. Each reference field matches
		// when both sides hold the same reference, or both are non-null and BeanUtils finds them
		// deep-equal; one null and one non-null always differ.
		if (connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !BeanUtils.deepEquals(this.connectionDetails, other.connectionDetails, filterForNested))) return false;
		// Identity comparison is enough here because reportType holds enum constants.
		if (reportType != other.reportType) return false;
		if (campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils.deepEquals(this.campaigns, other.campaigns, filterForNested))) return false;
		if (metrics != other.metrics && (this.metrics == null || other.metrics == null || !BeanUtils.deepEquals(this.metrics, other.metrics, filterForNested))) return false;
		if (dimensions != other.dimensions && (this.dimensions == null || other.dimensions == null || !BeanUtils.deepEquals(this.dimensions, other.dimensions, filterForNested))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(final Bean o) {
		final ReportDefinition2 other = (ReportDefinition2)o;
		// Same field order as deepEquals, but connection details are compared with their own
		// equalsBean and arrays with BeanUtils.arraysEqual instead of a nested deep comparison.
		if (connectionDetails != other.connectionDetails && (this.connectionDetails == null || other.connectionDetails == null || !this.connectionDetails.equalsBean(other.connectionDetails))) return false;
		if (reportType != other.reportType) return false;
		if (campaigns != other.campaigns && (this.campaigns == null || other.campaigns == null || !BeanUtils.arraysEqual(this.campaigns, other.campaigns))) return false;
		if (metrics != other.metrics && (this.metrics == null || other.metrics == null || !BeanUtils.arraysEqual(this.metrics, other.metrics))) return false;
		if (dimensions != other.dimensions && (this.dimensions == null || other.dimensions == null || !BeanUtils.arraysEqual(this.dimensions, other.dimensions))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		// The usual 31-multiplier hash, with a null field adding 0; for example, with all five
		// fields null the result is 31^5 = 28629151.
		hash = hash * 31 + (connectionDetails == null ? 0 : this.connectionDetails.hashCode());
		// The ordinal keeps the kind's contribution independent of identity-based hashing.
		hash = hash * 31 + (reportType == null ? 0 : reportType.ordinal());
		hash = hash * 31 + (campaigns == null ? 0 : BeanUtils.getField(campaigns));
		hash = hash * 31 + (metrics == null ? 0 : BeanUtils.getField(metrics));
		hash = hash * 31 + (dimensions == null ? 0 : BeanUtils.getField(dimensions));
		return hash;
	}

	public ReportDefinition2(ReportDefinition2 o, final ArgumentHolder argHolder) {
		// Connection details are rebuilt through their copy constructor, and campaigns are copied
		// element-wise into a cloned array by ListCopier. Metrics and dimensions are only cloned,
		// so the copy has new arrays holding the same enum constants.
		connectionDetails = o.connectionDetails == null ? null : new AccountConnectionDetails(o.connectionDetails, null);
		reportType = o.reportType;
		campaigns = o.campaigns == null ? null : (CampaignSummary[])ListCopier.copyElements(o.campaigns, o.campaigns.clone());
		metrics = o.metrics == null ? null : o.metrics.clone();
		dimensions = o.dimensions == null ? null : o.dimensions.clone();
	}

	@MethodAnnotation
	protected void copyFrom(ReportDefinition2 o) {
		// Overwrites every field of this instance using the same per-field copying as the copy
		// constructor.
		connectionDetails = o.connectionDetails == null ? null : new AccountConnectionDetails(o.connectionDetails, null);
		reportType = o.reportType;
		campaigns = o.campaigns == null ? null : (CampaignSummary[])ListCopier.copyElements(o.campaigns, o.campaigns.clone());
		metrics = o.metrics == null ? null : o.metrics.clone();
		dimensions = o.dimensions == null ? null : o.dimensions.clone();
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ReportDefinition2(this, null);
	}

	/**
	 * Indices 0 to 3 hold the missing-metrics message, the missing-connection message, the
	 * missing-dimensions message and the label, matching their uses above.
	 */
	private static final String[] strings;

	static {
		final String[] pool = new String[4];
		int poolIndex = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '!';
		int pos = -1;
		int key = 104;
		boolean secondPart = false;
		// The loop runs only when data is non-empty. pos starts at -1 so that the pre-increment
		// lands on the first chunk, and after each chunk pos points at the character that gives
		// the next chunk's length.
		if (data.length() > 0) while (true) {
			pos++;
			final char[] value = data.substring(pos, pos + chunkLength).toCharArray();
			// Each chunk is XOR-masked with the key and a rolling seven-entry mask
			for (int j = 0; j < value.length; j++) {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 27;
						break;
					case 3:
						mask = 36;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 50;
						break;
					default:
						mask = 62;
						break;
				}
				// Each character is XORed with the pass key combined with the mask chosen by its
				// position modulo 7, so the mask sequence restarts for every chunk.
				value[j] = (char) (value[j] ^ (key ^ mask));
			}
			// Entries are stored in the order the chunks are read, so that order fixes the table
			// indices used above.
			pool[poolIndex++] = new String(value).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				// The next chunk's length precedes it
				chunkLength = data.charAt(pos);
				continue;
			}
			// Once the first pass is exhausted, the fields are reset for a second pass with its
			// own data, chunk length and key, and the loop ends after that pass.
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '$';
			pos = -1;
			key = 29;
			secondPart = true;
		}
		strings = pool;
	}
}
