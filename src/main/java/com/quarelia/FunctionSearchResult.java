/*
 * Holds the answer to a formula-function search: a total match count, an optional note and the
 * list of FormulaFunction entries. Comparison checks the count, then the note, then the list. The
 * list must have the same runtime class on both sides before BeanUtils3.getField compares it, and
 * the unfiltered variant leaves the NullResultPolicy out of that call. Both copy paths send a
 * non-null list through ListCopier.copyList.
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
import com.quarelia.bean.restapi.ApiNameAnnotation;

@BeanOptions(naming = Visibility.INCLUDE, serialization = Visibility.EXCLUDE, deserialization = Visibility.EXCLUDE)
public class FunctionSearchResult extends AbstractEmptyBean {

	/**
	 * Kept separately from functions; nothing in this class ties it to functions.size(), so the
	 * two can differ.
	 */
	@ApiNameAnnotation("Total number of functions matching the filter (before any cap).")
	@FieldMarker6
	public Integer totalCount;

	@ApiNameAnnotation("Optional guidance - e.g. how to narrow a broad result.")
	public String note;

	@ApiNameAnnotation("The matching formula functions, sorted by category then name.")
	@FieldMarkerF
	public ArrayList<FormulaFunction> functions;

	public FunctionSearchResult() {
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(final Bean obj, final NullResultPolicy filterForNested) {
		FunctionSearchResult other = (FunctionSearchResult) obj;
		if (totalCount != other.totalCount && (totalCount == null || other.totalCount == null || !totalCount.equals(other.totalCount)))
			return false;
		if (note != other.note && (note == null || other.note == null || !note.equals(other.note)))
			return false;
		// Example: an ArrayList compared with an ArrayList subclass holding the same entries
		// returns false before BeanUtils3.getField is reached.
		if (functions != other.functions && (functions == null || other.functions == null || functions.getClass() != other.functions.getClass() || !BeanUtils3.getField(functions, other.functions, filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualToUnfiltered(final Bean obj) {
		FunctionSearchResult other = (FunctionSearchResult) obj;
		if (totalCount != other.totalCount && (totalCount == null || other.totalCount == null || !totalCount.equals(other.totalCount)))
			return false;
		if (note != other.note && (note == null || other.note == null || !note.equals(other.note)))
			return false;
		if (functions != other.functions && (functions == null || other.functions == null || functions.getClass() != other.functions.getClass() || !BeanUtils3.getField(functions, other.functions)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With all three fields null the result is 31^3 = 29791. A non-null list contributes
		// ArrayList.hashCode, which depends on its elements in order.
		int hash = 1;
		hash = hash * 31 + (totalCount==null ? 0 : totalCount.hashCode());
		hash = hash * 31 + (note==null ? 0 : note.hashCode());
		hash = hash * 31 + (functions==null ? 0 : functions.hashCode());
		return hash;
	}


	public FunctionSearchResult(final FunctionSearchResult copyFrom, final ArgumentHolder marker) {
		super(copyFrom, null);
		this.totalCount = copyFrom.totalCount;
		this.note = copyFrom.note;
		// A null list is kept as null instead of being passed to ListCopier.copyList.
		this.functions = copyFrom.functions == null ? null : ListCopier.copyList(copyFrom.functions);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final FunctionSearchResult copyFrom) {
		super.assignFrom(copyFrom);
		this.totalCount = copyFrom.totalCount;
		this.note = copyFrom.note;
		this.functions = copyFrom.functions == null ? null : ListCopier.copyList(copyFrom.functions);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor, so the list handling there also applies to copy().
		return new FunctionSearchResult(this, null);
	}
}
