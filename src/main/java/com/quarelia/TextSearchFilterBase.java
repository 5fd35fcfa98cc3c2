package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanGenerated;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.PropertyFilter;
import com.quarelia.util.Locales;
import com.quarelia.util.TextUtil;

public abstract class TextSearchFilterBase extends BaseFilter<AbstractOperator, TextSearchFilterBase, SearchOptionsPanel> {

	private static boolean compatMode = false;
	private static final String[] errorMessages;

	static {
		String[] table = new String [2] ;
		int idx = 0 ;
		String encoded = "" ;
		int encodedLength = encoded.length();
		setCompatMode(false) ;

		int segmentLength = 15 ;
		int pos = -1 ;
		if (encodedLength != 0) while (true) {
			pos ++;
			table[idx++] = decode(encoded.substring(pos, pos + segmentLength)) ;
			if ((pos += segmentLength) < encodedLength) {
				segmentLength = encoded.charAt(pos);
				continue ;
			}
			break ;
		}
		errorMessages = table ;
	}

	private static String decode(String segment) {
		char[] chars = segment.toCharArray();
		int i = 0 ;
		do {
			int mask ;
			switch (i % 7) {
			case 0:
				mask = 22 ;
				break ;
			case 1:
				mask = 122 ;
				break ;
			case 2:
				mask = 36 ;
				break ;
			case 3:
				mask = 10 ;
				break ;
			case 4:
				mask = 58 ;
				break ;
			case 5:
				mask = 52 ;
				break ;
			default:
				mask = 98 ;
				break ;
			}
			chars[i] = (char) (chars[i] ^ (12 ^ mask));
			i ++;
		} while (i < chars.length) ;
		return new String(chars).intern();
	}

	@BeanProperty
    public boolean accentSensitive = true;
    public boolean caseSensitive = false;
    public SearchMode searchMode = SearchMode.NORMAL;

    public TextSearchFilterBase() {
    }
    
	protected SelectionTreeNode createPatternFilter(String patternStr, DataTable2 table, int field, String rawStrVal) {

        PatternSpec pattern = null ;

		if (!accentSensitive) {
			pattern = new PatternSpec(new String[] {rawStrVal}, true, 4, caseSensitive,accentSensitive);
		} else { 
			pattern = new PatternSpec(patternStr, true, 5, caseSensitive,accentSensitive);
		}

        if (field<0) {
        	return new RangeNode(pattern);
        } else {
        	return new PatternNode(table, field, pattern);
        }
	}
	
    /**
     * The rows of the table whose field matches the value under this filter's search mode;
     * the operators that test otherwise override it.
     */
	public SelectionTreeNode createCondition(final DataTable2 table, final int field, final Object value) {
		return createPatternFilter(toSearchPattern(value), table, field, value == null ? null : value.toString());
	}

    /**
     * The condition for the value, for the operators that treat a missing (null) value on their own:
     * they answer null themselves and hand the other values on to this, the condition of the value.
     */
	public SelectionTreeNode createNullCheckedCondition(final DataTable2 table, final int field, final Object value) {
		return createCondition(table, field, value);
	}

    /**
     * The filter of the rows whose field holds just the given value, for the operators that can
     * filter by one plain value (equals, not equals); null where the operator has none.
     */
	public SelectionTreeNode createValueFilter(final DataTable2 table, final int field, final Object value) {
		return null;
	}

    /**
     * The rows whose long value this operator selects, for the operators that compare longs;
     * the text searches select none this way.
     */
	protected IndexSelection createLongValue(final long value) {
		return null;
	}

    /**
     * The selection of the rows whose long value this operator selects ({@link #createLongValue(long)}),
     * or null where the operator selects none that way.
     */
	@Override
	public AbstractCachedBitSet get(final int value) {
		return createLongPredicate(value);
	}

	/**
	 * The positions among the rows that the operator selects for the index, as {@link #createLongValue(long)} selects
	 * them; none where it selects none that way.
	 */
	public java.util.BitSet matchRange(final int rowCount, final int columnIndex) {
		final IndexSelection range = createLongValue(columnIndex);
		return range == null ? new java.util.BitSet(rowCount) : range.getBits(rowCount);
	}

	public AbstractCachedBitSet createLongPredicate(final long value) {
		final IndexSelection range = createLongValue(value);
		return range == null ? null : new RangeNode(range);
	}

    /**
     * The group that joins the conditions of several filter values: a row matches any of them
     * ({@link PartialCache}); the negated operators keep the rows that match none (NotEqualsMatcher).
     */
	protected NodeContainer createFilter() {
		return new PartialCache();
	}

