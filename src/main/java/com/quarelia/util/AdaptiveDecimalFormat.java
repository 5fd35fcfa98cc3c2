package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

/**
 * Provides a DecimalFormat extension that chooses the number of fractional
 * digits from the precision of the double values being formatted, limited by
 * the given maximum integer and fraction digits.
 * <p>
 * Derived formats are cached and the caches are cleared whenever one of the
 * standard DecimalFormat setters is called.
 */
@SeeAlso("java.text.DecimalFormat.set*(*)")
public class AdaptiveDecimalFormat extends DecimalFormat {
    public final int maxIntDigits;
    public final int maxFracDigits;
    public final boolean fixedFraction;
    private final boolean trailingZeros;
    private HashMap<Integer,DecimalFormat> formatCache = new HashMap<Integer,DecimalFormat>();
    private String integerPattern;
    private String fractionPattern = null;
    private String suffixPattern = null;
    private Map<String,AdaptiveDecimalFormat> byPattern = null;
    private Map<Long,AdaptiveDecimalFormat> byDigits = null;
    private AdaptiveDecimalFormat scaledFormat;
    private AdaptiveDecimalFormat zeroDigitsFormat;
    final DecimalFormat fallbackFormat = SizeAndTimeFormatter.getCurrent().getPreciseFormat();
    private final ScientificNumber digitCounter = new ScientificNumber();
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[7];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0012';
        int index = -1;
        int key = 24;
        boolean last = false;
        while (!encoded.isEmpty()) {
            index++;
            char[] chars = encoded.substring(index, index + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 74;
                        break;
                    case 3:
                        mask = 85;
                        break;
                    case 4:
                        mask = 98;
                        break;
                    case 5:
                        mask = 100;
                        break;
                    default:
                        mask = 74;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            index += chunkLength;
            if (index < length) {
                chunkLength = encoded.charAt(index);
                continue;
            }
            if (last) {
                break;
            }
            // continue with the second encoded block
            encoded = "";
            length = "".length();
            chunkLength = '.';
            index = -1;
            key = 32;
            last = true;
        }
        STRINGS = decoded;
    }

    public AdaptiveDecimalFormat(String format, int maxIntDigits, int maxFracDigits, boolean fixedFraction) {
        this(format, maxIntDigits, maxFracDigits, fixedFraction, null);
    }
    
    public AdaptiveDecimalFormat(String format, int maxIntDigits, int maxFracDigits, boolean fixedFraction,
                                 DecimalFormatSymbols symbols) {
        this(format, maxIntDigits, maxFracDigits, fixedFraction, symbols, false);
    }

    /**
     * Minimal extension to {@link DecimalFormat}, specifies an integer
     * part pattern and a fractional pattern.
     * @param format decimal format pattern text
     * @param maxIntDigits upper limit of digits on left side of point
     * @param maxFracDigits upper limit of digits on right side of point
     * @param fixedFraction whether to output all digits up to <code>maxFracDigits</code>
     * @param symbols set of symbols to use, or default symbols if not given
     * @param trailingZeros whether to output all digits up to the allowed fraction limit
     */
    public AdaptiveDecimalFormat(String format, int maxIntDigits, int maxFracDigits, boolean fixedFraction,
                                 DecimalFormatSymbols symbols, boolean trailingZeros) {
        super(format, symbols != null? symbols :  SizeAndTimeFormatter.getCurrent().getFormatSymbols());
        this.maxIntDigits = maxIntDigits;
        this.maxFracDigits = maxFracDigits;
        this.fixedFraction = fixedFraction;
        this.trailingZeros = trailingZeros;
        int p = indexOfUnquoted(format, '.');
        if (p < 0) {
            integerPattern = format;
            setParseIntegerOnly(false);
            int q = lastIndexOfUnquoted(integerPattern, '#', '0');
            if (q >= 0) {
                suffixPattern = integerPattern.substring(q+1);
                integerPattern = integerPattern.substring(0, q+1);
            }
        }
        else {
            integerPattern = format.substring(0, p);
            fractionPattern = format.substring(p+1);
            setParseIntegerOnly(false);
            int q = lastIndexOfUnquoted(fractionPattern, '#', '0');
            if (q >= 0) {
                suffixPattern = fractionPattern.substring(q+1);
                fractionPattern = fractionPattern.substring(0, q+1);
            }
        }
    }
    
    /**
     * Describes the integer, fraction and suffix pattern parts.
     */
    @Override
    public String toString() {
        return STRINGS[0] + integerPattern + STRINGS[6] + fractionPattern + STRINGS[3] + suffixPattern;
    }

    /**
     * Finds the index of the last occurrence of a character, ignoring quoted
     * regions in the pattern.
     */
    private static int lastIndexOfUnquoted(String s, char ch1, char ch2) {
        int p = -1;
        boolean unquoted = true;
        for (int i=0; i<s.length(); i++) {
            if (unquoted && (s.charAt(i) == ch1 || s.charAt(i) == ch2))
                p = i;
            if (s.charAt(i) == '\'')
                unquoted = !unquoted;
        }
        return p;
    }
    
