/*
 * Converts cell values to dates and picks a converter to suit a format pattern. convert passes
 * Date values through, maps null and blank strings to null, and parses other strings with the
 * shared DateFormatCache, throwing errors built by errorFactory. forPattern classifies the
 * pattern's tokens, including the letters 's' and 'S', and returns a format, adjusting,
 * truncating, time-only or plain converter.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.DateFormatCache;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtil;

import java.text.DateFormat;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Date;

class DateConverter extends ValueConverter {
    /**
     * Filled by the static initializer; indices 0 and 2 supply the message keys for convert's
     * errors, and index 1 is a term tested in forPattern.
     */
    private static final String[] decodedStrings;
    
    protected final DateFormatCache dateParser;

    public DateConverter(final FormatSettings cellConverterContext, final ErrorFactory errorFactory, final DateFormatCache dateParser) {
        super(com.quarelia.util.TypeTokens.DATE, cellConverterContext, errorFactory);
        this.dateParser = dateParser;
    }

    
    @Override
	public Object convert(Object obj) throws ConversionException {
        if (obj == null) {
            return null;
        }
        // Blank strings count as missing, so "  " yields null rather than a parse error, and only
        // the trimmed text is parsed.
        if (obj instanceof String) {
            String trim = StringUtil.trim((String) obj);
            if (trim.length() == 0) {
                return null;
            }
            obj = trim;
        }
        if (obj instanceof Date || obj instanceof String) {
            final Object origCellValue = obj;
            if (obj instanceof String) {
            	try {
                obj = dateParser.parseDate((String) obj);
                if (obj == null) {
                    throw errorFactory.create(Messages.get(decodedStrings[2]), () -> "" + ObjectFormatter.format(origCellValue, this.context) + "");
                }
            	}
            	catch (Exception ex) {
            		// Any parse exception is reported with its caller, then rethrown with the
            		// original value's formatted text and the exception as cause.
            		ErrorReporter3.reportWithCaller(ex);
            		
            		throw errorFactory.create(Messages.get(decodedStrings[2]), () -> "" + ObjectFormatter.format(origCellValue, this.context) + "", ex);
            	}
            }
            
            return obj;
        }
        
        // Effectively final copy for the lambda, which formats the rejected value, such as an
        // Integer, with this converter's context.
        final Object o2 = obj;
        throw errorFactory.create(Messages.get(decodedStrings[0]), () -> ObjectFormatter.format(o2, this.context));
    }

    /**
     * A non-null DateFormat gets a FormatConverter bound to it, and null falls back to a plain
     * DateConverter that relies only on the parser cache.
     */
    protected static ValueConverter create(final DateFormatCache dateParserCache, final FormatSettings context, final DateFormat dateFormat, final ErrorFactory errorFactory) {
        if (dateFormat != null) {
            return new FormatConverter(context, errorFactory, dateParserCache, dateFormat);
        }
        return new DateConverter(context, errorFactory, dateParserCache);
    }
    
    
    static ValueConverter forPattern(final DateFormatCache dateParserCache, final FormatSettings context, final String formatStr, final ErrorFactory errorFactory) {
 
    	ArrayList<String> tokens = DateFormatTokens.tokenize(formatStr);
    	
    	String defFormatStr = ValueConverter.getDefaultFormat();
    	
        final ZoneId zoneId = context.zoneId;
        
        final String defaultDateFormatString = defFormatStr;
        
		boolean termDate = DateFormatTokens.matchesPrimaryTerm(tokens);
		boolean termTime = DateFormatTokens.matchesTertiaryTerm(tokens);
		
		
		// Built before any branching, returned by most branches and also handed to
		// TruncatingDateConverter as its fallback.
		DateConverter defaultUncontoversialDateConverter = createFromPattern(dateParserCache, context, formatStr, errorFactory);
		
		// Without a tertiary term, a matching term selects a first-day-of-month or
		// first-day-of-year adjuster, checked in that order; otherwise the default converter is
		// kept.
		if (termDate && !DateFormatTokens.matchesAnyTerm(tokens)) {
			
			if (!termTime) {
				
				if (DateFormatTokens.containsTerm(tokens, decodedStrings[1]))
					return new AdjustedDateConverter(context, errorFactory, dateParserCache, TemporalAdjusters.firstDayOfMonth(), ChronoUnit.DAYS);
				
				if (DateFormatTokens.containsTerm(tokens, ""))
					return new AdjustedDateConverter(context, errorFactory, dateParserCache, TemporalAdjusters.firstDayOfYear(), ChronoUnit.DAYS);
			}
			return defaultUncontoversialDateConverter;
		}
		
		if (termTime && !DateFormatTokens.matchesSecondaryTerms(tokens)) {
			return defaultUncontoversialDateConverter;
		}
		
		//case A2. There are terms but none of them are date/time
		if (!termDate && !termTime) {
			return defaultUncontoversialDateConverter;
		}
    	
		
		//case B.  There are date terms but no time terms.
		
		if (!termTime) {
			// Reached only with a primary term that also satisfies matchesAnyTerm and no tertiary
			// term, so dates use DAYS precision with no adjuster.
			return new AdjustedDateConverter(context, errorFactory, dateParserCache, null, ChronoUnit.DAYS);
		}
		
		boolean hasLowerS = DateFormatTokens.containsLetter(tokens, 's');
		boolean hasUpperS = DateFormatTokens.containsLetter(tokens, 'S');

		
		if (hasUpperS && !hasLowerS) {// millis are not supported, use default converter
			return defaultUncontoversialDateConverter;
		}
		// Both letters, or a zone with fixed offsets, leads to a specialized converter; for
		// example 's' alone in a zone without fixed offsets fails this test and falls through to
		// the default at the end.
		if ((hasLowerS && hasUpperS) || TruncatingDateConverter.hasFixedOffsets(zoneId)) {
			
			// With a primary term the result stays a full date: both letters keep a plain
			// DateConverter, 's' truncates to seconds, and neither truncates to minutes.
			if (termDate) {
				
				if (hasLowerS && hasUpperS)
					return new DateConverter(context, errorFactory, dateParserCache);

				if (hasLowerS)
					return new TruncatingDateConverter(context, errorFactory, dateParserCache, ChronoUnit.SECONDS, defaultUncontoversialDateConverter);
				
				return new TruncatingDateConverter(context, errorFactory, dateParserCache, ChronoUnit.MINUTES, defaultUncontoversialDateConverter);
				
			}
			
			//There are no actual date terms.  Let's keep time separate.
			
			if (hasLowerS && hasUpperS)
				return new TimeValueConverter(context, errorFactory, dateParserCache, null);
			// Without a primary term the time-only converter gets SECONDS for 's' alone, null when
			// both letters appear, and MINUTES otherwise.
			if (hasLowerS)
				return new TimeValueConverter(context, errorFactory, dateParserCache, ChronoUnit.SECONDS);
			
				TimeValueConverter result1 = new TimeValueConverter(context, errorFactory, dateParserCache, ChronoUnit.MINUTES);
				
				// The minutes case also resets the shared default format when no Bean registry
				// instance exists.
				if (Bean.getRegistryInstance() == null) {
					ValueConverter.setDefaultFormat("");
				}
				
				return result1;
		}
		// Reached with 's' alone or no seconds letter, in a zone without fixed offsets.
		return defaultUncontoversialDateConverter;
	}
    
    
    static DateConverter createFromPattern(final DateFormatCache dateParserCache, final FormatSettings context, final String formatStr, final ErrorFactory errorFactory) {
        final DateFormat format = new DateFormatSpec(formatStr, context, -1).getFormat();
        return new FormatConverter(context, errorFactory, dateParserCache, format);
    }
    
    static {
		// Splits the packed text into chunks, each length read from the character after the
		// previous chunk, and decodes each chunk into the next array slot.
		String[] strings = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '"';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			// each character is xored with 45 and a key cycling over seven values
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 37;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 74;
						break;
					case 3:
						key = 98;
						break;
					case 4:
						key = 25;
						break;
					case 5:
						key = 109;
						break;
					default:
						key = 54;
						break;
				}
				// The key cycle restarts for every chunk because index is reset to zero per chunk.
				chars[index] = (char) (chars[index] ^ (45 ^ key));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		decodedStrings = strings;
	}

}
