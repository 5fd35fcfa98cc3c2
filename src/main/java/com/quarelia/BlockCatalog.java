/*
 * Holds a block-catalog result as five public fields (two strings and three lists), with
 * field-by-field equality, hashing and copying. isEqualTo and isEqualToUnfiltered check the fields
 * in the same order and return false at the first mismatch. They differ only in whether the
 * NullResultPolicy is passed to BeanUtils3.getField for the lists. copy() goes through the copy
 * constructor, and copyFieldsFrom fills an existing instance the same way.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * The result of searching or browsing the block catalog, or looking a block type up by type.
 */
@BeanOptions(naming = Visibility.INCLUDE, deserialization = Visibility.EXCLUDE, serialization = Visibility.EXCLUDE)
public class BlockCatalog extends AbstractEmptyBean {
	

	@ApiNameAnnotation("Detail level of the entries. A search or browse returns `summary`, `description` or `catalog` (catalog = connectors, presets and a worked example). Only a lookup by `type` returns `full`, which adds `defaultOptions` and the type's option guidance - so a `catalog` result is not a substitute for it.")
	public String detail;
	
	@ApiNameAnnotation("Optional guidance - how to narrow a broad result or get more detail.")
	public String note;
	
	@ApiNameAnnotation("The categories to browse (only on a no-argument call).")
	@FieldMarkerF
	public ArrayList<CategoryInfo> categories;
	
	@ApiNameAnnotation("The matching block types.")
	@FieldMarkerF
	public ArrayList<BlockType3> blockTypes;
	
	@ApiNameAnnotation("Advisories about THIS call: things the server did not do, did differently from what you asked, or wants you to know before your next call. Read them - a note is the only place a deliberately ignored part of your payload is reported, and the call otherwise succeeded.")
	@FieldMarkerF
	public ArrayList<String> notes;
	
	
	/**
	 * Leaves every field null, so a list must be assigned before elements are added to it.
	 */
	public BlockCatalog() {
	}
	
	
	/**
	 * obj must be a non-null BlockCatalog: the cast throws ClassCastException for another class,
	 * and reading other's fields throws NullPointerException for null.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
		BlockCatalog other = (BlockCatalog)obj;
		// A field matches when both references are identical (including both null) or both are
		// non-null and equal; one null against one set value fails. Example: two separate
		// "summary" strings differ by reference but pass equals, so checking goes on.
		if(this.detail != other.detail && (this.detail == null || other.detail == null || !this.detail.equals(other.detail)))
			return false;
		if(this.note != other.note && (this.note == null || other.note == null || !this.note.equals(other.note)))
			return false;
		// Lists must have the exact same runtime class before BeanUtils3.getField compares them,
		// so an ArrayList subclass never matches a plain ArrayList.
		if(this.categories != other.categories && (this.categories == null || other.categories == null || this.categories.getClass() != other.categories.getClass() || !BeanUtils3.getField(this.categories, other.categories, filterForNested)))
			return false;
		if(this.blockTypes != other.blockTypes && (this.blockTypes == null || other.blockTypes == null || this.blockTypes.getClass() != other.blockTypes.getClass() || !BeanUtils3.getField(this.blockTypes, other.blockTypes, filterForNested)))
			return false;
		if(this.notes != other.notes && (this.notes == null || other.notes == null || this.notes.getClass() != other.notes.getClass() || !BeanUtils3.getField(this.notes, other.notes, filterForNested)))
			return false;
		return true;
	}
	
	/**
	 * Same checks as isEqualTo, but the lists use the BeanUtils3.getField overload that takes no
	 * filter.
	 */
	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(Bean obj) {
		BlockCatalog other = (BlockCatalog)obj;
		if(this.detail != other.detail && (this.detail == null || other.detail == null || !this.detail.equals(other.detail)))
			return false;
		if(this.note != other.note && (this.note == null || other.note == null || !this.note.equals(other.note)))
			return false;
		if(this.categories != other.categories && (this.categories == null || other.categories == null || this.categories.getClass() != other.categories.getClass() || !BeanUtils3.getField(this.categories, other.categories)))
			return false;
		if(this.blockTypes != other.blockTypes && (this.blockTypes == null || other.blockTypes == null || this.blockTypes.getClass() != other.blockTypes.getClass() || !BeanUtils3.getField(this.blockTypes, other.blockTypes)))
			return false;
		if(this.notes != other.notes && (this.notes == null || other.notes == null || this.notes.getClass() != other.notes.getClass() || !BeanUtils3.getField(this.notes, other.notes)))
			return false;
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		// Folds the fields in declaration order with multiplier 31, null counting as 0; with all
		// five null the result is 31^5 = 28629151.
		int hash = 1;
		hash = hash * 31 + (this.detail == null ? 0 : this.detail.hashCode());
		hash = hash * 31 + (this.note == null ? 0 : this.note.hashCode());
		hash = hash * 31 + (this.categories == null ? 0 : this.categories.hashCode());
		hash = hash * 31 + (this.blockTypes == null ? 0 : this.blockTypes.hashCode());
		hash = hash * 31 + (this.notes == null ? 0 : this.notes.hashCode());
		return hash;
	}
	
	public BlockCatalog(BlockCatalog copyFrom, ArgumentHolder marker) {
		// Hands the source to the superclass constructor, with null in place of the marker, before
		// this class's fields are set.
		super(copyFrom, null);
		this.detail = copyFrom.detail;
		this.note = copyFrom.note;
		// A null list stays null instead of going to ListCopier.copy; the strings above can be
		// shared because Java strings are immutable.
		this.categories = copyFrom.categories == null ? null : ListCopier.copy(copyFrom.categories);
		this.blockTypes = copyFrom.blockTypes == null ? null : ListCopier.copy(copyFrom.blockTypes);
		this.notes = copyFrom.notes == null ? null : ListCopier.copy(copyFrom.notes);
	}
	
	/**
	 * Overwrites every field here from copyFrom after super.assignFrom, so a null field in the
	 * source leaves the matching field null too.
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(BlockCatalog copyFrom) {
		super.assignFrom(copyFrom);
		this.detail = copyFrom.detail;
		this.note = copyFrom.note;
		this.categories = copyFrom.categories == null ? null : ListCopier.copy(copyFrom.categories);
		this.blockTypes = copyFrom.blockTypes == null ? null : ListCopier.copy(copyFrom.blockTypes);
		this.notes = copyFrom.notes == null ? null : ListCopier.copy(copyFrom.notes);
	}
	
	/**
	 * Typed as Bean, so callers must cast the result to reach the fields.
	 */
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new BlockCatalog(this, null);
	}
	
}