    /**
     * Finds the first index of a character, ignoring quoted
     * regions in the pattern.
     */
    private static int indexOfUnquoted(String s, char ch) {
        boolean unquoted = true;
        for (int i=0; i<s.length(); i++) {
            if (unquoted && ch == s.charAt(i))
                return i;
            if (s.charAt(i) == '\'')
                unquoted = !unquoted;
        }
        return -1;
    }

    /**
     * Parses with this format, falling back to the precise format on failure.
     */
    @Override
    public Number parse(String source, ParsePosition pos) {
        int p0 = pos.getIndex();
        Number num = super.parse(source, pos);
        if (num == null) {
            pos.setErrorIndex(-1);
            pos.setIndex(p0);
            num = fallbackFormat.parse(source, pos);
        }
        return num;
    }
    
    /**
     * Gets a non-adaptive format with the given desired number of fractional digits,
     * capped by the fraction pattern length.
     * @param fractionDigits desired digits of precision to right of point
     * @return specific {@link DecimalFormat} instance
     */
    private NumberFormat formatFor(int fractionDigits) {
        final String ovr = LongCompare.getOverride();
        if (fractionPattern == null)
            fractionDigits = ovr == null? Math.min(Math.max(fractionDigits, 0), fractionPattern.length()) : 0;
        else
            fractionDigits = Math.min(Math.max(fractionDigits, 0), fractionPattern.length());
            
        Integer precision = new Integer(fractionDigits);
        DecimalFormat format = formatCache.get(precision);
        if (null == format) {
            String pattern = integerPattern;
            if (fractionDigits > 0)
                pattern += "" + fractionPattern.substring(0, fractionDigits);
            if (suffixPattern != null)
                pattern += suffixPattern;
            format = new DecimalFormat(pattern, getDecimalFormatSymbols());
            format.setRoundingMode(RoundingMode.HALF_UP);
            formatCache.put(precision, format);
        }
        return format;
    }
    
    /**
     * Finds the implied number of digits after the point to present
     * a value to the available extent of precision.
     * 
     * @param num value to calculate decimal places for
     * @return count of digits displayable by <code>num</code> and not beyond
     */
    int fractionDigits(final double num) {
        final String ovr = LongCompare.getOverride();
        if (fixedFraction) {
            int fd = maxFracDigits;
            if (ovr != null)
                return fd;
        }
        
        int frac = 0;
        digitCounter.setValue(num);
        final int maxDigits = 20;
        final int maxIDigits = Math.min(maxIntDigits, maxDigits);
        final int maxFDigits = Math.min(maxFracDigits, maxDigits - digitCounter.exponent - 1);
        frac = trailingZeros? (ovr==null? Math.min(digitCounter.decimals, maxFDigits) : maxFDigits) : Math.min(digitCounter.decimals, maxFDigits);

        if (frac <= 0) {
            frac = 0;
            if (ovr != null)
                return frac;
        }

        frac = Math.max(0, frac - Math.max(digitCounter.exponent + 1 + frac - maxIDigits, 0));

        return frac;
    }

    /**
     * Formats with the fraction digits implied by the multiplied value, rounding half up.
     */
    @Override
    public StringBuffer format(double num, StringBuffer dst, FieldPosition fp) {
        return blankOut(formatFor(fractionDigits(num * getMultiplier())).format(num, dst, fp));
    }

    /**
     * Formats a long value with the fraction digits implied by its value.
     */
    @Override
    public StringBuffer format(long num, StringBuffer dst, FieldPosition fp) {
        return blankOut(formatFor(fractionDigits(num)).format(num, dst, fp));
    }
    
    /**
     * Replaces one particular formatted text with an empty buffer.
     * 
     * @param text formatted text to be examined
     * @return an empty instance if the text matched, otherwise the given instance
     */
    @SeeAlso("java.lang.StringBuffer(java.lang.String)")
    protected StringBuffer blankOut(StringBuffer text) {
        if (STRINGS[1].equals(text.toString()))
            return new StringBuffer("");
        return text;
    }
    
    /**
     * @return instance directly embedding the given string into the final pattern
     */
    public AdaptiveDecimalFormat withAffix(String extra) {
        if (byPattern == null)
            byPattern = new HashMap<String,AdaptiveDecimalFormat>(5);
        
        AdaptiveDecimalFormat format = byPattern.get(extra);
        if (format == null) {
            format = buildWithAffix(extra);
            byPattern.put(extra, format);
        }
        
        return format;
    }

    /**
     * Builds an affixed instance.
     * @param sfx text to insert into the pattern; null or empty returns this instance
     * @return instance with fixed pattern suffix
     */
    private AdaptiveDecimalFormat buildWithAffix(String sfx) {
        final String ovr = LongCompare.getOverride();
        if (sfx == null || sfx.length() == 0)
            return this;

        String pattern = integerPattern;
        if (fractionPattern != null)
            pattern += "" + fractionPattern;
        pattern += "" + sfx + "";
        if (suffixPattern != null) {
            if (pattern.endsWith("") && suffixPattern.startsWith("")) {
                pattern = pattern.substring(0, pattern.length() - 1) + suffixPattern.substring(1);
                if (ovr == null) {
                    pattern = pattern + suffixPattern;
                }
            }
            else {
                pattern = pattern + suffixPattern;
            }
        }
        return new AdaptiveDecimalFormat(pattern, maxIntDigits, maxFracDigits, fixedFraction);
    }
    