    protected String toSearchPattern(final Object filterValue) {
		if (filterValue == null) return null;

		if (searchMode==SearchMode.REGEX) return filterValue.toString();
		if (searchMode==SearchMode.WILDCARDS) return TextUtil.wildcardToRegex(filterValue.toString(), false);

		return java.util.regex.Pattern.quote(filterValue.toString());
    }

	@Override
	public final boolean compareValues(Object val1, Object val2) {

		// numbers of different types are compared as doubles
		if (val1 instanceof Number && val2 instanceof Number && val1.getClass() != val2.getClass()) {
			return compareValues(
					Double.valueOf(((Number)val1).doubleValue()),
					Double.valueOf(((Number)val2).doubleValue())) ;			

		// test for parity in text and non text search modes
		} else if (val1 != null && val2 != null && val1.getClass() != val2.getClass()) { // mismatching value types	
			return matchesValue(val1.toString(), val2.toString()) ;
			
		} else if (!caseSensitive && (val1 instanceof String) && (val2 instanceof String)) {
			String str1 = null, str2 = null;
			if (val1 != null) str1 = ((String)val1).toUpperCase(Locales.UPPER_LOCALE);
			if (val2 != null) str2 = ((String)val2).toUpperCase(Locales.UPPER_LOCALE);
			return matchesValue((Object)str1, (Object)str2);	
		} else {
			return matchesValue(val1, val2);
		}
		
	}
	
	protected abstract boolean matchesValue(Object v1, Object p1) ;

	/** Whether the filter matches the text of the values (a text search) rather than comparing them. */
	public boolean isTextMatch() {
		return false;
	}

	/** The kind of field the filter takes: text for a text search (the field's text is matched), else any. */
	@Override
	public ValueKind getOperandType() {
		return isTextMatch() ? ValueKind.TEXT : ValueKind.ANY;
	}

	public abstract AbstractOperator getComparator();

	@Override
	public AbstractOperator getOperation() {
		return getComparator();
	}

	public boolean usesSpecialSearch() {
		return false;
	}

	/** Whether the filter keeps the values that the search does not match (NotEqualsMatcher). */
	public boolean isNegatable() {
		return false;
	}

	@Override
	public int lengthOf(final DataTable2 table, final int node) {
		final AbstractNode an = table.getNode(node) ;
		if (an == null) throw new IllegalArgumentException(errorMessages[1] + node + errorMessages[0]) ;
		SortableField list = null;

		if (an.isPlain() && !this.caseSensitive) {
			list = an.asList();
			if (list.isSpecial2()) {
				final String [] tokens = an.getVariable().getTokens() ;
				return tokens.length ;
			}
		}
		
		return super.lengthOf(table, node);
	}

	@Override
	@BeanGenerated
	public boolean propertiesEqual(Bean obj, PropertyFilter filterForNested) {
		TextSearchFilterBase other = (TextSearchFilterBase) obj;
		if (accentSensitive != other.accentSensitive) {
			return false;
		}
		if (caseSensitive != other.caseSensitive) {
			return false;
		}
		if (searchMode != other.searchMode) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public boolean propertiesEqual(Bean obj) {
		TextSearchFilterBase other = (TextSearchFilterBase) obj;
		if (accentSensitive != other.accentSensitive) {
			return false;
		}
		if (caseSensitive != other.caseSensitive) {
			return false;
		}
		if (searchMode != other.searchMode) {
			return false;
		}
		return true;
	}

	@Override
	@BeanGenerated
	public int hashCode() {
		int flowState = AbstractOperator.getInitState3();
		int result = 1;
		result = result * 31 + (accentSensitive ? 1231 : 1237);
		result = result * 31 + (caseSensitive ? 1231 : 1237);
		result = result * 31 + (searchMode == null ? 0 : searchMode.ordinal());
		if (flowState != 0) {
			Bean.setStateData(new String[3]);
		}
		return result;
	}

	public TextSearchFilterBase(TextSearchFilterBase copyFrom, CopyMarker marker) {
		super(copyFrom, null);
		accentSensitive = copyFrom.accentSensitive;
		caseSensitive = copyFrom.caseSensitive;
		searchMode = copyFrom.searchMode;
	}

	@BeanGenerated
	protected void copyValuesFrom(TextSearchFilterBase copyFrom) {
		super.copyValuesFrom(copyFrom);
		accentSensitive = copyFrom.accentSensitive;
		caseSensitive = copyFrom.caseSensitive;
		searchMode = copyFrom.searchMode;
	}
	
	public static void setCompatMode(boolean state) {
		compatMode = state ;
	}

	public static boolean isCompatMode() {
		return compatMode ;
	}
	
	public static boolean isStrict() {
		return !isCompatMode() ;
	}


}
