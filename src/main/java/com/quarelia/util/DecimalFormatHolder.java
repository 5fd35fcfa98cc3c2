/*
 * Lazily gives each thread its own number format, built from one fixed set of settings: the
 * pattern, integer and fraction digit counts, grouping size and symbols.
 */
package com.quarelia.util;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;

class DecimalFormatHolder extends ThreadLocalFormat<NumberFormat> {
	
    final String pattern; 
    final int integerDigits; 
    final int fractionDigits;
    final int groupingSize;
    final DecimalFormatSymbols symbols;

    DecimalFormatHolder(String pattern, int integerDigits, int fractionDigits, int groupingSize, DecimalFormatSymbols symbols) {
        super();
        this.pattern = pattern;
        this.integerDigits = integerDigits;
        this.fractionDigits = fractionDigits;
        this.groupingSize = groupingSize;
        this.symbols = symbols;
    }

    @Override
    protected NumberFormat create() {
        // The base get() caches what this returns, so it runs once per thread unless it returns
        // null.
        return NumberFormatFactory.createFormatWithSymbols(pattern, integerDigits, fractionDigits, groupingSize, symbols);
    }
}
