/*
 * Describes one library block by name, path, icon, category, sub-category and a removable flag.
 * Both equality methods check the same six fields in the same order and stop at the first
 * difference, and hashCode mixes exactly those fields, so objects that compare equal hash alike.
 * The copy constructor and copyFieldsFrom assign every field directly; since five are strings and
 * one is a boolean, these six fields share no mutable objects with the source.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value = "LibraryBlockMeta", group = "LibraryBlockApi")
@TypeReference(LibraryBlockMeta.class)
public class LibraryBlockMeta extends ReflectiveBean {


	@FieldTagThree
	public String 	name;

	@FieldTagThree
	public String 	path;

	public String 	icon;

	public String		category;

	public String 	subCategory;

	/**
	 * It is compared and hashed like the strings, so two entries that differ only in this flag are
	 * not equal.
	 */
	public boolean 					isRemovable;


	public LibraryBlockMeta() {
		this.isRemovable = false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
		// The argument must be a LibraryBlockMeta; any other type throws ClassCastException at
		// this cast.
		LibraryBlockMeta other = (LibraryBlockMeta) obj;
		// Each string check passes on the same reference or on both null, fails when only one side
		// is null, and otherwise falls back to String.equals, which is case-sensitive.
		if ((this.name != other.name) && ((this.name == null) || (other.name == null) || !this.name.equals(other.name))) { return false; }
		if ((this.path != other.path) && ((this.path == null) || (other.path == null) || !this.path.equals(other.path))) { return false; }
		if ((this.icon != other.icon) && ((this.icon == null) || (other.icon == null) || !this.icon.equals(other.icon))) { return false; }
		if ((this.category != other.category) && ((this.category == null) || (other.category == null) || !this.category.equals(other.category))) { return false; }
		if ((this.subCategory != other.subCategory) && ((this.subCategory == null) || (other.subCategory == null) || !this.subCategory.equals(other.subCategory))) { return false; }
		if (this.isRemovable != other.isRemovable) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		LibraryBlockMeta other = (LibraryBlockMeta) obj;
		if ((this.name != other.name) && ((this.name == null) || (other.name == null) || !this.name.equals(other.name))) { return false; }
		if ((this.path != other.path) && ((this.path == null) || (other.path == null) || !this.path.equals(other.path))) { return false; }
		if ((this.icon != other.icon) && ((this.icon == null) || (other.icon == null) || !this.icon.equals(other.icon))) { return false; }
		if ((this.category != other.category) && ((this.category == null) || (other.category == null) || !this.category.equals(other.category))) { return false; }
		if ((this.subCategory != other.subCategory) && ((this.subCategory == null) || (other.subCategory == null) || !this.subCategory.equals(other.subCategory))) { return false; }
		if (this.isRemovable != other.isRemovable) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
		result = prime * result + ((this.path == null) ? 0 : this.path.hashCode());
		result = prime * result + ((this.icon == null) ? 0 : this.icon.hashCode());
		result = prime * result + ((this.category == null) ? 0 : this.category.hashCode());
		result = prime * result + ((this.subCategory == null) ? 0 : this.subCategory.hashCode());
		// For a bean with all strings null and isRemovable false, result runs 31, 961, 29791,
		// 923521, 28629151 and ends at 887504918; larger string hashes wrap around the int range
		// silently.
		result = prime * result + (this.isRemovable ? 1231 : 1237);
		return result;
	}

	/**
	 * Copy constructor
	 */
	public LibraryBlockMeta(LibraryBlockMeta source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		// Uses the plain superclass constructor, so only the six fields declared here are carried
		// over.
		super();
		this.name                      = source.name      ;
		this.path                      = source.path      ;
		this.icon                      = source.icon;
		this.category                  = source.category;
		this.subCategory               = source.subCategory;
		this.isRemovable               = source.isRemovable;
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(LibraryBlockMeta source) {
		// Overwrites every field of this bean, including with nulls the source holds.
		this.name                      = source.name      ;
		this.path                      = source.path      ;
		this.icon                      = source.icon;
		this.category                  = source.category;
		this.subCategory               = source.subCategory;
		this.isRemovable               = source.isRemovable;
	}

	/**
	 * Creates a copy of the bean
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new LibraryBlockMeta(this, null);
	}

}
