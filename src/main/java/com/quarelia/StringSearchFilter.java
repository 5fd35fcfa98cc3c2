/*
 * A text-search filter that turns a filter value into a selection node over a table column, and
 * tests single values against it. createCondition picks the node: a RowSetSelection for null, a
 * PatternNode for a string value on a string column, otherwise a BreakdownIdentifier. matchesValue
 * compares a single value by plain equality, by a regular expression from toSearchPattern, or by a
 * literal text search. Both methods read the inherited accentSensitive, caseSensitive and
 * searchMode settings. The static initializer fills wrapPatterns once, and its entries are placed
 * around the regular expressions built here.
 */
package com.quarelia;

import java.util.Date;
import java.util.regex.Pattern;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.Locales;
import com.quarelia.util.TextSearch;
import com.quarelia.util.ValueUtils;

public class StringSearchFilter extends TextSearchFilterBase {

	private static final String[] wrapPatterns ;
	
	static {
		String[] table = new String [4] ;
		int idx = 0 ;
		String encoded = "" ;
		int encodedLength = encoded.length();
		int segmentLength = 2 ;
		int pos = -1 ;
		int key = 48 ;
		// the table is stored in two encoded segments, each with its own key
		if (encodedLength != 0) while (true) {
			pos ++;
			table[idx++] = decode(encoded.substring(pos, pos + segmentLength), key);
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue ;
			}
			if (key == 93) {
				break ;
			}
			encoded = "" ;
			encodedLength = encoded.length();
			segmentLength = 2 ;
			pos = -1 ;
			key = 93 ;
		}
		wrapPatterns = table ;
	}

	/**
	 * XORs each char with the key combined with one of seven masks, cycled by the char's position,
	 * and returns the interned string.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0 ;
		do {
			int mask ;
			switch (i % 7) {
			case 0:
				mask = 72 ;
				break ;
			case 1:
				mask = 16 ;
				break ;
			case 2:
				mask = 102 ;
				break ;
			case 3:
				mask = 109 ;
				break ;
			case 4:
				mask = 27 ;
				break ;
			case 5:
				mask = 103 ;
				break ;
			default:
				mask = 23 ;
				break ;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i ++;
		} while (i < chars.length) ;
		return new String(chars).intern();
	}

	public StringSearchFilter() {
		super();
	}

	@Override
	public boolean isTextMatch() {
		return true ;
	}

	@Override
    public SelectionTreeNode createCondition(final DataTable2 table, final int field, final Object filterValue) {

		// Each early return below happens only when flowState is zero. Otherwise every branch
		// falls through to the next one, and the method ends with a BreakdownIdentifier.
		int flowState = AbstractOperator.getInitState3();

		// TEXT SEARCH
		if (filterValue == null) {
			SelectionTreeNode selection = new RowSetSelection(table,field);
			if (flowState == 0) return selection;
		}

		if (table.isStringColumn(field) && filterValue instanceof String) {

			if (!this.accentSensitive) {
				// Accent-insensitive matching is given the raw string value rather than a regular
				// expression built by toSearchPattern.
				final PatternSpec pattern = new PatternSpec(new String[] {(String)filterValue}, true, 3, caseSensitive, accentSensitive);
				SelectionTreeNode node = new PatternNode(table,field,pattern);
				if (flowState == 0) return node;
			}

			// If we got this far - do custom stuff
			String converted = toSearchPattern(filterValue.toString());
			converted = wrapPatterns[1] + converted + wrapPatterns[2] ;

			final PatternSpec pattern = new PatternSpec(new String[] {converted}, true, 5, caseSensitive, accentSensitive);
			SelectionTreeNode node = new PatternNode(table,field,pattern);
			if (flowState == 0) return node;
		}

		return new BreakdownIdentifier(table, field, filterValue);
	}

	@Override
    public SelectionTreeNode createValueFilter(DataTable2 table,
			int field, Object value) {

		// Only dates, numbers, strings and null get a single-value filter. Any other type returns
		// null, meaning no value filter.
		if (value instanceof Date || value instanceof Number || value instanceof String || value == null) {
			return new BreakdownIdentifier(table,field,value);
		}

		return null;
	}

	@Override
    public AbstractOperator getComparator() {
		return EqualsOperation.INSTANCE ;
	}

	@Override
    protected IndexSelection createLongValue(long v1) {
		// Selects exactly the one long value, as an equals operator needs.
		return LongInterval.exactly(v1);
	}
	
	@Override
	public boolean matchesValue(Object v, Object p) {
		
		// bypass regex handling for non string values on a quick search
		if (v instanceof String && p instanceof String) {

			if (v == null || p == null ) return false ;
	
			String str = v.toString() ;
			String values = p.toString() ;
	
			// Only NORMAL mode with accent sensitivity compares whole strings. For example, "abc*"
			// case-insensitively equals "ABC*" but never "abcd".
			if (searchMode == SearchMode.NORMAL && accentSensitive) {
				// Quick search: simple string equality comparison IGNORING
				// embedded '*' chars and other regex pattern strings.
				if (!caseSensitive) {
					str = str.toUpperCase(Locales.UPPER_LOCALE) ;
					values = values.toUpperCase(Locales.UPPER_LOCALE) ;	
				}
				return str.equals(values);
	
			} else {
				// Some sort of regex needed
				String regex = toSearchPattern(values) ;
				// Uses wrapPatterns entries 0 and 3, while createCondition wraps with entries 1
				// and 2. The pattern is compiled again on every call.
				regex = wrapPatterns[0] + regex + wrapPatterns[3] ;
				if (accentSensitive && caseSensitive) {
					return Pattern.compile(regex,Pattern.UNICODE_CASE).matcher(str).find() ;
				} else if (accentSensitive && !caseSensitive) {
					return Pattern.compile(regex,Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE).matcher(str).find() ;
				} else {
					// Accent-insensitive matching ignores the built regex and searches for the raw
					// value literally.
					return TextSearch.createLiteral(values,false).matches(str) ;
				}
			}
		} else if (this.getComparator().isUnary() && !this.accentSensitive) {
			
			// coerce a compare
			return (new CollatorComparator().compare(v,p) == 0) ;
			
		} else {
				// Reached when the values are not both strings and either the comparator is not
				// unary or the filter is accent-sensitive.
				return ValueUtils.equalObjects(v, p ) ;
		}
	}

	/**
	 * Adds no fields of its own. The superclass copy constructor copies accentSensitive,
	 * caseSensitive and searchMode.
	 */
	public StringSearchFilter(StringSearchFilter copyFrom, CopyMarker marker) {
		super(copyFrom, null);
	}

	@BeanGenerated
	protected void copyValuesFrom(StringSearchFilter copyFrom) {
		super.copyValuesFrom(copyFrom);
	}

	@Override
	@BeanGenerated
	public Bean copy() {
		return new StringSearchFilter(this, null);
	}
	
}
