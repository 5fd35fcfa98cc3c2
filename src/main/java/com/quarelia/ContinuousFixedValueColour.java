/*
 * Pairs an int id and a value, restricted for REST to Number or Date, with a colour in a copyable
 * bean. Equality and hashing cover id, value and colour in that order. The value is compared
 * through BeanUtils3 and copied through ListCopier, while the colour is shared between copies.
 */
package com.quarelia;

import java.awt.Color;
import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "ContinuousFixedValueColour")
public class ContinuousFixedValueColour extends ReflectiveBean {

	@FieldTagThree
	public int id;

	/**
	 * Declared as Object, with RestFieldOptions listing Number and Date as its accepted types.
	 */
	@RestFieldOptions({Number.class, Date.class})
	public Object value;

	@FieldTagThree
	public Color colour;

	public ContinuousFixedValueColour() {
	}

	// ****************************************************************************
	// Bean overrides
	// ****************************************************************************

	@Override
	@MethodAnnotation
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		ContinuousFixedValueColour defaultObject = (ContinuousFixedValueColour) obj;
		if (this.id != defaultObject.id) { return false; }
		// Values of different runtime classes never match, so Integer 5 and Double 5.0 differ
		// before BeanUtils3 is asked. The nested form passes filterForNested on.
		if ((this.value != defaultObject.value) && ((this.value == null || defaultObject.value == null || (this.value.getClass() != defaultObject.value.getClass()) || !BeanUtils3.nestedEquals(this.value, defaultObject.value, filterForNested)))) { return false; }
		if ((this.colour != defaultObject.colour) && ((this.colour == null || defaultObject.colour == null || (this.colour.getClass() != defaultObject.colour.getClass()) || !this.colour.equals(defaultObject.colour)))) { return false; }

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		ContinuousFixedValueColour defaultObject = (ContinuousFixedValueColour) obj;
		if (this.id != defaultObject.id) { return false; }
		// The plain form uses BeanUtils3.valueEquals instead of nestedEquals. The id and colour
		// checks are the same.
		if ((this.value != defaultObject.value) && ((this.value == null || defaultObject.value == null || (this.value.getClass() != defaultObject.value.getClass()) || !BeanUtils3.valueEquals(this.value, defaultObject.value)))) { return false; }
		if ((this.colour != defaultObject.colour) && ((this.colour == null || defaultObject.colour == null || (this.colour.getClass() != defaultObject.colour.getClass()) || !this.colour.equals(defaultObject.colour)))) { return false; }

		return true;
	}

	@Override
	@MethodAnnotation
    public int hashCode() {
    	int hash = 1;
		// id enters the hash as its int value. With id 2 and the rest null, the result is
		// (31+2)*31*31 = 31713.
		hash = (31 * hash) + this.id;
		hash = (31 * hash) + (null == this.value ? 0 : this.value.hashCode());
		hash = (31 * hash) + (null == this.colour ? 0 : this.colour.hashCode());
    	return hash;
    }

	// ****************************************************************************
	// ReflectiveBean overrides
	// ****************************************************************************

	public ContinuousFixedValueColour(ContinuousFixedValueColour copyFrom, ArgumentHolder marker) {
		this.id = copyFrom.id;
		// A non-null value is copied through ListCopier as an Object rather than shared.
		this.value = (copyFrom.value == null ? null : ListCopier.copyValue(Object.class, copyFrom.value));
		this.colour = copyFrom.colour;
	}

	@MethodAnnotation
	protected void copyFields(ContinuousFixedValueColour copyFrom) {
		this.id = copyFrom.id;
		this.value = (copyFrom.value == null ? null : ListCopier.copyValue(Object.class, copyFrom.value));
		this.colour = copyFrom.colour;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ContinuousFixedValueColour(this, null);
	}

}
