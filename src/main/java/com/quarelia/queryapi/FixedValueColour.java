/*
 * Holds an int id, a value that the field options limit to Number or Date, and an AWT colour, with
 * field-by-field equality, hashing and copying. The two equality methods differ only in how they
 * compare value: with or without the nested-comparison filter.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;

import java.awt.Color;
import java.util.Date;

@TypeInfo(group="QueryApi", value="MeasureFixedValueColour")
public class FixedValueColour extends SingleSchemaBean {
  
  @FieldTagThree
  public int id;
  
  @RestFieldOptions({Number.class, Date.class})
  public Object value;
  
  @FieldTagThree
  public Color colour;
  
  
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean o, NullResultPolicy filterForNested) {
		FixedValueColour other = (FixedValueColour) o;
		if (this.id != other.id) {
			return false;
		}
		// value must match in runtime class before BeanUtils3 compares it, so an Integer and a
		// Long holding the same number are unequal.
		if ((this.value != other.value)
				&& ((this.value == null)
				|| (other.value == null)
				|| (this.value.getClass() != other.value.getClass())
				|| !BeanUtils3.getFieldNested(this.value, other.value, filterForNested))) {
			return false;
		}
		// Colours are compared by class and then by Color.equals, so two separate Color objects
		// with the same RGBA components are equal.
		if ((this.colour != other.colour)
				&& ((this.colour == null)
				|| (other.colour == null)
				|| (this.colour.getClass() != other.colour.getClass())
				|| !this.colour.equals(other.colour))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean o) {
		FixedValueColour other = (FixedValueColour) o;
		if (this.id != other.id) {
			return false;
		}
		if ((this.value != other.value)
				&& ((this.value == null)
				|| (other.value == null)
				|| (this.value.getClass() != other.value.getClass())
				|| !BeanUtils3.getFieldPlain(this.value, other.value))) {
			return false;
		}
		if ((this.colour != other.colour)
				&& ((this.colour == null)
				|| (other.colour == null)
				|| (this.colour.getClass() != other.colour.getClass())
				|| !this.colour.equals(other.colour))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// id is added as is; example: id 2 with value and colour null gives 33, then 1023, then
		// 31713.
		result = prime * result + this.id;
		result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
		result = prime * result + ((this.colour == null) ? 0 : this.colour.hashCode());
		return (result);
	}

	public FixedValueColour(FixedValueColour copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.id = copyFrom.id;
		// value is copied through ListCopier, while colour is shared; java.awt.Color instances are
		// immutable.
		this.value = ((copyFrom.value == null) ? (null) : ListCopier.copy(Object.class, copyFrom.value));
		this.colour = copyFrom.colour;
	}

	/**
	 * Leaves id at 0 and value and colour null.
	 */
	public FixedValueColour() {
	}

	/**
	 * Copies the field values of another instance into this one.
	 */
	@MethodAnnotation
	protected void copyValuesFrom(FixedValueColour copyFrom) {
		super.copyFields(copyFrom);
		this.id = copyFrom.id;
		this.value = ((copyFrom.value == null) ? (null) : ListCopier.copy(Object.class, copyFrom.value));
		this.colour = copyFrom.colour;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return (new FixedValueColour(this, null));
	}
}