    /**
     * @return instance that will omit fractional digits
     */
    public AdaptiveDecimalFormat zeroDigits() {
        if (null == zeroDigitsFormat) {
            zeroDigitsFormat = new AdaptiveDecimalFormat(toPattern(), maxIntDigits, 0, true);
        }            
        return zeroDigitsFormat;
    }

    /**
     * @return instance limited to three fractional digits
     */
    public AdaptiveDecimalFormat scaledFormat() {
        if (null == scaledFormat) {
            scaledFormat = new AdaptiveDecimalFormat(toPattern(), maxIntDigits, 3, false);
        }
        return scaledFormat;
    }

    /**
     * @return instance using pattern digits to explicitly define integer and
     *  fractional part digit maxima.
     */
    public AdaptiveDecimalFormat withDigits(int intDigits, int fracDigits) {
        return withDigitsCached(intDigits, fracDigits, false);
    }

    /**
     * @return instance using pattern digits to explicitly define given maximum integer and
     *  fractional part digit extents. Results are cached.
     */
    public AdaptiveDecimalFormat withDigitsCached(int intDigits, int fracDigits, boolean fixed) {
        if (byDigits == null) {
            byDigits = new HashMap<Long,AdaptiveDecimalFormat>(5);
        }
        
        final Long key = new Long(((((long) intDigits << 31) + fracDigits) << 31) + (fixed? 1 : 0));
        AdaptiveDecimalFormat format = byDigits.get(key);
        if (format == null) {
            format = buildDigitsPattern(intDigits, fracDigits, fixed);
            byDigits.put(key, format);
        }

        return format;
    }

    /**
     * Builds a format instance complying to the given digits layout.
     * @param intD maximum digits to prefix decimal point
     * @param fracD maximum digits to postfix decimal point
     * @return derived format for number pattern
     */
    private AdaptiveDecimalFormat buildDigitsPattern(int intD, int fracD, boolean fixed) {
        String pattern;
        if (fracD == 0) {
            pattern = integerPattern + suffixPattern;
        }
        else {
            if (fixedFraction && !fixed) {
                final String patt = integerPattern + STRINGS[4] + suffixPattern;
                pattern = patt;
            }
            else {
                pattern = integerPattern + STRINGS[5] + suffixPattern;
            }
        }
        return new AdaptiveDecimalFormat(pattern, intD, fracD, fixedFraction && !fixed);
    }

    @Override
    public String toPattern() {
        String pattern = super.toPattern();
        int p = pattern.indexOf('E');
        if (p < 0)
            return pattern;
        if (p < pattern.length() - 1 && Character.isDigit(pattern.charAt(p+1)))
            return pattern; // a digit already follows the exponent marker
        return pattern.substring(0, p) + STRINGS[2] + pattern.substring(p+1);
    }
    
    
    
    
    
    
    
    /*
     * Invalidates the derived format caches whenever one of the parent format
     * setters is invoked.
     */
    
    private void invalidateCaches() {
        zeroDigitsFormat = null;
        scaledFormat = null;
        byPattern = null;
        byDigits = null;
    }
    
    @Override
    public void setCurrency(Currency currency) {
        super.setCurrency(currency);
        invalidateCaches();
    }
    
    @Override
    public void setDecimalFormatSymbols(DecimalFormatSymbols newSymbols) {
        super.setDecimalFormatSymbols(newSymbols);
        invalidateCaches();
    }
    
    @Override
    public void setDecimalSeparatorAlwaysShown(boolean newValue) {
        super.setDecimalSeparatorAlwaysShown(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setGroupingSize(int newValue) {
        super.setGroupingSize(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setGroupingUsed(boolean newValue) {
        super.setGroupingUsed(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setMaximumFractionDigits(int newValue) {
        super.setMaximumFractionDigits(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setMaximumIntegerDigits(int newValue) {
        super.setMaximumIntegerDigits(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setMinimumFractionDigits(int newValue) {
        super.setMinimumFractionDigits(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setMinimumIntegerDigits(int newValue) {
        super.setMinimumIntegerDigits(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setMultiplier(int newValue) {
        super.setMultiplier(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setNegativePrefix(String newValue) {
        super.setNegativePrefix(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setNegativeSuffix(String newValue) {
        super.setNegativeSuffix(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setParseBigDecimal(boolean newValue) {
        super.setParseBigDecimal(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setParseIntegerOnly(boolean value) {
        super.setParseIntegerOnly(value);
        invalidateCaches();
    }
    
    @Override
    public void setPositivePrefix(String newValue) {
        super.setPositivePrefix(newValue);
        invalidateCaches();
    }
    
    @Override
    public void setPositiveSuffix(String newValue) {
        super.setPositiveSuffix(newValue);
        invalidateCaches();
    }
    
}
