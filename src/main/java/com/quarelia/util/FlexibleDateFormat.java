package com.quarelia.util;

import com.quarelia.PatternTokenizer;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A SimpleDateFormat with extra parsing fallbacks. Instances are shared per set of constructor arguments
 * through {@link #getInstance(String, boolean, FormatSettings)}.
 */
@SeeAlso("com.quarelia.util.collections.mapcache.ThreadLocalHashMap()")
public final class FlexibleDateFormat extends SimpleDateFormat {

    /**
     * Second instance used for parsing and formatting when this one can't handle the input.
     */
    FlexibleDateFormat fallback;

    /**
     * Whether the grouping separator may be removed from the input before parsing.
     */
    boolean groupingStripped;

    char groupingSeparator;

    DecimalFormat numberFormat;

    /**
     * Instances already built, keyed by their arguments.
     */
    @SeeAlso({"com.quarelia.util.collections.mapcache.ThreadLocalHashMap()"})
    private static final ThreadLocalCache<DateFormatSpec, FlexibleDateFormat> cache;

    static final boolean assertionsDisabled;
	private static final String[] lookupStrings;

    @SeeAlso({
        "java.text.SimpleDateFormat(java.lang.String, java.util.Locale)",
        "java.text.SimpleDateFormat.setTimeZone(java.util.TimeZone)",
        "java.text.SimpleDateFormat.setLenient(boolean)",
        "com.quarelia.util.datavalue.date.EnhancedDateFormat.setLenient(boolean)",
        "com.quarelia.util.datavalue.date.EnhancedDateFormat.setTimeZone(java.util.TimeZone)",
        "java.text.NumberFormat.setParseIntegerOnly(boolean)"
    })
    FlexibleDateFormat(String pattern, boolean lenient, FormatSettings options) {
    	super(pattern, options.locale);
        super.setLenient(lenient);
    	super.setTimeZone(options.timeZone);
    	options.format.applyTo(this);
    	workCalendar = CalendarFactory.calendarFor(options);
    	
    	DecimalFormatSymbols dfs = new DecimalFormatSymbols(options.locale);
    	groupingSeparator = dfs.getGroupingSeparator();

		// We will prepare a backup number format parser, in which we never parse grouping characters.
    	// We do this if we're parsing a known pattern which doesn't already contain the grouping character.
    	if (DateFormatSpec.knownPatterns.contains(pattern) && pattern.indexOf(groupingSeparator) < 0) {
    		groupingStripped = true;
    		numberFormat = new DecimalFormat(lookupStrings[3], dfs);
    		numberFormat.setParseIntegerOnly(true);
    	}
    	
    	// Without an era field, a pattern containing lookupStrings[0] gets a fallback built from a rewritten pattern.
    	if (pattern.indexOf('G') < 0 && pattern.indexOf(lookupStrings[0]) >= 0) {
    		fallback = FlexibleDateFormat.getInstance(TextUtil.replace(pattern, lookupStrings[6], lookupStrings[10]), lenient, options);
    		fallback.setLenient(lenient);
    		fallback.setTimeZone(options.timeZone);
    	}
    	
    	updateTwoDigitYearWindow();
        if (Bean.getRegistryInstance() == null) {
            DateRangeSeries.setContexts(new Bean[5]);
        }
    }
    
    @Override
    @SeeAlso({"java.text.SimpleDateFormat.setLenient(boolean)", "com.quarelia.util.datavalue.date.EnhancedDateFormat.setLenient(boolean)"})
    public void setLenient(boolean lenient) {
    	if (lenient == isLenient())
    		return;
    	super.setLenient(lenient);
    	if (fallback!=null)
    		fallback.setLenient(lenient);
    	updateTwoDigitYearWindow();
    }
    
    @Override
    @SeeAlso({"java.text.SimpleDateFormat.setTimeZone(java.util.TimeZone)", "com.quarelia.util.datavalue.date.EnhancedDateFormat.setTimeZone(java.util.TimeZone)"})
    public void setTimeZone(TimeZone timeZone) {
    	super.setTimeZone(timeZone);
    	if (fallback!=null)
    		fallback.setTimeZone(timeZone);
    }
    
    @Override
    @SeeAlso({"java.text.SimpleDateFormat.set2DigitYearStart(java.util.Date)", "com.quarelia.util.datavalue.date.EnhancedDateFormat.set2DigitYearStart(java.util.Date)"})
    public void set2DigitYearStart(Date windowStart) {
    	super.set2DigitYearStart(windowStart);
    	if (fallback!=null)
    		fallback.set2DigitYearStart(windowStart);
    	updateTwoDigitYearWindow();
    }
    @Override
    public void applyPattern(String pattern) {
    	super.applyPattern(pattern);
    	updateTwoDigitYearWindow();
    }
    @Override
    public void applyLocalizedPattern(String pattern) {
    	super.applyLocalizedPattern(pattern);
    	updateTwoDigitYearWindow();
    }
    private void updateTwoDigitYearWindow() {
    	Bean[] contexts = DateRangeSeries.getContexts();
		String pattern = toPattern();

    	// A strict format whose pattern needs it accepts only dates within 100 years of the two-digit year start.
		if (!isLenient() && needsYearWindow(pattern)) {
    		hasYearWindow = true;
    		windowStart = get2DigitYearStart();
    		Calendar calendarEnd = (Calendar) calendar.clone();
    		calendarEnd.setTime(windowStart);
    		calendarEnd.add(Calendar.YEAR, 100);
    		windowEnd = calendarEnd.getTime();
    		if (contexts != null) {
    			return;
    		}
		}
		hasYearWindow = false;
		windowEnd = null;
		windowStart = null;
    }
    

    @Override
    public synchronized Date parse(String src, ParsePosition pos) {
    	
    	int startPos = pos.getIndex();
    	
    	Date result = parseWithFallbacks (src, pos);
    	if (result!=null && pos.getErrorIndex()<0 && pos.getIndex()>=src.length()) {
    		return result;
    	}
    	
    	// The whole text wasn't parsed: retry with the first match of replacePattern replaced.
    	String replaced = replaceMatch(src, pos);
    	pos.setErrorIndex(-1);
    	pos.setIndex(startPos);
    	Date result2 = parseWithFallbacks(replaced, pos);
    	if (pos.getErrorIndex()<0 && pos.getIndex()==replaced.length()) {
    		pos.setIndex(src.length());
    		return result2;
    	} else {
    		return result2;
    	}
  
    }
    
    /**
     * Calendar used to check dates before formatting them.
     */
    private Calendar workCalendar;
    
    /**
     * Whether {@link #windowStart} and {@link #windowEnd} bound the dates accepted by strict parsing.
     */
    private boolean hasYearWindow;
    
    /**
     * Earliest date that will be accepted when {@link #hasYearWindow} is TRUE.
     */
    private Date windowStart;
    
    /**
     * Earliest date that will NOT be accepted when {@link #hasYearWindow} is TRUE.
     */
    private Date windowEnd;

    private static final Pattern replacePattern;
    
    /**
     * Replace the first match of {@link #replacePattern} in the given input with its first group.
     * @param text The original input text.
     * @param pos may be null, in which it is ignored; else, if it lies past the start of the first group
     * plus four, it is moved back by the match length less four.
     * @return a modified version of text.
     */
    private String replaceMatch(String text, ParsePosition pos) {
        Matcher matcher = replacePattern.matcher(text);
        if (matcher.find()) {
            int removedLength = matcher.group(0).length() - 4;
            String newText = matcher.replaceFirst(matcher.group(1));
            if (pos!=null) {
            	if (pos.getIndex() > matcher.start(1) + 4) {
            		pos.setIndex(pos.getIndex()-removedLength);
            	}
            }
            return newText;
        } else {
        	return text;
        }
    }

    
    private boolean isOutsideYearWindow(Date date) {
    	if (isLenient()){
    		return false;
    	} else {
    		boolean outside;
    		if (hasYearWindow) {
    			if (date.compareTo(windowStart) < 0) 
    				outside = true;
    			else if (date.compareTo(windowEnd) >= 0)
    				outside = true;
    			else
    				outside = false;
    		} else {
    			outside = false;
    		}
    		// With assertions enabled, the result must be the opposite of roundTripsExactly.
    		if (assertionsDisabled||(outside!=roundTripsExactly(date))) {
    			return outside;
    		} else {
    			throw new AssertionError();
    		}
    	}
    }
    
    
    /**
     * Checks that formatting the date and parsing the result strictly gives back the same date,
     * with the whole text parsed and no error.
     */
	private boolean roundTripsExactly(Date d1) {
		if (isLenient()) {
			return true;
		} else {
			try {
				String newSrc = format(d1);
				ParsePosition pos = new ParsePosition(0);
				Date d2 = super.parse(newSrc, pos);
				if (pos.getIndex()<newSrc.length()) {
					// Unparsed tail.
					return false;
				} else if (pos.getErrorIndex()>=0) {
					// Parsed something of the text but hit an error at some point.
					return false;
				} else if (d1.getTime()==d2.getTime()) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				// Any exception is taken as meaning that the format() output can't be parsed.
            	ErrorLogger.reportWithCaller(e);
            	return false;
			}
		}
	}

    
	private synchronized Date parseWithFallbacks(String src, ParsePosition pos) {
    	
    	String s1;
    	int index1 = pos.getIndex();
    	s1 = TextUtil.normalize(src);
    	if (groupingStripped) {
			Number parsedNumber = numberFormat.parse(s1, pos);
			if (parsedNumber!=null &&  pos.getErrorIndex()<0 && pos.getIndex()>=s1.length()) {
				// The whole text parses as a number: drop the grouping separators.
				s1 = TextUtil.replace(s1, String.valueOf(groupingSeparator), "");
			}
			pos.setErrorIndex(-1);
			pos.setIndex(index1);    		
    	}

        Date primaryParsed = super.parse(s1, pos);
    	
    	if (primaryParsed != null
    			&& pos.getErrorIndex()<0
    			&& pos.getIndex()>=s1.length()
    			&& !isOutsideYearWindow(primaryParsed)) {
    		
    		// The primary parser has parsed the entire text without error, and the date is accepted.
    		pos.setIndex(src.length());
    		pos.setErrorIndex(-1);
    		return primaryParsed;
    	}

    	if (toPattern().endsWith("")) {
    		if (s1.endsWith("")) {
	    		String s5 = (s1.substring(0, s1.length()-1)) + lookupStrings[9];
	    		pos.setErrorIndex(-1);
	    		pos.setIndex(index1);
	    		Date parsed2 = parseWithFallbacks(s5, pos);
	    		if (pos.getErrorIndex() < s5.length()-4) {
	    			// Error index stays the same
	    		} else {
	    			pos.setErrorIndex(pos.getErrorIndex()-4);
	    		}
	    		if (pos.getIndex() < s5.length()-4) {
	    			// Index stays the same
	    		} else {
	    			pos.setIndex(pos.getIndex()-4);
	    		}
	    		return parsed2;
    		}

    		if (s1.length()>=3
	    			&& (s1.charAt(s1.length()-3)=='+' || s1.charAt(s1.length()-3)=='-')
	    			&& java.lang.Character.isDigit(s1.charAt(s1.length()-2))
	    			&& java.lang.Character.isDigit(s1.charAt(s1.length()-1))
	                ) {
	    		
	    		String s5 = s1 + lookupStrings[8];
	    		pos.setErrorIndex(-1);
	    		pos.setIndex(index1);
	    		Date d2 = parseWithFallbacks(s5, pos);
	    		if (pos.getErrorIndex() < s5.length()-2) {
	    			// Error index stays the same
	    		} else {
	    			pos.setErrorIndex(pos.getErrorIndex()-2);
	    		}
	    		if (pos.getIndex() < s5.length()-2) {
	    			// Index stays the same
	    		} else {
	    			pos.setIndex(pos.getIndex()-2);
	    		}
	    		return d2;
    		}

    		if (s1.length()>=6
	    			&& (s1.charAt(s1.length()-6)=='+' || s1.charAt(s1.length()-6)=='-')
	    			&& java.lang.Character.isDigit(s1.charAt(s1.length()-5))
	    			&& java.lang.Character.isDigit(s1.charAt(s1.length()-4))
	    			&& s1.charAt(s1.length()-3)==':'
	    			&& java.lang.Character.isDigit(s1.charAt(s1.length()-2))
	    			&& java.lang.Character.isDigit(s1.charAt(s1.length()-1))
	                ) {

	    		// In this case we have [+|-]00:00 on the end -- try again without the colon.
	    		String s5 = s1.substring(0, s1.length()-3) + s1.substring(s1.length()-2);
	    		pos.setErrorIndex(-1);
	    		pos.setIndex(index1);
	    		Date d2 = parseWithFallbacks(s5, pos);
	    		if (pos.getErrorIndex() < s5.length()-2) {
	    			// Error index stays the same
	    		} else {
	    			pos.setErrorIndex(pos.getErrorIndex()+1);
	    		}
	    		if (pos.getIndex() < s5.length()-2) {
	    			// Index stays the same
	    		} else {
	    			pos.setIndex(pos.getIndex()+1);
	    		}
	    		return d2;
    		}
    	}

    	if (fallback!=null) {
    		pos.setErrorIndex(-1);
    		pos.setIndex(index1);
    		return fallback.parse(src, pos);
    	} else {
	    	pos.setIndex(index1);
	    	pos.setErrorIndex(index1);
    		return null;
    	}

	}
    @Override
    public synchronized StringBuffer format(Date date, StringBuffer format, FieldPosition fpos) {	
    	
    	// Dates that fail the AD check are formatted by the fallback instance.
    	if (fallback!=null) {
	    	if (DebugSettings.isVerbose()) {
	    		System.err.println(lookupStrings[7] + date);
	    	}
	    	workCalendar.setTime(date);
	    	if (DateTimeUtil.isAD(workCalendar)) {
	    		if (DebugSettings.isVerbose()) {
	    			System.err.println(lookupStrings[2]);
	    		}
			} else {
		    	if (DebugSettings.isVerbose()) {
		    		System.err.println(lookupStrings[4]);
		    	}
				return fallback.format(date, format, fpos);
			}
		}
		return super.format(date, format, fpos);
	}

	/**
	 * @param pattern To be parsed or formatted.
	 * @param lenient Whether parsing is lenient.
	 * @param options Other settings such as the locale.
	 * @return The FlexibleDateFormat instance reused or newly constructed.
	 */
	public final static FlexibleDateFormat getInstance(String pattern, boolean lenient, FormatSettings options) {
    			
    	DateFormatSpec spec = new DateFormatSpec(pattern, options, lenient);
    	
    	// Reuse an instance previously built with the same arguments.
        Map<DateFormatSpec, FlexibleDateFormat> map = cache.getMap();
        FlexibleDateFormat fdf = map.get(spec);
        if (fdf != null) {
            return fdf;
        }

        try {
			fdf = new FlexibleDateFormat(spec.pattern, spec.lenient, spec.locale);
		} catch (IllegalArgumentException e) {			
			DateFormatSpec.wrapError(e,spec.pattern,"");
		}
        
        // Add the new instance to the cache.
        map.put(spec, fdf);

        return fdf;
    }

    /**
     * Whether the pattern has a field token equal, ignoring case, to lookupStrings[1].
     */
    static boolean needsYearWindow(String pattern) {
        return PatternTokenizer.tokenize(pattern)
            .stream()
            .filter(t -> t.letter)
            .map(t -> t.asString())
            .anyMatch(token -> token.equalsIgnoreCase(lookupStrings[1]));
    }

    private static String decrypt(String part, int key) {
        char[] chars = part.toCharArray();
        int i = 0;
        do {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 7;
                    break;
                case 1:
                    mask = 79;
                    break;
                case 2:
                    mask = 73;
                    break;
                case 3:
                    mask = 39;
                    break;
                case 4:
                    mask = 59;
                    break;
                case 5:
                    mask = 77;
                    break;
                default:
                    mask = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    static {
        String[] table = new String[11];
        int tablep = 0;

        // Each part is preceded by its length; the first part's length is given here.
        String dataString = "";
        int modulo = dataString.length();
        int partLength = 4;
        int charp = -1;
        while (!dataString.isEmpty()) {
            charp++;
            table[tablep++] = decrypt(dataString.substring(charp, charp + partLength), 79);
            if ((charp += partLength) >= modulo) {
                break;
            }
            partLength = dataString.charAt(charp);
        }

        dataString = "";
        modulo = dataString.length();
        partLength = 5;
        charp = -1;
        if (dataString.length() != 0) while (true) {
            charp++;
            table[tablep++] = decrypt(dataString.substring(charp, charp + partLength), 32);
            if ((charp += partLength) >= modulo) {
                break;
            }
            partLength = dataString.charAt(charp);
        }

        lookupStrings = table;
        assertionsDisabled = !FlexibleDateFormat.class.desiredAssertionStatus();
        replacePattern = Pattern.compile(lookupStrings[5]);
        cache = new ThreadLocalCache<>();
	}

} // class FlexibleDateFormat
