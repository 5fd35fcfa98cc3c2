/*
 * Pairs a drilldown state with a chart view selection for a series view and gives them bean
 * equality, hashing and copying. Neither field is marked @Persist, and both start null. deepEquals
 * passes the nested filter to BeanCompare.beansEqual, equalsState calls each nested bean's
 * equalsState, and both return false at the first field that differs. The copy constructor and
 * copyFieldsFrom let the base class copy its part first, then rebuild each nested bean through its
 * own copy constructor.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.NestedFilter;

@TypeInfo(group = "CustomSeriesView", value = "PersistentSeriesDrilldownSelection")
public class PersistentSeriesDrilldownSelection extends ViewSelectionMetaBase {

	public DrilldownState drilldownState;

	public ViewSelection chartSelection;

	public PersistentSeriesDrilldownSelection() {
		drilldownState = null;
		this.chartSelection = null;
	}

	@GeneratedMember
	@Override
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		final PersistentSeriesDrilldownSelection other = (PersistentSeriesDrilldownSelection) obj;
		// The same reference or both null counts as equal; one null, or beans that beansEqual
		// rejects under the filter, ends the comparison with false.
		if (this.drilldownState != other.drilldownState) {
			if (this.drilldownState == null || other.drilldownState == null || !BeanCompare.beansEqual(this.drilldownState, other.drilldownState, filterForNested)) {
				return false;
			}
		}
		if (this.chartSelection != other.chartSelection) {
			if (this.chartSelection == null || other.chartSelection == null || !BeanCompare.beansEqual(this.chartSelection, other.chartSelection, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public boolean equalsState(Bean obj) {
		final PersistentSeriesDrilldownSelection other = (PersistentSeriesDrilldownSelection) obj;
		if (this.drilldownState != other.drilldownState) {
			// The same null rules as deepEquals apply, but the nested bean decides equality
			// through its own equalsState with no filter involved.
			if (this.drilldownState == null || other.drilldownState == null || !this.drilldownState.equalsState(other.drilldownState)) {
				return false;
			}
		}
		if (this.chartSelection != other.chartSelection) {
			if (this.chartSelection == null || other.chartSelection == null || !this.chartSelection.equalsState(other.chartSelection)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Null fields add 0, so a fresh instance hashes to 31*(31*1+0)+0 = 961.
		result = prime * result + ((this.drilldownState == null) ? 0 : this.drilldownState.hashCode());
		result = prime * result + ((this.chartSelection == null) ? 0 : this.chartSelection.hashCode());
		return result;
	}

	public PersistentSeriesDrilldownSelection(PersistentSeriesDrilldownSelection copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		// Each nested bean is rebuilt by its copy constructor with a null marker, so the copy
		// holds new nested objects and a null source field stays null.
		this.drilldownState = (copyFrom.drilldownState == null) ? null : new DrilldownState(copyFrom.drilldownState, null);
		this.chartSelection = (copyFrom.chartSelection == null) ? null : new ViewSelection(copyFrom.chartSelection, null);
	}

	protected @GeneratedMember void copyFieldsFrom(PersistentSeriesDrilldownSelection copyFrom) {
		// Runs the base-class copy before overwriting the two nested beans, the same order the
		// copy constructor uses.
		super.copyFieldsFrom(copyFrom);
		this.drilldownState = (copyFrom.drilldownState == null) ? null : new DrilldownState(copyFrom.drilldownState, null);
		this.chartSelection = (copyFrom.chartSelection == null) ? null : new ViewSelection(copyFrom.chartSelection, null);
	}

	@GeneratedMember @Override
	public Bean copy() {
		return new PersistentSeriesDrilldownSelection(this, null);
	}
}
