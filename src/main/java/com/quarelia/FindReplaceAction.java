package com.quarelia;

import java.util.Arrays;
import java.util.Objects;

import com.quarelia.bean.Bean;

/**
 * The settings of one find and replace action on the values of a table: which
 * fields it searches, what it searches for and what it puts in place.
 */
public class FindReplaceAction extends Bean<FindReplaceAction> {

	/** The names of the fields to search, or null for all fields. */
	public String[] fieldNames;
	public SearchMode searchMode;
	/** The value to search for. */
	public Object searchForObject;
	/** The name of the parameter that gives the value to search for, or null. */
	public String searchFor_parameterName;
	/** The value to put in place of each match. */
	public Object replaceWithObject;
	/** The name of the parameter that gives the replacement, or null. */
	public String replaceWith_parameterName;
	public boolean matchEntireCell;
	public boolean caseSensitive;

	public FindReplaceAction() {
	}

	public FindReplaceAction(FindReplaceAction copyFrom) {
		this.fieldNames = copyFrom.fieldNames == null ? null : copyFrom.fieldNames.clone();
		this.searchMode = copyFrom.searchMode;
		this.searchForObject = copyFrom.searchForObject;
		this.searchFor_parameterName = copyFrom.searchFor_parameterName;
		this.replaceWithObject = copyFrom.replaceWithObject;
		this.replaceWith_parameterName = copyFrom.replaceWith_parameterName;
		this.matchEntireCell = copyFrom.matchEntireCell;
		this.caseSensitive = copyFrom.caseSensitive;
	}

	@Override
	public Bean copy() {
		return new FindReplaceAction(this);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		final FindReplaceAction o = (FindReplaceAction) obj;
		return Arrays.equals(fieldNames, o.fieldNames) && searchMode == o.searchMode
				&& Objects.equals(searchForObject, o.searchForObject)
				&& Objects.equals(searchFor_parameterName, o.searchFor_parameterName)
				&& Objects.equals(replaceWithObject, o.replaceWithObject)
				&& Objects.equals(replaceWith_parameterName, o.replaceWith_parameterName)
				&& matchEntireCell == o.matchEntireCell && caseSensitive == o.caseSensitive;
	}

	@Override
	public int hashCode() {
		return Objects.hash(Arrays.hashCode(fieldNames), searchMode, searchForObject, searchFor_parameterName,
				replaceWithObject, replaceWith_parameterName, matchEntireCell, caseSensitive);
	}
}
