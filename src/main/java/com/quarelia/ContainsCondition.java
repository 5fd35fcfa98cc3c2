/*
 * Text filter that tests whether a value contains a search string, both for single values and for
 * whole table columns. matchesValue picks one of four strategies from the inherited searchMode,
 * caseSensitive and accentSensitive flags. createCondition turns the inherited search pattern into
 * a column filter through createPatternFilter.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.util.Locales;
import com.quarelia.util.TextSearch;
import java.util.regex.Pattern;

public class ContainsCondition extends TextSearchFilterBase {
	
    public ContainsCondition() {
    }
    
	@Override
	public AbstractOperator getComparator() {
		return ContainsOperator.INSTANCE;
	}
	
	@Override
	public boolean matchesValue(Object value, Object compareTo) {
        // A null value or a null search text never matches.
        if (value != null && compareTo != null) {
            String valueString = value.toString();
            String compareString = compareTo.toString();
            
            // Normal, accent-sensitive search uses plain String.contains. Without case sensitivity
            // both sides are upper-cased first, so "Hello World" contains "world" because "HELLO
            // WORLD" contains "WORLD".
            if (searchMode == SearchMode.NORMAL && accentSensitive) {
                if (!caseSensitive) {
                    valueString = valueString.toUpperCase(Locales.CASE_LOCALE);
                    compareString = compareString.toUpperCase(Locales.CASE_LOCALE);
                }
                return valueString.contains(compareString);
            }
            
            // Reached only for accent-sensitive searches in a mode other than NORMAL, which use
            // the regex built by toSearchPattern.
            if (accentSensitive && caseSensitive) {
            	Pattern pattern = Pattern.compile(toSearchPattern((Object) compareString), Pattern.UNICODE_CASE);
            	return pattern.matcher(valueString).find();
            }
            
            if (accentSensitive && !caseSensitive) {
            	Pattern pattern = Pattern.compile(toSearchPattern((Object) compareString), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            	return pattern.matcher(valueString).find();
            }

	        // Every accent-insensitive search lands here, whatever the case flag and search mode.
	        TextSearch search = TextSearch.createLiteral(compareString, false);
	        int index = search.find(valueString);
	        return index >= 0;
        }
        return false;
    }


    @Override
	public SelectionTreeNode createCondition(final DataTable2 dataTable, final int columnIndex, final Object compareTo) {
        // compareTo must be non-null, because its toString is passed on.
        final String pattern = toSearchPattern(compareTo);
        return createPatternFilter(pattern, dataTable, columnIndex, compareTo.toString());
    }

    // Start of generated code ----------------------
	public ContainsCondition(ContainsCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(ContainsCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new ContainsCondition(this, null);
	}
}
