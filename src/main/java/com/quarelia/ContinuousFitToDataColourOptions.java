/*
 * Holds three colours, min, mid and max, as a copyable bean with field-by-field equality and a
 * hash over the same fields. Both equality methods apply one test to each field in min, mid, max
 * order. The hash folds the fields in that same order. Copies share the Color objects, which are
 * immutable.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "ContinuousFitToDataColourOptions")
public class ContinuousFitToDataColourOptions extends ReflectiveBean {

	@FieldTagThree
	public Color minColour;

	/**
	 * Starts null explicitly and, unlike min and max, carries no FieldTagThree mark.
	 */
	public Color midColour = null;

	@FieldTagThree
	public Color maxColour;

	public ContinuousFitToDataColourOptions() {
	}

	// ****************************************************************************
	// Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		// The cast is unchecked: an argument of another type throws ClassCastException, and null
		// throws NullPointerException on the first field read. filterForNested is not consulted.
		ContinuousFitToDataColourOptions defaultObject = (ContinuousFitToDataColourOptions) obj;
		// A field matches when both sides are the same object, or both are non-null, of the same
		// class and equal. A null on one side only is a mismatch.
		if ((this.minColour != defaultObject.minColour) && ((this.minColour == null || defaultObject.minColour == null
				|| (this.minColour.getClass() != defaultObject.minColour.getClass())
				|| !this.minColour.equals(defaultObject.minColour)))) {
			return false;
		}
		if ((this.midColour != defaultObject.midColour) && ((this.midColour == null || defaultObject.midColour == null
				|| (this.midColour.getClass() != defaultObject.midColour.getClass())
				|| !this.midColour.equals(defaultObject.midColour)))) {
			return false;
		}
		if ((this.maxColour != defaultObject.maxColour) && ((this.maxColour == null || defaultObject.maxColour == null
				|| (this.maxColour.getClass() != defaultObject.maxColour.getClass())
				|| !this.maxColour.equals(defaultObject.maxColour)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		// Same per-field test and the same order as isEqualToNested.
		ContinuousFitToDataColourOptions defaultObject = (ContinuousFitToDataColourOptions) obj;
		if ((this.minColour != defaultObject.minColour) && ((this.minColour == null || defaultObject.minColour == null
				|| (this.minColour.getClass() != defaultObject.minColour.getClass())
				|| !this.minColour.equals(defaultObject.minColour)))) {
			return false;
		}
		if ((this.midColour != defaultObject.midColour) && ((this.midColour == null || defaultObject.midColour == null
				|| (this.midColour.getClass() != defaultObject.midColour.getClass())
				|| !this.midColour.equals(defaultObject.midColour)))) {
			return false;
		}
		if ((this.maxColour != defaultObject.maxColour) && ((this.maxColour == null || defaultObject.maxColour == null
				|| (this.maxColour.getClass() != defaultObject.maxColour.getClass())
				|| !this.maxColour.equals(defaultObject.maxColour)))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
    public int hashCode() {
    	// Folds each field as 31*hash plus its hash, with null counting 0. With all three null the
    	// result is 31*31*31 = 29791.
    	int hash = 1;
		hash = (31 * hash) + (null == this.minColour ? 0 : this.minColour.hashCode());
		hash = (31 * hash) + (null == this.midColour ? 0 : this.midColour.hashCode());
		hash = (31 * hash) + (null == this.maxColour ? 0 : this.maxColour.hashCode());
    	return hash;
    }

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public ContinuousFitToDataColourOptions(ContinuousFitToDataColourOptions copyFrom, ArgumentHolder marker) {
		// Copies the colours by reference. The marker is not read.
		this.minColour = copyFrom.minColour;
		this.midColour = copyFrom.midColour;
		this.maxColour = copyFrom.maxColour;
	}

	@MethodAnnotation
	protected void copyFields(ContinuousFitToDataColourOptions copyFrom) {
		// Same reference copy as the copy constructor, applied to an existing instance.
		this.minColour = copyFrom.minColour;
		this.midColour = copyFrom.midColour;
		this.maxColour = copyFrom.maxColour;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// The new bean has its own fields but shares the Color values.
		return new ContinuousFitToDataColourOptions(this, null);
	}

}
