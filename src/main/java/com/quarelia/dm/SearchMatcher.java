package com.quarelia.dm;

import com.quarelia.datamodel.FormattedColumn;
import com.quarelia.datamodel.SearchMode;
import com.quarelia.datamodel.SingleSearchOptions;
import com.quarelia.util.ContextException;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One search of a search and replace block, made ready for the columns of the rows it is run on:
 * the pattern of its search text (as its mode reads it), the text that replaces each match, and the
 * columns that it searches.
 */
class SearchMatcher {

	private final Pattern pattern;

	private final String replacement;

	private final boolean matchEntireCell;

	private final int[] columns;

	private SearchMatcher(Pattern pattern, String replacement, boolean matchEntireCell, int[] columns) {
		this.pattern = pattern;
		this.replacement = replacement;
		this.matchEntireCell = matchEntireCell;
		this.columns = columns;
	}

	/**
	 * The matcher of the search over the given columns, or null where the search has no text or none
	 * of its fields is among the columns.
	 */
	static SearchMatcher create(SingleSearchOptions options, List<FormattedColumn> columns, FormatSettings settings) throws ContextException {
		if (options.searchFor == null || options.searchFor.isEmpty()) {
			return null;
		}
		final List<String> names = options.searchFieldChoice.resolveFields(columns, false, settings);
		final List<Integer> indexes = new ArrayList<>();
		for (FormattedColumn column : columns) {
			if (names.contains(column.getName())) {
				indexes.add(column.columnIndex);
			}
		}
		if (indexes.isEmpty()) {
			return null;
		}
		final int[] searched = new int[indexes.size()];
		for (int i = 0; i < searched.length; i++) {
			searched[i] = indexes.get(i);
		}

		final SearchMode mode = options.searchMode == null ? SearchMode.NORMAL : options.searchMode;
		final String regex;
		String replacement = options.replaceWith == null ? "" : options.replaceWith;
		if (mode == SearchMode.REGEX) {
			regex = options.searchFor;
		} else if (mode == SearchMode.NORMAL) {
			regex = Pattern.quote(options.searchFor);
			replacement = Matcher.quoteReplacement(replacement);
		} else {
			regex = wildcardToRegex(options.searchFor);
			replacement = Matcher.quoteReplacement(replacement);
		}
		final int flags = options.caseSensitive ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
		return new SearchMatcher(Pattern.compile(regex, flags), replacement, options.matchEntireCell, searched);
	}

	/** The search text with * standing for any text and ? for any one character. */
	private static String wildcardToRegex(String text) {
		final StringBuilder regex = new StringBuilder();
		final StringBuilder literal = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					regex.append(Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			regex.append(Pattern.quote(literal.toString()));
		}
		return regex.toString();
	}

	/** Replaces the matches in the searched text values of the row; returns the number of values replaced. */
	@SuppressWarnings("unchecked")
	int apply(List row) {
		int count = 0;
		for (int index : this.columns) {
			if (index >= row.size() || !(row.get(index) instanceof String)) {
				continue;
			}
			final Matcher matcher = this.pattern.matcher((String) row.get(index));
			if (this.matchEntireCell) {
				if (matcher.matches()) {
					row.set(index, matcher.replaceAll(this.replacement));
					count++;
				}
			} else {
				int found = 0;
				while (matcher.find()) {
					found++;
				}
				if (found > 0) {
					row.set(index, matcher.replaceAll(this.replacement));
					count += found;
				}
			}
		}
		return count;
	}
}
