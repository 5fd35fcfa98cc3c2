/*
 * Stores persisted rectangle and point selections for a spatial view and supplies bean equality,
 * hashing and copying over the two lists. Both comparisons check rectangles before points and stop
 * at the first mismatch, and neither looks at fields of ViewSelectionMetaBase. Copying lets the
 * base class copy its part, then passes each non-null list to ListCopier.copy.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanCompare;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.CollectionField;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMember;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.Persist;

import java.util.ArrayList;

@TypeInfo(group = "CustomSpatialView", value = "PersistentSpatialSelection")
public class SpatialSelection extends ViewSelectionMetaBase {

	public @Persist @CollectionField ArrayList<RectangleSelection2> rectangles;

	public @Persist @CollectionField ArrayList<PointSelection2> points;

	/**
	 * Both lists start empty rather than null, so a fresh selection equals another fresh one but
	 * not one whose lists have been set to null.
	 */
	public SpatialSelection() {
		this.rectangles = new ArrayList<RectangleSelection2>();
		this.points = new ArrayList<PointSelection2>();
	}

	@GeneratedMember
	@Override
	public boolean deepEquals(Bean obj, NestedFilter filterForNested) {
		final SpatialSelection other = (SpatialSelection) obj;
		if (this.rectangles != other.rectangles) {
			// The lists must be of the same runtime class before contentsEqual compares their
			// elements under the nested filter.
			if (this.rectangles == null || other.rectangles == null || this.rectangles.getClass() != other.rectangles.getClass()
					|| !BeanCompare.contentsEqual(this.rectangles, other.rectangles, filterForNested)) {
				return false;
			}
		}
		if (this.points != other.points) {
			if (this.points == null || other.points == null || this.points.getClass() != other.points.getClass() || !BeanCompare.contentsEqual(this.points, other.points, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@GeneratedMember
	@Override
	public boolean equalsState(Bean obj) {
		final SpatialSelection other = (SpatialSelection) obj;
		if (this.rectangles != other.rectangles) {
			// Uses the same order and null rules as deepEquals, but compares the elements with the
			// two-argument contentsEqual and no filter.
			if (this.rectangles == null || other.rectangles == null || this.rectangles.getClass() != other.rectangles.getClass() || !BeanCompare.contentsEqual(this.rectangles, other.rectangles)) {
				return false;
			}
		}
		if (this.points != other.points) {
			if (this.points == null || other.points == null || this.points.getClass() != other.points.getClass() || !BeanCompare.contentsEqual(this.points, other.points)) {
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
		// Empty lists hash to 1 under the List contract, so a fresh instance gives 31*(31*1+1)+1 =
		// 993; two null lists would give 961.
		result = prime * result + ((this.rectangles == null) ? 0 : this.rectangles.hashCode());
		result = prime * result + ((this.points == null) ? 0 : this.points.hashCode());
		return result;
	}

	public SpatialSelection(SpatialSelection copyFrom, CopyMarker marker) {
		// Base fields are copied by the superclass constructor before either list, and the marker
		// argument is not read.
		super(copyFrom, null);
		this.rectangles = (copyFrom.rectangles == null) ? null : ListCopier.copy(copyFrom.rectangles);
		this.points = (copyFrom.points == null) ? null : ListCopier.copy(copyFrom.points);
	}

	protected @GeneratedMember void copyFieldsFrom(SpatialSelection copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.rectangles = (copyFrom.rectangles == null) ? null : ListCopier.copy(copyFrom.rectangles);
		this.points = (copyFrom.points == null) ? null : ListCopier.copy(copyFrom.points);
	}

	@GeneratedMember @Override
	public Bean copy() {
		return new SpatialSelection(this, null);
	}
}
