/*
 * Selection metadata made of four lists: selected points, rectangles, radial areas and points
 * excluded from the selection. The no-argument constructor starts every list empty. Copies made
 * through copy(), copyFields or the copy constructor run the parent's copy first and then replace
 * each list through ListCopier, keeping null as null. Both equality methods walk the four lists in
 * the same order, requiring matching null-ness and runtime list class before comparing contents
 * through BeanUtils3.getField, with or without a policy.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CustomViewInternalApi", value = "ReportDataUnclusteredPointSelection")
public class ReportDataUnclusteredPointSelection extends ViewSelectionMetaBase {

	/**
	 * These are public and can be set to null. Every method here treats null as a value distinct
	 * from an empty list, never as empty.
	 */
	@FieldTagThree @FieldMarkerF
	public ArrayList<PointSelection> points;
	@FieldTagThree @FieldMarkerF
	public ArrayList<RectangleSelection> rectangles;
	@FieldTagThree @FieldMarkerF
	public ArrayList<RadialSelection> radials;
	@FieldTagThree @FieldMarkerF
	public ArrayList<PointSelection> pointExclusions;

	@SuppressWarnings("unchecked")
	@Override @MethodAnnotation
	public boolean isEqualNested(final Bean otherBean, final NullResultPolicy policy) {
		final ReportDataUnclusteredPointSelection other = (ReportDataUnclusteredPointSelection)otherBean;
		if (this.points != other.points) {
			if (this.points == null) return false;
			if (other.points == null) return false;
			// Lists of different concrete classes are unequal even when they hold the same
			// elements, for example an ArrayList subclass against a plain ArrayList.
			if (this.points.getClass() != other.points.getClass()) return false;

			if (!BeanUtils3.getField(this.points, other.points, policy)) return false;
		}
		if (this.rectangles != other.rectangles) {
			if (this.rectangles == null) return false;
			if (other.rectangles == null) return false;
			if (this.rectangles.getClass() != other.rectangles.getClass()) return false;

			if (!BeanUtils3.getField(this.rectangles, other.rectangles, policy)) return false;
		}
		if (this.radials != other.radials) {
			if (this.radials == null) return false;
			if (other.radials == null) return false;
			if (this.radials.getClass() != other.radials.getClass()) return false;

			if (!BeanUtils3.getField(this.radials, other.radials, policy)) return false;
		}
		if (this.pointExclusions != other.pointExclusions) {
			if (this.pointExclusions == null) return false;
			if (other.pointExclusions == null) return false;
			if (this.pointExclusions.getClass() != other.pointExclusions.getClass()) return false;

			if (!BeanUtils3.getField(this.pointExclusions, other.pointExclusions, policy)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public boolean equalsContents(final Bean otherBean) {
		final ReportDataUnclusteredPointSelection other = (ReportDataUnclusteredPointSelection)otherBean;
		// Same null and class checks as isEqualNested, but the content comparison gets no policy.
		if (this.points != other.points) {
			if (this.points == null) return false;
			if (other.points == null) return false;
			if (this.points.getClass() != other.points.getClass()) return false;

			if (!BeanUtils3.getField(this.points, other.points)) return false;
		}
		if (this.rectangles != other.rectangles) {
			if (this.rectangles == null) return false;
			if (other.rectangles == null) return false;
			if (this.rectangles.getClass() != other.rectangles.getClass()) return false;

			if (!BeanUtils3.getField(this.rectangles, other.rectangles)) return false;
		}
		if (this.radials != other.radials) {
			if (this.radials == null) return false;
			if (other.radials == null) return false;
			if (this.radials.getClass() != other.radials.getClass()) return false;

			if (!BeanUtils3.getField(this.radials, other.radials)) return false;
		}
		if (this.pointExclusions != other.pointExclusions) {
			if (this.pointExclusions == null) return false;
			if (other.pointExclusions == null) return false;
			if (this.pointExclusions.getClass() != other.pointExclusions.getClass()) return false;

			if (!BeanUtils3.getField(this.pointExclusions, other.pointExclusions)) return false;
		}
		return true;
	}

	@Override @MethodAnnotation
	public int hashCode() {
		final int _PRIME = 31;
		int result = 1;
		// ArrayList.hashCode depends on the element hashes and their order, so reordering a list
		// changes the result. An empty list adds 1 where a null one adds 0.
		result = _PRIME * result + ((this.points == null) ? 0 : this.points.hashCode());
		result = _PRIME * result + ((this.rectangles == null) ? 0 : this.rectangles.hashCode());
		result = _PRIME * result + ((this.radials == null) ? 0 : this.radials.hashCode());
		result = _PRIME * result + ((this.pointExclusions == null) ? 0 : this.pointExclusions.hashCode());
		return result;
	}


	@Override @MethodAnnotation
	public Bean copy() {
		return new ReportDataUnclusteredPointSelection(this, null);
	}

	@MethodAnnotation
	protected void copyFields(final ReportDataUnclusteredPointSelection source) {
		// Parent fields are copied before this class's lists so that the whole bean comes from
		// source.
		super.copyFields(source);

		// A null source list stays null rather than becoming an empty list. Non-null lists go
		// through ListCopier.
		this.points = source.points == null ? null : ListCopier.copy(source.points);
		this.rectangles = source.rectangles == null ? null : ListCopier.copy(source.rectangles);
		this.radials = source.radials == null ? null : ListCopier.copy(source.radials);
		this.pointExclusions = source.pointExclusions == null ? null : ListCopier.copy(source.pointExclusions);
	}

	public ReportDataUnclusteredPointSelection(final ReportDataUnclusteredPointSelection source, final ArgumentHolder marker) {
		// The parent copy constructor takes source first, so inherited state is set before these
		// lists.
		super(source, null);

		this.points = source.points == null ? null : ListCopier.copy(source.points);
		this.rectangles = source.rectangles == null ? null : ListCopier.copy(source.rectangles);
		this.radials = source.radials == null ? null : ListCopier.copy(source.radials);
		this.pointExclusions = source.pointExclusions == null ? null : ListCopier.copy(source.pointExclusions);
	}

	/**
	 * Starts with four empty lists. A fresh instance and one whose lists were copied as null
	 * therefore compare unequal.
	 */
	public ReportDataUnclusteredPointSelection() {
		super();
		points = new ArrayList<PointSelection>();
		rectangles = new ArrayList<RectangleSelection>();
		radials = new ArrayList<RadialSelection>();
		pointExclusions = new ArrayList<PointSelection>();
	}

}
