/*
 * Holds the current selection of a choice-style device: a list of selected values and an optional
 * invert flag. isInverted reads the flag, with null meaning not inverted. Equality, hashing and
 * copying first defer to DeviceState and then handle invert and values. List contents are compared
 * through BeanUtils3.getField and copied through ListCopier.copy.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.ValueRange2;

@TypeInfo(group = "ProjectModel", aliases="Devices", value = "ChoicesDeviceState")
public class ChoicesDeviceState extends DeviceState {

	// whether the check values are inverted
	public Boolean invert; // use isInverted function
	
	@RestFieldOptions({
			String.class,
			Number.class,
			Date.class,
			ValueRange2.class})
	@FieldTagThree() public ArrayList<Object> values;   // strings, numbers, dates or ValueRange2 values

	/**
	 * values starts as an empty list rather than null, and invert starts unset.
	 */
	public ChoicesDeviceState() {
		invert = null;
		values = new ArrayList<Object>();
	}

	
	/**
	 * Null counts as false, so callers need no null check before branching on the flag.
	 */
	public boolean isInverted() {
		return invert!=null && invert;
	}



	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj, final NullResultPolicy filterForNested) {
		if (!super.isEqualTo(__obj, filterForNested)) return false;
		ChoicesDeviceState __objc = (ChoicesDeviceState)__obj;
		if(this.invert!=__objc.invert){
			if (this.invert==null || __objc.invert==null) return false;
			if(!this.invert.equals(__objc.invert)) return false;
		}
		// Lists match only if they are the same reference, or both non-null, of the same concrete
		// class, and reported equal by BeanUtils3.getField under the given policy. An ArrayList
		// subclass holding the same elements therefore fails.
		if(this.values!=__objc.values){
			if (this.values==null || __objc.values==null) return false;
			if (this.values.getClass()!=__objc.values.getClass()) return false;
			if (!BeanUtils3.getField(this.values, __objc.values, filterForNested)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public boolean isEqualTo(final Bean __obj) {
		if (!super.isEqualTo(__obj)) return false;
		ChoicesDeviceState __objc = (ChoicesDeviceState)__obj;
		if(this.invert!=__objc.invert){
			if (this.invert==null || __objc.invert==null) return false;
			if(!this.invert.equals(__objc.invert)) return false;
		}
		if(this.values!=__objc.values){
			if (this.values==null || __objc.values==null) return false;
			if (this.values.getClass()!=__objc.values.getClass()) return false;
			if (!BeanUtils3.getField(this.values, __objc.values)) return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation()
	public int hashCode() {
		int __ve;
		int __value = super.hashCode();
		__ve=(this.invert == null? 0 : this.invert.hashCode());
		__value=31*__value +__ve;
		// ArrayList.hashCode combines element hashes in order, so reordering the selected values
		// changes the hash.
		__ve=(this.values == null? 0 : this.values.hashCode());
		__value=31*__value +__ve;
		return __value;
	}


	/**
	 * invert is an immutable Boolean and is shared; values goes through ListCopier.copy, and a
	 * null list stays null.
	 */
	public ChoicesDeviceState(final ChoicesDeviceState copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.invert = copyFrom.invert;
		this.values = ((copyFrom.values == null)? null : ListCopier.copy(copyFrom.values));
	}

	@MethodAnnotation()
	protected void copyFields(final ChoicesDeviceState copyFrom) {
		super.copyFields(copyFrom);
		this.invert = copyFrom.invert;
		this.values = ((copyFrom.values == null)? null : ListCopier.copy(copyFrom.values));
	}

	@Override
	@MethodAnnotation()
	public Bean copy() {
		return new ChoicesDeviceState(this, null);
	}



}
