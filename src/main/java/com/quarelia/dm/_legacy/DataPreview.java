package com.quarelia.dm._legacy;

import com.quarelia.CellValueDescriber;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.ValueBase;
import com.quarelia.RowSelection2;
import com.quarelia.XmlDataset;
import com.quarelia.bean.Alias;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.Generated;
import com.quarelia.bean.Marker;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSets;

import java.util.Arrays;

@Marker
public class DataPreview extends Bean<DataPreview> {

	@Alias("externalFactors")
	public DataFingerprint fingerprint;

	public BlockBlueprint blueprintDebug;

	@Alias("")
	public long[] blueprintMd5;

	public XmlDataset xmlPreviewDataset;  // A cached preview

	public String[] summaryTooltip;

	public int fullRowCount;

	public String description;

	private final static int previewRowLimit = 10;
	
	public DataPreview() {
	}

	public DataTable getPreviewRows(FormatSettings options) {
		if (this.xmlPreviewDataset == null) {
			return null;
		}
		return this.xmlPreviewDataset.rows(options);
	}

	public DataTable getPreviewTable(FormatSettings options) {
		if (this.xmlPreviewDataset == null) {
			return null;
		}
		return this.xmlPreviewDataset.table(options);
	}
	
	public static boolean sameFingerprint(DataPreview p1, DataPreview p2) {
		if (p1 == p2)
			return true;
		if (p1 != null && p2 != null) {
			if (p1.fingerprint != null && p1.fingerprint.checksum != null) {
				if (p2.fingerprint != null && p2.fingerprint.checksum != null) {
					Boolean same = ValueBase.equalsNullable(p1.fingerprint.checksum, p2.fingerprint.checksum);
					if (same != null)
						return same;
				}
			}
		}
		return false;
	}
	
	public static DataPreview create(BlockBlueprint blueprint, DataTable data, DataFingerprint fingerprint) {
		DataPreview result = new DataPreview();
		if (Diagnostics.DEBUG.isDebug())
			result.blueprintDebug = blueprint.getDebugInfo();
		result.blueprintMd5 = blueprint.getMd5();
		result.fingerprint = fingerprint;
		DataTable2 previewRows = new RowSelection2(data, IntSets.ofSize(Math.min(previewRowLimit, data.getRowCount())), false);
		// cache the preview data
		result.xmlPreviewDataset = new XmlDataset(previewRows);
		previewRows.dispose();
		result.fullRowCount = data.getRowCount();
		result.summaryTooltip = new String[data.getColumnCount()];  // represents the full data, not the preview
		for (int col = 0; col < result.summaryTooltip.length; col++) {
			result.summaryTooltip[col] = CellValueDescriber.describeCell(data, col, true);
		}
		return result;
	}

	public static DataPreview createFrom(BlockBlueprint blueprint, FingerprintRecord schemaHash) {
		DataPreview result = new DataPreview();
		if (Diagnostics.DEBUG.isDebug())
			result.blueprintDebug = blueprint.getDebugInfo();
		result.blueprintMd5 = blueprint.getMd5();
		DataPreview delta = schemaHash.getState();
		result.fingerprint = delta.fingerprint;
		result.xmlPreviewDataset = delta.xmlPreviewDataset;
		result.fullRowCount = delta.fullRowCount;
		result.summaryTooltip = delta.summaryTooltip;
		return result;
	}

