/*
 * Holds the settings for one map overlay: the dataset name, its id, coordinate and join column
 * names, three flags and four nested option objects. applyChange takes resolver events and first
 * drops any event not aimed at this dataset. It then renames the dataset, clears columns the new
 * schema lacks, or records the dataset as seen, depending on the event type. Next it remaps or
 * clears the join column and passes the event to the fill, outline and shape options.
 * resolveDatasets gives each of those three options either the current or the other dataset.
 * Equality and hashing walk the same fields in the same order.
 */
package com.quarelia.standardviews;

import com.quarelia.ClientContext2;
import com.quarelia.ClientSession;
import com.quarelia.NodeVisitor;
import com.quarelia.DataTable2;
import com.quarelia.FilterException;
import com.quarelia.GeometryType;
import com.quarelia.KeyValueRequest;
import com.quarelia.NamedRequest;
import com.quarelia.ResolverBase;
import com.quarelia.StateLatch;
import com.quarelia.TypeNameMap;
import com.quarelia.ValueVisitor;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.util.Constants;
import com.quarelia.util.ValueUtils;

@TypeInfo("overlayConfig")
public class OverlayConfig extends ValueVisitor<OverlayConfig> {

	/**
	 * Leaves datasetName null, so a name must be set before any KeyValueRequest reaches
	 * applyChange, because isRelevantEvent calls equals on it.
	 */
	public OverlayConfig() {
		this(null);
	}
	
	/**
	 * Defaults are disabled, unlabelled, no data type, no columns and filterOnJoin true, with a
	 * fresh default object for each of the four option groups.
	 */
	public OverlayConfig(final String datasetName) {
		this(datasetName, null, false, false, new OverlayFillOptions(), new OverlayOutlineOptions(),new OverlayShapeOptions(),new OverlaySpiderOptions(), null, null, null, null, null, null, true);
	}

	
	/**
	 * Stores every argument directly, so the option objects passed in become this config's own
	 * instances rather than copies.
	 */
	private OverlayConfig(final String datasetName, final GeometryType dataType, final boolean enabled, final boolean labelled, final OverlayFillOptions fillOptions, final OverlayOutlineOptions outlineOptions, final OverlayShapeOptions shapeOptions, final OverlaySpiderOptions spiderOptions, final String overlayIdCol, final String subOverlayIdCol, final String xCol, final String yCol,
			final String joinOverlayCol, final String joinCurrentCol, final boolean filterOnJoin) {
		super();
		this.dataType = dataType;
		this.datasetName = datasetName;
		this.enabled = enabled;
		this.labelled = labelled;
		this.overlayIdCol = overlayIdCol;
		this.subOverlayIdCol = subOverlayIdCol;
		this.xCol = xCol;
		this.yCol = yCol;
		this.joinOverlayCol = joinOverlayCol;
		this.joinCurrentCol = joinCurrentCol;
		this.filterOnJoin = filterOnJoin;
		this.fillOptions = fillOptions;
		this.outlineOptions = outlineOptions;
		this.shapeOptions = shapeOptions;
		this.spiderOptions = spiderOptions;
	}

	public GeometryType getDataType() {
		return dataType;
	}

