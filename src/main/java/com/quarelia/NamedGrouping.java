/*
 * A project-model bean that holds an ordered list of groupings, and counts them as its options.
 * Equality, hashing and copying each run the superclass's version first and then add the list, so
 * a subclass field or a new field here needs the same treatment in all five methods.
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
import com.quarelia.queryapi.Grouping;

@TypeInfo(group = "ProjectModel", value = "NamedGrouping")
public class NamedGrouping extends NamedDataControl {

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<Grouping> groupings = new ArrayList<Grouping>();

	public NamedGrouping() {
	}

	@Override
	public int optionCount() {
		// The options are the groupings, one each.
		return groupings.size();
	}

	// ****************************************************************************
    // Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested){
		// Equality of the inherited fields is settled first; only then is the argument cast and
		// its list compared.
		if(!super.isEqualToNested(obj, filterForNested)) return false;
		NamedGrouping defaultObject = (NamedGrouping)obj;
		// The lists match when they are the same object, or when both are non-null, of the same
		// runtime class, and BeanUtils3.getField accepts them under the given policy; one null
		// list and one non-null never match.
		if(!(this.groupings == defaultObject.groupings || (this.groupings != null && defaultObject.groupings != null && this.groupings.getClass() == defaultObject.groupings.getClass() && BeanUtils3.getField(this.groupings, defaultObject.groupings, filterForNested)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj){
		if(!super.isEqualTo(obj)) return false;
		NamedGrouping defaultObject = (NamedGrouping)obj;
		// The same list test as the nested form, without a policy.
		if(!(this.groupings == defaultObject.groupings || (this.groupings != null && defaultObject.groupings != null && this.groupings.getClass() == defaultObject.groupings.getClass() && BeanUtils3.getField(this.groupings, defaultObject.groupings)))) return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = super.hashCode();
		// A super hash of 7 with an empty list gives 31 * 7 + 1 = 218, since an empty ArrayList
		// hashes to 1; a null list adds 0.
		hash = 31 * hash + (groupings == null ? 0 : groupings.hashCode());
		return hash;
	}

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public NamedGrouping(NamedGrouping copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// A null list stays null in the copy; otherwise the copy's list comes from
		// ListCopier.copyList.
		this.groupings = (copyFrom.groupings == null ? null : ListCopier.copyList(copyFrom.groupings));
	}

	@MethodAnnotation
	protected void copyFields(NamedGrouping copyFrom) {
		super.copyFields(copyFrom);
		this.groupings = (copyFrom.groupings == null ? null : ListCopier.copyList(copyFrom.groupings));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Copies go through the copying constructor.
		return new NamedGrouping(this, null);
	}

}