	@Override
	@Generated
	public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
		DataPreview other = (DataPreview) obj;
		if (xmlPreviewDataset != other.xmlPreviewDataset && (xmlPreviewDataset == null || other.xmlPreviewDataset == null
				|| !BeanCompare.equalsFiltered(xmlPreviewDataset, other.xmlPreviewDataset, filterForNested))) {
			return false;
		}
		if (summaryTooltip != other.summaryTooltip && (summaryTooltip == null || other.summaryTooltip == null
				|| !BeanCompare.equalsFiltered(summaryTooltip, other.summaryTooltip, filterForNested))) {
			return false;
		}
		if (fullRowCount != other.fullRowCount) {
			return false;
		}
		if (blueprintMd5 != other.blueprintMd5 && (blueprintMd5 == null || other.blueprintMd5 == null
				|| !BeanCompare.equalsFiltered(blueprintMd5, other.blueprintMd5, filterForNested))) {
			return false;
		}
		if (blueprintDebug != other.blueprintDebug && (blueprintDebug == null || other.blueprintDebug == null
				|| !BeanCompare.equalsFiltered(blueprintDebug, other.blueprintDebug, filterForNested))) {
			return false;
		}
		if (fingerprint != other.fingerprint && (fingerprint == null || other.fingerprint == null
				|| fingerprint.getClass() != other.fingerprint.getClass()
				|| !BeanCompare.equalsFiltered(fingerprint, other.fingerprint, filterForNested))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public boolean equalsDeep(Bean obj) {
		DataPreview other = (DataPreview) obj;
		if (xmlPreviewDataset != other.xmlPreviewDataset && (xmlPreviewDataset == null || other.xmlPreviewDataset == null
				|| !xmlPreviewDataset.equalsDeep(other.xmlPreviewDataset))) {
			return false;
		}
		if (summaryTooltip != other.summaryTooltip && (summaryTooltip == null || other.summaryTooltip == null
				|| !BeanCompare.equalsDeep(summaryTooltip, other.summaryTooltip))) {
			return false;
		}
		if (fullRowCount != other.fullRowCount) {
			return false;
		}
		if (blueprintMd5 != other.blueprintMd5 && (blueprintMd5 == null || other.blueprintMd5 == null
				|| !BeanCompare.equalsDeep(blueprintMd5, other.blueprintMd5))) {
			return false;
		}
		if (blueprintDebug != other.blueprintDebug
				&& (blueprintDebug == null || other.blueprintDebug == null || !blueprintDebug.equalsDeep(other.blueprintDebug))) {
			return false;
		}
		if (fingerprint != other.fingerprint && (fingerprint == null || other.fingerprint == null
				|| fingerprint.getClass() != other.fingerprint.getClass()
				|| !fingerprint.equalsDeep((Bean) other.fingerprint))) {
			return false;
		}
		if (description != other.description
				&& (description == null || other.description == null || !description.equals(other.description))) {
			return false;
		}
		return true;
	}

	@Override
	@Generated
	public int hashCode() {
		return ((((((1 * 31 + (xmlPreviewDataset == null ? 0 : xmlPreviewDataset.hashCode())) * 31
				+ (summaryTooltip == null ? 0 : BeanCompare.hash(summaryTooltip))) * 31 + fullRowCount) * 31
				+ Arrays.hashCode(blueprintMd5)) * 31 + (blueprintDebug == null ? 0 : blueprintDebug.hashCode())) * 31
				+ (fingerprint == null ? 0 : fingerprint.hashCode())) * 31
				+ (description == null ? 0 : description.hashCode());
	}

	public DataPreview(DataPreview copyFrom, CopyMarker marker) {
		xmlPreviewDataset = copyFrom.xmlPreviewDataset == null ? null : new XmlDataset(copyFrom.xmlPreviewDataset, null);
		summaryTooltip = copyFrom.summaryTooltip == null ? null : copyFrom.summaryTooltip.clone();
		fullRowCount = copyFrom.fullRowCount;
		blueprintMd5 = copyFrom.blueprintMd5 == null ? null : copyFrom.blueprintMd5.clone();
		blueprintDebug = (BlockBlueprint) (copyFrom.blueprintDebug == null ? null : copyFrom.blueprintDebug.copy());
		fingerprint = (DataFingerprint) (copyFrom.fingerprint == null ? null : copyFrom.fingerprint.copy());
		description = copyFrom.description;
	}

	@Generated
	protected void copyFields(DataPreview copyFrom) {
		xmlPreviewDataset = copyFrom.xmlPreviewDataset == null ? null : new XmlDataset(copyFrom.xmlPreviewDataset, null);
		summaryTooltip = copyFrom.summaryTooltip == null ? null : copyFrom.summaryTooltip.clone();
		fullRowCount = copyFrom.fullRowCount;
		blueprintMd5 = copyFrom.blueprintMd5 == null ? null : copyFrom.blueprintMd5.clone();
		blueprintDebug = (BlockBlueprint) (copyFrom.blueprintDebug == null ? null : copyFrom.blueprintDebug.copy());
		fingerprint = (DataFingerprint) (copyFrom.fingerprint == null ? null : copyFrom.fingerprint.copy());
		description = copyFrom.description;
	}

	@Override
	@Generated
	public DataPreview copy() {
		return new DataPreview(this, null);
	}

}
