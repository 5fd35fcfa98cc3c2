/*
 * Describes a set of selectable values: a Boolean flag, a count, a list of TitledItem choices and
 * a note, with field-by-field equality, hashing and copying. Both equality methods check the same
 * fields in the same order; only the choices list receives the filter, through
 * BeanUtils3.getField. Copying shares the immutable Boolean, Integer and String values and passes
 * the list through ListCopier.copy.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/**
 * A set of choices.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class ChoiceSet extends AbstractEmptyBean {
	

	/**
	 * Whether any other value (one not listed in <code>choices</code>) is allowed.
	 */
	public Boolean allowCustom;
	
	/**
	 * Total number of choices available.
	 */
	@FieldMarker6
	public Integer totalCount;
	
	/**
	 * The available choices.
	 */
	@FieldMarkerF
	public ArrayList<TitledItem> choices;
	
	/**
	 * Guidance about this choice set.
	 */
	public String note;
	
	
	public ChoiceSet() {
	}
	
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		ChoiceSet other = (ChoiceSet)obj;
		// allowCustom is a boxed Boolean, so null is a third state that matches only another null;
		// true and false are compared with equals.
		if(this.allowCustom != other.allowCustom && (this.allowCustom == null || other.allowCustom == null || !this.allowCustom.equals(other.allowCustom)))
			return false;
		// The reference test alone is not enough for Integer: two boxed 1000 values can be
		// distinct objects, and equals then decides that they match.
		if(this.totalCount != other.totalCount && (this.totalCount == null || other.totalCount == null || !this.totalCount.equals(other.totalCount)))
			return false;
		// The choices lists must have the same runtime class before their elements are compared.
		if(this.choices != other.choices && (this.choices == null || other.choices == null || this.choices.getClass() != other.choices.getClass() || !BeanUtils3.getField(this.choices, other.choices, filterForNested)))
			return false;
		if(this.note != other.note && (this.note == null || other.note == null || !this.note.equals(other.note)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(Bean obj) {
		ChoiceSet other = (ChoiceSet)obj;
		if(this.allowCustom != other.allowCustom && (this.allowCustom == null || other.allowCustom == null || !this.allowCustom.equals(other.allowCustom)))
			return false;
		if(this.totalCount != other.totalCount && (this.totalCount == null || other.totalCount == null || !this.totalCount.equals(other.totalCount)))
			return false;
		if(this.choices != other.choices && (this.choices == null || other.choices == null || this.choices.getClass() != other.choices.getClass() || !BeanUtils3.getField(this.choices, other.choices)))
			return false;
		if(this.note != other.note && (this.note == null || other.note == null || !this.note.equals(other.note)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Boolean hashes as 1231 for true and 1237 for false; with allowCustom true and the rest
		// null, (31 + 1231) * 31^3 = 1262 * 29791 = 37596242.
		int hash = 1;
		hash = hash * 31 + (this.allowCustom == null ? 0 : this.allowCustom.hashCode());
		hash = hash * 31 + (this.totalCount == null ? 0 : this.totalCount.hashCode());
		hash = hash * 31 + (this.choices == null ? 0 : this.choices.hashCode());
		hash = hash * 31 + (this.note == null ? 0 : this.note.hashCode());
		return hash;
	}
	
	public ChoiceSet(ChoiceSet copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.allowCustom = copyFrom.allowCustom;
		this.totalCount = copyFrom.totalCount;
		this.choices = copyFrom.choices == null ? null : ListCopier.copy(copyFrom.choices);
		this.note = copyFrom.note;
	}
	
	/**
	 * Replaces all four fields from copyFrom after super.assignFrom; a null choices list in the
	 * source becomes null here.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(ChoiceSet copyFrom) {
		super.assignFrom(copyFrom);
		this.allowCustom = copyFrom.allowCustom;
		this.totalCount = copyFrom.totalCount;
		this.choices = copyFrom.choices == null ? null : ListCopier.copy(copyFrom.choices);
		this.note = copyFrom.note;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ChoiceSet(this, null);
	}
	
}
