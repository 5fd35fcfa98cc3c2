/*
 * Extends CoreViewCustomOptions with the bounds of a map's viewable area and a fit-to-filtered
 * flag, and gives them equality, hashing and copying. Both copy paths run the parent's copying
 * first. They then build a new BoundingBox2 from the source's bounds and assign the Boolean flag
 * directly. The bounds are compared through BeanUtils3 in the nested check but through
 * BoundingBox2.isEqualTo in the plain check.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CustomSpatialView" , value = "PersistentMapOptions")
public class PersistentMapOptions extends CoreViewCustomOptions {

	public BoundingBox2 viewableAreaBounds;

	@FieldTagThree
	public java.lang.Boolean fitToFiltered;

	public PersistentMapOptions() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		PersistentMapOptions other = (PersistentMapOptions) obj;
		// One null and one non-null bounds object are unequal. Two nulls, or the same reference,
		// pass without any nested call.
		if (this.viewableAreaBounds != other.viewableAreaBounds && (this.viewableAreaBounds == null || other.viewableAreaBounds == null || !BeanUtils3.equalsNested(this.viewableAreaBounds, other.viewableAreaBounds ,filterForNested)))
			return false;
		if (this.fitToFiltered != other.fitToFiltered && (this.fitToFiltered == null || other.fitToFiltered == null || !this.fitToFiltered.equals(other.fitToFiltered)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		PersistentMapOptions other = (PersistentMapOptions) obj;
	if (this.viewableAreaBounds != other.viewableAreaBounds && (this.viewableAreaBounds == null || other.viewableAreaBounds == null || !this.viewableAreaBounds.isEqualTo(other.viewableAreaBounds)))
			return false;
if (this.fitToFiltered != other.fitToFiltered && (this.fitToFiltered == null || other.fitToFiltered == null || !this.fitToFiltered.equals(other.fitToFiltered)))
			return false;
	return true;
}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With both fields null the hash is (1*31+0)*31+0 = 961. Setting fitToFiltered to TRUE
		// adds Boolean's 1231, giving 2192.
		int hash = 1;
	hash = hash * 31 + (this.viewableAreaBounds == null ? 0 : this.viewableAreaBounds.hashCode());
hash = hash * 31 + (this.fitToFiltered == null ? 0 : this.fitToFiltered.hashCode());
return hash;
	}

	public PersistentMapOptions(PersistentMapOptions copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// A null source bounds stays null; otherwise the copy gets a separate BoundingBox2 built
		// by that class's copy constructor.
		this.viewableAreaBounds = copyFrom.viewableAreaBounds == null ? null : new BoundingBox2(copyFrom.viewableAreaBounds, null);
		this.fitToFiltered = copyFrom.fitToFiltered;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(PersistentMapOptions copyFrom) {
		super.copyFieldsFrom(copyFrom);
		this.viewableAreaBounds = copyFrom.viewableAreaBounds == null ? null : new BoundingBox2(copyFrom.viewableAreaBounds, null);
		this.fitToFiltered = copyFrom.fitToFiltered;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PersistentMapOptions(this, null);
	}
}
