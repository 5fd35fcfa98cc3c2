package com.quarelia.standardviews;

import com.quarelia.DataTable2;
import com.quarelia.ResolverBase;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The options of one part of an overlay (fill, outline, shape) whose value is either fixed or read from a column:
 * a column of the overlay data set, or a column of the current data set reduced by a function.
 */
public abstract class DatasetColumnConfig extends Bean<DatasetColumnConfig> {

	public boolean enabled;
	public AxisSizing mode;
	public String overlayDsCol;
	public String currentDsCol;
	public String currentDsFunction;

	protected DatasetColumnConfig(boolean enabled, AxisSizing mode, String overlayDsCol, String currentDsCol, String currentDsFunction) {
		this.enabled = enabled;
		this.mode = mode;
		this.overlayDsCol = overlayDsCol;
		this.currentDsCol = currentDsCol;
		this.currentDsFunction = currentDsFunction;
	}

	protected DatasetColumnConfig(DatasetColumnConfig copyFrom, ArgumentHolder marker) {
		this.enabled = copyFrom.enabled;
		this.mode = copyFrom.mode;
		this.overlayDsCol = copyFrom.overlayDsCol;
		this.currentDsCol = copyFrom.currentDsCol;
		this.currentDsFunction = copyFrom.currentDsFunction;
	}

	/** The value used when the mode is fixed. */
	public abstract Object getValue();

	public boolean isEnabled() {
		return enabled;
	}

	public AxisSizing getMode() {
		return mode;
	}

	public String getOverlayDsCol() {
		return overlayDsCol;
	}

	public String getCurrentDsCol() {
		return currentDsCol;
	}

	public String getCurrentDsFunction() {
		return currentDsFunction;
	}

	/** The columns of the current data set that these options read. */
	public Collection<String> getRequiredColumns() {
		List<String> columns = new ArrayList<String>();
		if (enabled && mode == AxisSizing.CURRENT_DATASET && currentDsCol != null) {
			columns.add(currentDsCol);
		}
		return columns;
	}

	/** The columns of the overlay data set that these options read. */
	public Collection<String> getOptionalColumns() {
		List<String> columns = new ArrayList<String>();
		if (enabled && mode == AxisSizing.OVERLAY_DATASET && overlayDsCol != null) {
			columns.add(overlayDsCol);
		}
		return columns;
	}

	/** Follows a renamed column of the current data set; true when a name changed. */
	public boolean applyChange(ResolverBase resolver) {
		final String name = ResolverBase.lookupName(resolver, currentDsCol);
		if (name == null ? currentDsCol == null : name.equals(currentDsCol)) {
			return false;
		}
		currentDsCol = name;
		return true;
	}

	/**
	 * Matches the column that the mode reads to the name it has in the given data set, and clears it when the data
	 * set has no such column.
	 */
	public void resolveDataset(DataTable2 table) {
		if (table == null || mode == AxisSizing.FIXED) {
			return;
		}
		if (mode == AxisSizing.CURRENT_DATASET) {
			currentDsCol = resolveColumn(table, currentDsCol);
		} else {
			overlayDsCol = resolveColumn(table, overlayDsCol);
		}
	}

	private static String resolveColumn(DataTable2 table, String name) {
		if (name == null) {
			return null;
		}
		final int index = table.getColumnIndex(name);
		return index < 0 ? null : table.getColumnName(index);
	}

	@MethodAnnotation()
	protected void copyFields(DatasetColumnConfig copyFrom) {
		super.copyFields(copyFrom);
		this.enabled = copyFrom.enabled;
		this.mode = copyFrom.mode;
		this.overlayDsCol = copyFrom.overlayDsCol;
		this.currentDsCol = copyFrom.currentDsCol;
		this.currentDsFunction = copyFrom.currentDsFunction;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		int hash = enabled ? 1231 : 1237;
		hash = hash * 31 + (mode == null ? 0 : mode.hashCode());
		hash = hash * 31 + (overlayDsCol == null ? 0 : overlayDsCol.hashCode());
		hash = hash * 31 + (currentDsCol == null ? 0 : currentDsCol.hashCode());
		hash = hash * 31 + (currentDsFunction == null ? 0 : currentDsFunction.hashCode());
		return hash;
	}
}