	public String getDatasetName() {
		return datasetName;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isLabelled() {
		return labelled;
	}

	public OverlayFillOptions getFillOptions() {
		return fillOptions;
	}

	public OverlayOutlineOptions getOutlineOptions() {
		return outlineOptions;
	}

	public OverlayShapeOptions getShapeOptions() {
		return shapeOptions;
	}

	public OverlaySpiderOptions getSpiderOptions() {
		return spiderOptions;
	}

	public String getOverlayIdCol() {
		return overlayIdCol;
	}

	public String getSubOverlayIdCol() {
		return subOverlayIdCol;
	}

	public String getXCol() {
		return xCol;
	}

	public String getYCol() {
		return yCol;
	}

	public String getJoinOverlayCol() {
		return joinOverlayCol;
	}

	public String getJoinCurrentCol() {
		return joinCurrentCol;
	}

	public boolean isFilterOnJoin() {
		return filterOnJoin;
	}

	/**
	 * Returns true if this config or any nested option it forwards to changed, so callers can tell
	 * whether anything needs refreshing.
	 */
	@Override
	public boolean applyChange(ResolverBase resolver) throws FilterException {
		// Irrelevant events return before any state is read or changed, so the nested options
		// never see them either.
		if (!isRelevantEvent(resolver)) {
			return false;
		}
		boolean changed = false;
		if (resolver instanceof KeyValueRequest) {
			final KeyValueRequest asKeyValue = (KeyValueRequest) resolver;
			// A rename with no new value is rejected before datasetName is touched, leaving the
			// config unchanged.
			if (asKeyValue.value==null) {
				throw new FilterException();
			}
			this.datasetName = asKeyValue.value;
			changed = true;
		} else if (resolver instanceof NamedRequest) {
			// The target map describes the dataset's columns, and clearMissingColumns nulls any
			// configured column that no longer fits it.
			changed |= clearMissingColumns(((NamedRequest) resolver).target);
		} else if (resolver instanceof ClientContext2 && enabled) {
			final ClientContext2 context = (ClientContext2) resolver;
			if (context.session == StateLatch.ACTIVE) {
				context.seenKeys.add(datasetName);
			}
		}
		// Runs for every relevant event type: a non-null name means the join column was renamed,
		// null leaves it as is, and a FilterException clears it and counts as a change.
		try {
			final String name = ResolverBase.lookupName(resolver, joinCurrentCol);
			if (name!=null) {
				this.joinCurrentCol = name;
				changed = true;
			}
		} catch (FilterException e) {
			this.joinCurrentCol = null;
			changed = true;
		} 
		// The compound |= still calls all three applyChange methods even after one reports a
		// change; spiderOptions gets no events here.
		changed |= fillOptions.applyChange(resolver);
		changed |= outlineOptions.applyChange(resolver);
		changed |= shapeOptions.applyChange(resolver);
		return changed;
	}

	/**
	 * KeyValueRequest events match on an exact key equal to datasetName, NamedRequest events use a
	 * null-safe comparison on name, and every other resolver type counts as relevant.
	 */
	private boolean isRelevantEvent(final ResolverBase resolver) {
		if (resolver instanceof KeyValueRequest) {
			final KeyValueRequest asKeyValue = (KeyValueRequest) resolver;
			return datasetName.equals(asKeyValue.key);
		} else if (resolver instanceof NamedRequest) {
		 	return ValueUtils.equalObjects(((NamedRequest) resolver).name, datasetName);
		} else {
			return true;
		}
	}

	/**
	 * Id and join columns only need to exist, while x and y must also be numeric. For example, an
	 * xCol present as a text column is set to null and the method returns true. joinCurrentCol is
	 * not checked here, since applyChange handles it through lookupName.
	 */
	private boolean clearMissingColumns(final TypeNameMap typeNames) {
		boolean changed = false;
		if (overlayIdCol!=null && !typeNames.hasName(overlayIdCol)) {
			this.overlayIdCol = null;
			changed = true;
		}
		if (subOverlayIdCol!=null && !typeNames.hasName(subOverlayIdCol)) {
			this.subOverlayIdCol = null;
			changed = true;
		}
		if (xCol!=null && !typeNames.isNumeric(xCol)) {
			this.xCol = null;
			changed = true;
		}
		if (yCol!=null && !typeNames.isNumeric(yCol)) {
			this.yCol = null;
			changed = true;
		}
		if (joinOverlayCol!=null && !typeNames.hasName(joinOverlayCol)) {
			this.joinOverlayCol = null;
			changed = true;
		}
		return changed;
	}

	/**
	 * Accepts every node without inspecting it or the table.
	 */
	@Override
	public boolean visitNode(DataTable2 context, NodeVisitor node) {
		return true;
	}

	/**
	 * Each option whose mode is CURRENT_DATASET gets currentDataset, and any other mode gets
	 * otherDataset; spiderOptions is not resolved here.
	 */
	public void resolveDatasets(final DataTable2 currentDataset, final DataTable2 otherDataset) {
		final boolean verbose = Constants.isVerbose();
		fillOptions.resolveDataset(fillOptions.mode == AxisSizing.CURRENT_DATASET ? currentDataset : otherDataset);
		outlineOptions.resolveDataset(outlineOptions.mode == AxisSizing.CURRENT_DATASET ? currentDataset : otherDataset);
		shapeOptions.resolveDataset(shapeOptions.mode == AxisSizing.CURRENT_DATASET ? currentDataset : otherDataset);

		if (Bean.getRegistryInstance()==null) {
			Constants.setVerbose(!verbose);
		}

	}

	
	/**
The name of the data set containing the map geometry.
*/

	public String datasetName;

	/**
Whether OverlayConfig is enabled / active.
*/

	public boolean enabled;

	/**
The format of the data.
*/

	public GeometryType dataType;

	/**
Whether the overlay is labelled.
*/

	public boolean labelled;

	/**
The column name that defines the overlay unique identifier.
*/

	public String overlayIdCol;

	/**
The column name that defines the sub overlay identifier.
*/

	public String subOverlayIdCol;

	/**
The column name of the x coordinates of points.
*/

	public String xCol;

	/**
The column name of the y coordinates of points.
*/

	public String yCol;

	/**
The column name on the overlay to join to the current dataset.
*/

	public String joinOverlayCol;

	/**
The column name on the current dataset to join to the overlay.
*/

	public String joinCurrentCol;

	/**
Whether filtering will occur on joins.
*/

	public boolean filterOnJoin;

	/**
Fill mode, color, etc.
*/

	public OverlayFillOptions fillOptions;

	/**
Outline/stroke mode, color, etc.
*/

	public OverlayOutlineOptions outlineOptions;

	/**
Point shape mode, color, etc.
*/

	public OverlayShapeOptions shapeOptions;

	/**
Spider options.
*/

	public OverlaySpiderOptions spiderOptions;
	
	/** Return true if this bean and the given bean are equal, passing the given filter to nested bean comparisons. */
	
	@Override
		@MethodAnnotation
		public boolean isEqualTo(Bean obj, final NullResultPolicy filterForNested) {
		// The cast throws ClassCastException when given a bean of another type. Checks stop at the
		// first differing field, and nested options are compared through BeanUtils3 with the
		// caller's filter.
		OverlayConfig other = (OverlayConfig) obj;
		// Reference equality covers the case where both are null or share an instance; otherwise
		// one null gives false and two non-null values fall back to equals, so null versus "roads"
		// is unequal.
		if (this.datasetName != other.datasetName && (this.datasetName == null || other.datasetName == null || !this.datasetName.equals(other.datasetName))) {
			return false;
		}
		if (this.enabled != other.enabled) {
			return false;
		}
		// dataType is an enum, so identity comparison is exact.
		if (this.dataType != other.dataType) {
			return false;
		}
		if (this.labelled != other.labelled) {
			return false;
		}
		if (this.overlayIdCol != other.overlayIdCol && (this.overlayIdCol == null || other.overlayIdCol == null || !this.overlayIdCol.equals(other.overlayIdCol))) {
			return false;
		}
		if (this.subOverlayIdCol != other.subOverlayIdCol && (this.subOverlayIdCol == null || other.subOverlayIdCol == null || !this.subOverlayIdCol.equals(other.subOverlayIdCol))) {
			return false;
		}
		if (this.xCol != other.xCol && (this.xCol == null || other.xCol == null || !this.xCol.equals(other.xCol))) {
			return false;
		}
		if (this.yCol != other.yCol && (this.yCol == null || other.yCol == null || !this.yCol.equals(other.yCol))) {
			return false;
		}
		if (this.joinOverlayCol != other.joinOverlayCol && (this.joinOverlayCol == null || other.joinOverlayCol == null || !this.joinOverlayCol.equals(other.joinOverlayCol))) {
			return false;
		}
		if (this.joinCurrentCol != other.joinCurrentCol && (this.joinCurrentCol == null || other.joinCurrentCol == null || !this.joinCurrentCol.equals(other.joinCurrentCol))) {
			return false;
		}
		if (this.filterOnJoin != other.filterOnJoin) {
			return false;
		}
		// Nested beans go through equalsWithFilter so that filterForNested reaches their own
		// comparisons, unlike the unfiltered overload.
		if (this.fillOptions != other.fillOptions && (this.fillOptions == null || other.fillOptions == null || !BeanUtils3.equalsWithFilter(this.fillOptions, other.fillOptions, filterForNested))) {
			return false;
		}
		if (this.outlineOptions != other.outlineOptions && (this.outlineOptions == null || other.outlineOptions == null || !BeanUtils3.equalsWithFilter(this.outlineOptions, other.outlineOptions, filterForNested))) {
			return false;
		}
		if (this.shapeOptions != other.shapeOptions && (this.shapeOptions == null || other.shapeOptions == null || !BeanUtils3.equalsWithFilter(this.shapeOptions, other.shapeOptions, filterForNested))) {
			return false;
		}
		if (this.spiderOptions != other.spiderOptions && (this.spiderOptions == null || other.spiderOptions == null || !BeanUtils3.equalsWithFilter(this.spiderOptions, other.spiderOptions, filterForNested))) {
			return false;
		}
		return true;
		}
	
	/** Return true if this bean and the given bean are equal. */
	
	@Override
		@MethodAnnotation
		public boolean isEqualTo(Bean obj) {
		// Same field-by-field checks as the filtered overload, but nested options compare with
		// their own plain isEqualTo.
		OverlayConfig other = (OverlayConfig) obj;
		if (this.datasetName != other.datasetName && (this.datasetName == null || other.datasetName == null || !this.datasetName.equals(other.datasetName))) {
			return false;
		}
		if (this.enabled != other.enabled) {
			return false;
		}
		if (this.dataType != other.dataType) {
			return false;
		}
		if (this.labelled != other.labelled) {
			return false;
		}
		if (this.overlayIdCol != other.overlayIdCol && (this.overlayIdCol == null || other.overlayIdCol == null || !this.overlayIdCol.equals(other.overlayIdCol))) {
			return false;
		}
		if (this.subOverlayIdCol != other.subOverlayIdCol && (this.subOverlayIdCol == null || other.subOverlayIdCol == null || !this.subOverlayIdCol.equals(other.subOverlayIdCol))) {
			return false;
		}
		if (this.xCol != other.xCol && (this.xCol == null || other.xCol == null || !this.xCol.equals(other.xCol))) {
			return false;
		}
		if (this.yCol != other.yCol && (this.yCol == null || other.yCol == null || !this.yCol.equals(other.yCol))) {
			return false;
		}
		if (this.joinOverlayCol != other.joinOverlayCol && (this.joinOverlayCol == null || other.joinOverlayCol == null || !this.joinOverlayCol.equals(other.joinOverlayCol))) {
			return false;
		}
		if (this.joinCurrentCol != other.joinCurrentCol && (this.joinCurrentCol == null || other.joinCurrentCol == null || !this.joinCurrentCol.equals(other.joinCurrentCol))) {
			return false;
		}
		if (this.filterOnJoin != other.filterOnJoin) {
			return false;
		}
		// A nested option null on only one side makes the configs unequal.
		if (this.fillOptions != other.fillOptions && (this.fillOptions == null || other.fillOptions == null || !this.fillOptions.isEqualTo(other.fillOptions))) {
			return false;
		}
		if (this.outlineOptions != other.outlineOptions && (this.outlineOptions == null || other.outlineOptions == null || !this.outlineOptions.isEqualTo(other.outlineOptions))) {
			return false;
		}
		if (this.shapeOptions != other.shapeOptions && (this.shapeOptions == null || other.shapeOptions == null || !this.shapeOptions.isEqualTo(other.shapeOptions))) {
			return false;
		}
		if (this.spiderOptions != other.spiderOptions && (this.spiderOptions == null || other.spiderOptions == null || !this.spiderOptions.isEqualTo(other.spiderOptions))) {
			return false;
		}
		return true;
		}
	
	/** Return a hash code for this bean. */
	
	@Override
		@MethodAnnotation
		public int hashCode() {
		// Folds each field with multiplier 31, starting from 1, in the same order isEqualTo checks
		// them.
		final boolean trace = Constants.isTraceEnabled();
		int hash = 1;
		// Worked start: with datasetName null the hash becomes 1*31+0 = 31, and then enabled true
		// gives 31*31+1231 = 2192.
		hash = hash * 31 + (this.datasetName == null ? 0 : this.datasetName.hashCode());
		// Booleans contribute 1231 for true and 1237 for false, the same values Boolean.hashCode
		// uses.
		hash = hash * 31 + (this.enabled ? 1231 : 1237);
		// The ordinal, not the identity hash, is used, so the value stays stable from run to run;
		// a null type contributes 0.
		hash = hash * 31 + (this.dataType == null ? 0 : this.dataType.ordinal());
		hash = hash * 31 + (this.labelled ? 1231 : 1237);
		hash = hash * 31 + (this.overlayIdCol == null ? 0 : this.overlayIdCol.hashCode());
		hash = hash * 31 + (this.subOverlayIdCol == null ? 0 : this.subOverlayIdCol.hashCode());
		hash = hash * 31 + (this.xCol == null ? 0 : this.xCol.hashCode());
		hash = hash * 31 + (this.yCol == null ? 0 : this.yCol.hashCode());
		hash = hash * 31 + (this.joinOverlayCol == null ? 0 : this.joinOverlayCol.hashCode());
		hash = hash * 31 + (this.joinCurrentCol == null ? 0 : this.joinCurrentCol.hashCode());
		hash = hash * 31 + (this.filterOnJoin ? 1231 : 1237);
		// Nested options contribute their own hashCode, and a null option contributes 0.
		hash = hash * 31 + (this.fillOptions == null ? 0 : this.fillOptions.hashCode());
		hash = hash * 31 + (this.outlineOptions == null ? 0 : this.outlineOptions.hashCode());
		hash = hash * 31 + (this.shapeOptions == null ? 0 : this.shapeOptions.hashCode());
		hash = hash * 31 + (this.spiderOptions == null ? 0 : this.spiderOptions.hashCode());
		if (trace) {
			Bean.initNames(new String[3]);
		}
		return hash;
		}
	
}
