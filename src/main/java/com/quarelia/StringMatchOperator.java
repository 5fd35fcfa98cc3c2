package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Locales;
import com.quarelia.util.TextSearch;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringMatchOperator extends TextSearchFilterBase {
	
	private static final String[] prefixes;

	// decodes the stored strings; each part after the first is preceded by its length
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u0002';
		int position = -1;
		if (encodedLength != 0) while (true) {
			position++;
			char[] chars = encoded.substring(position, position + partLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 18;
						break;
					case 1:
						mask = 15;
						break;
					case 2:
						mask = 22;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 7;
						break;
					case 5:
						mask = 87;
						break;
					default:
						mask = 53;
						break;
				}
				chars[index] = (char) (chars[index] ^ (85 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += partLength) < encodedLength) {
				partLength = encoded.charAt(position);
			} else {
				break;
			}
		}
		prefixes = decoded;
	}

	public StringMatchOperator() {}
	

	@Override 
	public AbstractOperator getComparator() {
		return ContainsOperator.INSTANCE;
	}
	
	
	/**
	 * Tests whether the field value starts with the user value,
	 * following the case, accent and search mode settings
	 */
	@Override public boolean matchesValue(Object leftHandSide, Object rightHandSide) {
		if ( leftHandSide == null || rightHandSide == null )
			return false; // no match for null
		
		String itemPattern = leftHandSide.toString();
		String searchPattern = rightHandSide.toString();
		
		if ( searchMode == SearchMode.NORMAL && accentSensitive ) {
			if( !caseSensitive ) {
				itemPattern = itemPattern.toUpperCase( Locales.CASE );
				searchPattern = searchPattern.toUpperCase( Locales.CASE );
			}
			return itemPattern.startsWith(searchPattern);
		}
		String patternText = toSearchPattern( searchPattern );
		String pattern = prefixes[0] + patternText;
			
		//handle accent sensitive settings by regex
		if (accentSensitive && caseSensitive) {
			Matcher m = Pattern.compile(pattern, Pattern.CANON_EQ).matcher(itemPattern);
			return m.find() && m.start() == 0;
			
		} else if (accentSensitive && !caseSensitive) {
			Matcher m = Pattern.compile(pattern, Pattern.CANON_EQ | Pattern.CASE_INSENSITIVE).matcher(itemPattern);
			return m.find() && m.start() == 0;
		}

		
		// handle starts with, but accent and case insensitive
		return 0 == TextSearch.createLiteral( searchPattern, false ).find(itemPattern);
	}
	
	
	/**
	 * Creates a nodefilter for processing searches
	 */
	@Override public SelectionTreeNode createCondition(DataTable2 context, int columnIndex, Object valueObj) {
		String value = (String)valueObj;
		
		String searchPattern = toSearchPattern(value);
		String pattern = prefixes[1] + searchPattern;
		
		return createPatternFilter(pattern, context, columnIndex, value);
	}

	public StringMatchOperator(StringMatchOperator copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(StringMatchOperator copyFrom) {
		super.copyFields(copyFrom);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new StringMatchOperator(this, null);
	}

	
}
