package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.quarelia.bean.Bean;
import com.quarelia.util.TaskNode;

/**
 * The settings of one find and replace action on the values of a table: which
 * fields it searches, what it searches for and what it puts in place.
 */
public class FindReplaceAction extends Action3<FindReplaceAction> {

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

	/**
	 * Replace the matches of the search value in the searched fields of the
	 * table: the whole cell when {@link #matchEntireCell}, else each match in
	 * the cell's text.
	 */
	@Override
	protected void execute(DataTable table, boolean flag, boolean flag2, DataTable2 context, OrderedName name, TaskNode task,
			Component parent, ItemHolder2 metadata) {
		if (searchForObject == null) {
			return;
		}
		final Pattern pattern = createPattern(searchForObject.toString());
		final String replacement = replaceWithObject == null ? "" : replaceWithObject.toString();
		for (int column = 0; column < table.getColumnCount(); column++) {
			if (fieldNames != null && !Arrays.asList(fieldNames).contains(table.getColumnName(column))) {
				continue;
			}
			for (int row = 0; row < table.getRowCount(); row++) {
				final Object value = table.getValue(column, row);
				if (!(value instanceof String)) {
					continue;
				}
				final Matcher matcher = pattern.matcher((String) value);
				if (matchEntireCell) {
					if (matcher.matches()) {
						table.setValue(column, row, replacement);
					}
				} else if (matcher.find()) {
					table.setValue(column, row, matcher.replaceAll(searchMode == SearchMode.REGEX ? replacement
							: Matcher.quoteReplacement(replacement)));
				}
			}
		}
	}

	/**
	 * The parameters that give the action its values: the one for the value to search for and the one for the
	 * replacement, where the action names them.
	 */
	public List<ParameterBase> getItems() {
		final List<ParameterBase> items = new ArrayList<ParameterBase>();
		if (searchFor_parameterName != null) {
			items.add(new SearchForParameter(this, searchFor_parameterName));
		}
		if (replaceWith_parameterName != null) {
			items.add(new ReplaceFilter(this, replaceWith_parameterName));
		}
		return items;
	}

	/**
	 * The action in one line, for the title of its editor: what it searches for and what it puts in place, each
	 * value written in the given settings, or the name of the parameter that gives it.
	 */
	public String getDescription(com.quarelia.util.FormatSettings format) {
		return describe(searchForObject, searchFor_parameterName, format) + " \u2192 "
				+ describe(replaceWithObject, replaceWith_parameterName, format);
	}

	private static String describe(Object value, String parameterName, com.quarelia.util.FormatSettings format) {
		if (parameterName != null) {
			return parameterName;
		}
		return "\"" + ObjectFormatter.format(value, format) + "\"";
	}

	/** Drops the parameters of the action: its values stay as they are, no parameter gives them any more. */
	public void updateActions() {
		searchFor_parameterName = null;
		replaceWith_parameterName = null;
	}

	private Pattern createPattern(String text) {
		final String regex;
		if (searchMode == SearchMode.REGEX) {
			regex = text;
		} else if (searchMode == SearchMode.WILDCARDS || searchMode == SearchMode.WILDCARD) {
			final StringBuilder b = new StringBuilder();
			for (String part : text.split("(?<=[*?])|(?=[*?])")) {
				b.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
			}
			regex = b.toString();
		} else {
			regex = Pattern.quote(text);
		}
		return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
	}

	/** The parameter that gives the value to search for, as {@link ReplaceFilter} gives the replacement. */
	private static final class SearchForParameter extends ParameterBase {

		private final FindReplaceAction target;

		SearchForParameter(FindReplaceAction target, String name) {
			super(name);
			this.target = target;
		}

		@Override
		public boolean update(List<Object> row, com.quarelia.util.FormatSettings format) {
			final Object newSearch = ArgumentConverter.singleArgument(row, key);
			if (com.quarelia.bean.BeanUtils3.areEqual(target.searchForObject, newSearch)) {
				return false;
			}
			target.searchForObject = newSearch;
			return true;
		}

		@Override
		public void clear() {
			target.searchForObject = null;
		}

		@Override
		public void setParameterName(String searchFor) {
			super.setParameterName(searchFor);
			target.searchFor_parameterName = searchFor;
		}
	}
}
