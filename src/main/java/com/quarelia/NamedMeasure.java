/*
 * Extends a named data control with a list of query measures, and the size of that list is the
 * option count. Each equality, hash and copy method first delegates to the superclass and then
 * handles the list. Equality requires lists of the same class that BeanUtils3 agrees on, and
 * copies get a new list through ListCopier.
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
import com.quarelia.queryapi.QueryMeasure;

@TypeInfo(group = "ProjectModel", value = "NamedMeasure")
public class NamedMeasure extends NamedDataControl {

	/**
	 * Starts empty, so optionCount is 0 until measures are added. A null list makes optionCount
	 * throw.
	 */
	@FieldTagThree
	@FieldMarkerF
	public ArrayList<QueryMeasure> measures = new ArrayList<QueryMeasure>();

	public NamedMeasure() {
	}

	@Override
	public int optionCount() {
		return measures.size();
	}

	// ****************************************************************************
    // Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested){
		// The inherited fields are checked first, so a mismatch there skips the list comparison.
		if(!super.isEqualToNested(obj, filterForNested)) return false;
		NamedMeasure defaultObject = (NamedMeasure)obj;
		// The same list, or two nulls, match. Otherwise both must be non-null and of the same
		// class before BeanUtils3.getField compares them with the filter.
		if(!(this.measures == defaultObject.measures || (this.measures != null && defaultObject.measures != null && this.measures.getClass() == defaultObject.measures.getClass() && BeanUtils3.getField(this.measures, defaultObject.measures, filterForNested)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj){
		if(!super.isEqualTo(obj)) return false;
		NamedMeasure defaultObject = (NamedMeasure)obj;
		if(!(this.measures == defaultObject.measures || (this.measures != null && defaultObject.measures != null && this.measures.getClass() == defaultObject.measures.getClass() && BeanUtils3.getField(this.measures, defaultObject.measures)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Adds one 31-step for the list to the superclass hash, with null counting 0.
		int hash = super.hashCode();
		hash = 31 * hash + (measures == null ? 0 : measures.hashCode());
		return hash;
	}

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public NamedMeasure(NamedMeasure copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// A null list stays null. Otherwise the copy gets its own list from ListCopier instead of
		// sharing one.
		this.measures = (copyFrom.measures == null ? null : ListCopier.copyList(copyFrom.measures));
	}

	@MethodAnnotation
	protected void copyFields(NamedMeasure copyFrom) {
		super.copyFields(copyFrom);
		this.measures = (copyFrom.measures == null ? null : ListCopier.copyList(copyFrom.measures));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NamedMeasure(this, null);
	}

}
