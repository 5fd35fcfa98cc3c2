package com.quarelia.util;

import com.quarelia.DebugFlags3;
import com.quarelia.NumberPatterns;
import com.quarelia.SeeAlso;
import com.quarelia.bean.Bean;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Holds locale specific number formats, such as integer, percent and
 * fixed pattern formats, and formatting helpers built on them.
 * The formats are created lazily on first use.
 *
 * Instances are cached per Locale and per thread, and are not threadsafe;
 * when checks are enabled, use from another thread than the creating one is reported.
 */
@SeeAlso({"java.lang.ThreadLocal()", "com.quarelia.util.collections.mapcache.ThreadLocalHashMap()"})
public final class SizeAndTimeFormatter {

    private static final String[] strings;

    static {
        final String[] decoded = new String[46];
        final int count = decodeStrings(decoded, 0, "", 4, 9);
        decodeStrings(decoded, count, "", 9, 76);
        strings = decoded;
    }

    static final boolean checkEnabled = DebugSettings.isCheckingEnabled();

    private static final ThreadLocalCache<Locale, SizeAndTimeFormatter> localeCache = new ThreadLocalCache<Locale, com.quarelia.util.SizeAndTimeFormatter>();

    private static ThreadLocal<SizeAndTimeFormatter> threadInstance = new ThreadLocal<SizeAndTimeFormatter>();

    private final Locale locale;

    private final Thread owner;

    private SizeAndTimeFormatter( final Locale locale ) {
        this(locale, Thread.currentThread());
    }

    private SizeAndTimeFormatter( final Locale l, final Thread t ) {
        locale = l;
        owner = t;
    }

    /**
     * Report use from another thread than the creating one, when checks are enabled.
     */
    void checkThread() {
        if ( checkEnabled && Thread.currentThread() != owner ) {
            ErrorReporter2.report((Object) (strings[41] + owner + strings[30] + Thread.currentThread() + ""));
        }
    }

    /**
     * Format a Number for this locale.
     */
    public String formatNumber( final Number str ) {
        return ValueFormatter.formatNumber(str, this.locale);
    }

    /**
     * Format a Number for this locale.
     */
    public String formatNumber( final Number str, final boolean treatUnknownAsZero ) {
        return ValueFormatter.formatNumber(str, treatUnknownAsZero, this.locale);
    }

    /**
     * Parse a double value for a given string following a NumberFormat
     */
    public double parseDouble( final String str ) throws ParseException, NumberFormatException {
        return ( (Number) FormatUtil.parse( getNumberFormat(), str ) ).doubleValue();
    }

    /**
     * Parse a long value for a given string following an integer NumberFormat
     */
    public long parseLong( final String str ) throws ParseException, NumberFormatException {
        return ( (Number) FormatUtil.parse( getIntegerFormat(), str ) ).longValue();
    }

    /**
     * Return a new DecimalFormatSymbols corresponding to this locale
     */
    public DecimalFormatSymbols getFormatSymbols() {
        return new DecimalFormatSymbols( this.locale );
    }

    /**
     * Create a DecimalFormat with a given pattern, with prefixes and suffixes
     * copied from the current NumberFormat.
     */
    @SeeAlso("java.text.DecimalFormat.set*(*)")
    private DecimalFormat createFormat( final String pattern ) {
        DecimalFormat fmt;
        if ( checkEnabled ) {
            fmt = new BaseDecimalFormat(this, pattern, getFormatSymbols());
        } else {
            fmt = new DecimalFormat(pattern, getFormatSymbols());
        }
        final NumberFormat base = getNumberFormat();
        if ( base instanceof DecimalFormat ) {
            final DecimalFormat b = (DecimalFormat) base;
            fmt.setPositivePrefix(b.getPositivePrefix());
            fmt.setPositiveSuffix(b.getPositiveSuffix());
            fmt.setNegativePrefix(b.getNegativePrefix());
            fmt.setNegativeSuffix(b.getNegativeSuffix());
        }
        return fmt;
    }

    /**
     * Create an integer DecimalFormat with a given pattern, with prefixes and suffixes
     * copied from the current NumberFormat.
     */
    @SeeAlso({"java.text.DecimalFormat.set*(*)", "java.text.NumberFormat.set*(*)"})
    private DecimalFormat createIntegerFormat( final String pattern ) {
        final DecimalFormat fmt = createFormat(pattern);
        fmt.setMaximumFractionDigits(0);
        fmt.setDecimalSeparatorAlwaysShown(false);
        fmt.setParseIntegerOnly(true);
        return fmt;
    }

    /**
     * When checks are enabled, replace the given format with a copy bound to this instance.
     */
    @SeeAlso({"java.text.DecimalFormat.set*(*)", "java.text.NumberFormat.set*(*)"})
    private NumberFormat wrapFormat( final NumberFormat nf ) {
        if ( ! checkEnabled ) {
            return nf;
        } else if ( nf instanceof DecimalFormat ) {
            final DecimalFormat base = (DecimalFormat) nf;
            final DecimalFormat copy = new BaseDecimalFormat(this, base.toPattern(), base.getDecimalFormatSymbols());
            copy.setCurrency(base.getCurrency());
            copy.setDecimalSeparatorAlwaysShown(base.isDecimalSeparatorAlwaysShown());
            copy.setGroupingSize(base.getGroupingSize());
            copy.setGroupingUsed(base.isGroupingUsed());
            copy.setMaximumFractionDigits(base.getMaximumFractionDigits());
            copy.setMaximumIntegerDigits(base.getMaximumIntegerDigits());
            copy.setMinimumFractionDigits(base.getMinimumFractionDigits());
            copy.setMinimumIntegerDigits(base.getMinimumIntegerDigits());
            copy.setMultiplier(base.getMultiplier());
            copy.setNegativePrefix(base.getNegativePrefix());
            copy.setNegativeSuffix(base.getNegativeSuffix());
            copy.setParseBigDecimal(base.isParseBigDecimal());
            copy.setParseIntegerOnly(base.isParseIntegerOnly());
            copy.setPositivePrefix(base.getPositivePrefix());
            copy.setPositiveSuffix(base.getPositiveSuffix());
            return copy;
        } else {
            return new GuardedNumberFormat(this, nf);
        }
    }

    /**
     * Get the lazily created integer NumberFormat for this locale.
     */
    @SeeAlso("java.text.NumberFormat.set*(*)")
    public NumberFormat getIntegerFormat() {
        if ( integerFormat == null ) {
            integerFormat = wrapFormat(NumberFormat.getIntegerInstance(this.locale));
            integerFormat.setParseIntegerOnly(true);
        }
        return integerFormat;
    }
    private NumberFormat integerFormat;

    /**
     * Format a long using the integer NumberFormat.
     */
    public String formatInteger( final long value ) {
        return getIntegerFormat().format(value);
    }

    /**
     * Format a Number using the integer NumberFormat.
     */
    public String formatInteger( final Number value ) {
        return getIntegerFormat().format(value);
    }

    /**
     * Select the alternative or the plain integer format.
     */
    public NumberFormat selectPlainFormat( final boolean limit ) {
        return limit
            ? getAltPlainFormat()
            : getPlainFormat();
    }

    public DecimalFormat getPlainFormat() {
        if ( plainFormat == null ) {
            plainFormat = createIntegerFormat(strings[45]);
        }
        return plainFormat;
    }
    private DecimalFormat plainFormat;

    public DecimalFormat getAltPlainFormat() {
        if ( altPlainFormat == null ) {
            altPlainFormat = createIntegerFormat(strings[20]);
        }
        return altPlainFormat;
    }
    private DecimalFormat altPlainFormat;

    public NumberFormat getPercentFormat() {
        if ( percentFormat == null ) {
            percentFormat = wrapFormat(NumberFormat.getPercentInstance(locale));
        }
        return percentFormat;
    }
    private NumberFormat percentFormat;

    public NumberFormat getNumberFormat() {
        if ( numberFormat == null ) {
            numberFormat = wrapFormat(NumberFormat.getNumberInstance(locale));
        }
        return numberFormat;
    }
    private NumberFormat numberFormat;

    /**
     * Format a double using the standard NumberFormat.
     */
    @SeeAlso("java.text.NumberFormat.format(double)")
    public String formatDouble( final double value ) {
        return getNumberFormat().format(value);
    }

    /**
     * Format a long using the standard NumberFormat.
     */
    public String formatLong( final long value ) {
        return getNumberFormat().format(value);
    }

    /**
     * Format a Number using the standard NumberFormat.
     */
    public String formatObject( final Number value ) {
        return getNumberFormat().format(value);
    }

    /**
     * Return a new currency NumberFormat for this locale (in the locale's own currency).
     */
    public NumberFormat getCurrencyFormat() {
        return wrapFormat(NumberFormat.getCurrencyInstance(this.locale));
    }

    /**
     * Format an amount of money in the currency of the given ISO 4217 code, for this locale.
     */
    public String formatCurrency( final String currencyCode, final double amount ) {
        final NumberFormat fmt = NumberFormat.getCurrencyInstance(this.locale);
        final java.util.Currency currency = java.util.Currency.getInstance(currencyCode);
        fmt.setCurrency(currency);
        fmt.setMinimumFractionDigits(Math.max(0, currency.getDefaultFractionDigits()));
        return wrapFormat(fmt).format(amount);
    }

    /**
     * Select the precise or the one decimal format.
     */
    public NumberFormat selectShortFormat( final boolean limit ) {
        return limit
            ? getPreciseFormat()
            : getOneDecimalFormat();
    }

    public DecimalFormat getOneDecimalFormat() {
        if ( oneDecimalFormat == null ) {
            oneDecimalFormat = createFormat(strings[4]);
        }
        return oneDecimalFormat;
    }
    private DecimalFormat oneDecimalFormat;

    public DecimalFormat getPreciseFormat() {
        if ( preciseFormat == null ) {
            preciseFormat = createFormat(strings[26]);
        }
        return preciseFormat;
    }
    private DecimalFormat preciseFormat;

    public DecimalFormat getWholeFormat() {
        if ( wholeFormat == null ) {
            wholeFormat = createFormat(strings[24]);
        }
        return wholeFormat;
    }
    private DecimalFormat wholeFormat;

    public DecimalFormat getSmallFormat() {
        if ( smallFormat == null ) {
            smallFormat = createFormat(strings[29]);
        }
        return smallFormat;
    }
    private DecimalFormat smallFormat;

    public DecimalFormat getTinyFormat() {
        if ( tinyFormat == null ) {
            tinyFormat = createFormat(strings[32]);
        }
        return tinyFormat;
    }
    private DecimalFormat tinyFormat;

    public DecimalFormat getTwoDecimalFormat() {
        if ( twoDecimalFormat == null ) {
            twoDecimalFormat = createFormat(strings[36]);
        }
        return twoDecimalFormat;
    }
    private DecimalFormat twoDecimalFormat;

    /**
     * Format a double using the two decimal format.
     */
    @SeeAlso("java.text.DecimalFormat.format(double)")
    public String formatPreciseDouble( final double value ) {
        return getTwoDecimalFormat().format(value);
    }

    public DecimalFormat getMidFormat() {
        if ( midFormat == null ) {
            midFormat = createFormat(strings[1]);
        }
        return midFormat;
    }
    private DecimalFormat midFormat;

    public DecimalFormat getAltFormat() {
        if ( altFormat == null ) {
            altFormat = createFormat(strings[33]);
        }
        return altFormat;
    }
    private DecimalFormat altFormat;

    public DecimalFormat getHundredthsFormat() {
        if ( hundredthsFormat == null ) {
            hundredthsFormat = createFormat(strings[15]);
        }
        return hundredthsFormat;
    }
    private DecimalFormat hundredthsFormat;

    public DecimalFormat getThousandthsFormat() {
        if ( thousandthsFormat == null ) {
            thousandthsFormat = createFormat(strings[17]);
        }
        return thousandthsFormat;
    }
    private DecimalFormat thousandthsFormat;

    public DecimalFormat getHalfFormat() {
        if ( halfFormat == null ) {
            halfFormat = createFormat(strings[28]);
        }
        return halfFormat;
    }
    private DecimalFormat halfFormat;

    public DecimalFormat getQuarterFormat() {
        if ( quarterFormat == null ) {
            quarterFormat = createFormat(strings[38]);
        }
        return quarterFormat;
    }
    private DecimalFormat quarterFormat;

    public DecimalFormat getRatioFormat() {
        if ( ratioFormat == null ) {
            ratioFormat = createFormat(strings[14]);
        }
        return ratioFormat;
    }
    private DecimalFormat ratioFormat;

    public DecimalFormat getMixedFormat() {
        if ( mixedFormat == null ) {
            mixedFormat = createFormat(strings[31]);
        }
        return mixedFormat;
    }
    private DecimalFormat mixedFormat;

    public DecimalFormat getCompoundFormat() {
        if ( compoundFormat == null ) {
            final String numberFormat = NumberPatterns.getNumberPattern( true, false );
            final String divFormat = NumberPatterns.getNumberPattern( true, false );
            compoundFormat = new BaseDecimalFormat(this, numberFormat + strings[12] + divFormat + "", getFormatSymbols());
        }
        return compoundFormat;
    }
    private DecimalFormat compoundFormat;

    public DecimalFormat getScientificFormat() {
        if ( scientificFormat == null ) {
            scientificFormat = new ScientificDecimalFormat(this, getFormatSymbols());
        }
        return scientificFormat;
    }
    private DecimalFormat scientificFormat;


    public DecimalFormat getCustomFormat() {
        if ( customFormat == null ) {
            customFormat = new ScientificDecimalFormat(this, getFormatSymbols());
        }
        return customFormat;
    }
    private DecimalFormat customFormat;

    /**
     * Get a cached DecimalFormat for a given string pattern,
     * using the symbols of this locale.
     */
    public DecimalFormat getCachedFormat( final String pattern ) {
        if ( patternCache == null ) {
            patternCache = new HashMap<String, DecimalFormat>();
        }
        DecimalFormat fmt = patternCache.get(pattern);
        if ( fmt == null ) {
            fmt = new BaseDecimalFormat(this, pattern, getFormatSymbols());
            patternCache.put(pattern, fmt);
        }
        return fmt;
    }
    private Map<String, DecimalFormat> patternCache = null;

    /**
     * Format a double using a given pattern for this locale.
     */
    @SeeAlso("java.text.DecimalFormat.format(double)")
    public String formatWithPattern( final String pattern, final double value ) {
        return getCachedFormat(pattern).format(value);
    }

    /**
     * Get a cached integer-only parsing format for the given pattern.
     */
    @SeeAlso("java.text.DecimalFormat.setParseIntegerOnly(boolean)")
    public DecimalFormat getParseFormat( final String pattern ) {
        if ( parseCache == null ) {
            parseCache = new HashMap<String, DecimalFormat>();
        }
        DecimalFormat fmt = parseCache.get(pattern);
        if ( fmt == null ) {
            fmt = new BaseDecimalFormat(this, pattern, getFormatSymbols());
            fmt.setParseIntegerOnly(true);
            parseCache.put(pattern, fmt);
        }
        return fmt;
    }
    private Map<String, DecimalFormat> parseCache = null;

    /**
     * Return the list separator implied by the locale specific decimal separator.
     */
    public char getListSeparator() {
        final char sep = getFormatSymbols().getDecimalSeparator();
        if ( sep == ',' ) {
            return ';';
        } else {
            return ',';
        }
    }

    /**
     * Format a percentage value.
     */
    @SeeAlso("java.text.NumberFormat.format(double)")
    public String formatPercent( final double pct ) {
        return getPercentFormat().format(pct);
    }

    /**
     * Format a percentage value.
     */
    @SeeAlso("java.text.NumberFormat.format(double)")
    public String formatPercentValue( final Number value ) {
        return value == null ? strings[7] : getPercentFormat().format(value.doubleValue());
    }

    /**
     * Format a number of bytes to a short human readable form.
     */
    public String formatBytes( final long bytes ) {
        if ( bytes == Long.MAX_VALUE ) {
            return Messages.get(strings[0]);
        } else if ( bytes < 500 ) {
            return Messages.format(strings[44], getAltPlainFormat().format(bytes));
        } else {
            return formatScaled( bytes / 1024.0, getTwoDecimalFormat() );
        }
    }

    /**
     * Format a number of bytes, given as a (total or mean) double, as {@link #formatBytes(long)} of the rounded number.
     */
    public String formatBytes( final double bytes ) {
        return formatBytes( Math.round( bytes ) );
    }

    /**
     * Format a number of bytes to an even shorter human readable form.
     */
    public String formatBytesShort( final long bytes ) {
        if ( bytes == Long.MAX_VALUE ) {
            return Messages.get(strings[0]);
        } else if ( bytes < 500 ) {
            return Messages.format(strings[22], getAltPlainFormat().format(bytes));
        } else {
            return formatScaled( bytes / 1024.0, getSmallFormat() );
        }
    }

    /**
     * Format a number of bytes to a human readable form.
     * Small values are formatted as a plain number,
     * larger values with a precision chosen by their magnitude.
     */
    public String formatBytesPlain( final long bytes ) {
        if ( bytes == Long.MAX_VALUE ) {
            return Messages.get(strings[0]);
        } else if ( bytes < 500 ) {
            return Messages.format(strings[44], getAltPlainFormat().format(bytes));
        } else {
            return formatScaledAuto( bytes / 1024.0 );
        }
    }

    /**
     * Format a number of bytes to a short human readable form.
     */
    public String formatBytesCompact( final long bytes ) {
        if ( bytes == Long.MAX_VALUE ) {
            return strings[0];
        } else if ( bytes < 500 ) {
            return getAltPlainFormat().format(bytes) + strings[2];
        } else {
            return formatScaled( bytes / 1024.0, getTwoDecimalFormat() );
        }
    }

    /**
     * Format a number of bytes to a human readable form,
     * using the two decimal format.
     */
    public String formatBytesRounded( final long bytes ) {
        if ( bytes == Long.MAX_VALUE ) {
            return strings[0];
        } else {
            return formatScaled( bytes / 1024.0, getTwoDecimalFormat() );
        }
    }

    /**
     * Format a number of bytes to a short human readable form.
     */
    public String formatBytesTight( final long bytes ) {
        if ( bytes == Long.MAX_VALUE ) {
            return strings[3];
        } else if ( bytes < 500 ) {
            return getAltPlainFormat().format(bytes) + strings[9];
        } else {
            return formatScaled( bytes / 1024.0, getSmallFormat() );
        }
    }

    /**
     * Format a value, dividing it by 1024 up to three times
     * and adding the matching scale suffix.
     */
    @SeeAlso("java.text.DecimalFormat.format(double)")
    private String formatScaled( double scaled, DecimalFormat fmt ) {
        if ( scaled < 500.0) {
            return fmt.format(scaled) + strings[39];
        } else if ( ( scaled /= 1024.0 ) < 500.0 ) {
            return fmt.format(scaled) + strings[8];
        } else if ( ( scaled /= 1024.0 ) < 500.0 ) {
            return fmt.format(scaled) + strings[34];
        } else {
            return fmt.format( scaled / 1024.0 ) + strings[43];
        }
    }

    /**
     * Like formatScaled, but the format is chosen by the magnitude of the scaled value.
     */
    @SeeAlso("java.text.DecimalFormat.format(double)")
    private String formatScaledAuto( double scaled ) {
        if ( scaled < 5.0 ) {
            return getQuarterFormat().format(scaled) + strings[16];
        } else if ( scaled < 50.0 ) {
            return getHalfFormat().format(scaled) + strings[39];
        } else if ( scaled < 500.0 ) {
            return getPlainFormat().format(scaled) + strings[39];
        } else if ( ( scaled /= 1024.0 ) < 5.0 ) {
            return getQuarterFormat().format(scaled) + strings[10];
        } else if ( scaled < 50.0 ) {
            return getHalfFormat().format(scaled) + strings[8];
        } else if ( scaled < 500.0 ) {
            return getPlainFormat().format(scaled) + strings[8];
        } else if ( ( scaled /= 1024.0 ) < 5.0 ) {
            return getQuarterFormat().format(scaled) + strings[25];
        } else if ( scaled < 50.0 ) {
            return getHalfFormat().format(scaled) + strings[34];
        } else if ( scaled < 500.0 ) {
            return getPlainFormat().format(scaled) + strings[34];
        } else if ( ( scaled /= 1024.0 ) < 5.0 ) {
            return getQuarterFormat().format(scaled) + strings[42];
        } else if ( scaled < 50.0 ) {
            return getHalfFormat().format(scaled) + strings[43];
        } else {
            return getPlainFormat().format(scaled) + strings[43];
        }
    }

    /**
     * Format a duration as a short string.
     */
    public String formatDurationCompact( final double sec ) {
        return formatDuration(sec).replace(" ", "");
    }

    /**
     * Format a value given in milliseconds as seconds.
     */
    @SeeAlso("java.text.DecimalFormat.format(double)")
    public String formatMillis(final double millis) {
        return getMidFormat().format(millis / 1000.0) + "";
    }

    /**
     * Format a duration as a string.
     */
    @SeeAlso("java.text.DecimalFormat.format(double)")
    public String formatDuration( final double sec ) {
        if ( sec == 0 ) {
            return Messages.format(strings[13], getAltPlainFormat().format(0));
        }
        final double abs = Math.abs(sec);
        if ( abs < 0.000001 ) {
            return Messages.format(strings[23], "" + getAltPlainFormat().format(0));
        } else if ( abs < 0.1 ) {
            final double ms = abs * 1000.0;
            final double mv = sec * 1000;
            if ( ms < 1.0 ) {
                return getMidFormat().format(mv) + strings[35];
            } else if ( ms < 10.0 ) {
                return getTwoDecimalFormat().format(mv) + strings[5];
            } else if ( ms < 100.0 ) {
                return getTinyFormat().format(mv) + strings[5];
            } else {
                return getAltPlainFormat().format(mv) + strings[5];
            }
        } else if ( abs < 0.001 ) {
            return Messages.format(strings[23], getThousandthsFormat().format(sec));
        } else if ( abs < 0.01 ) {
            return Messages.format(strings[23], getHundredthsFormat().format(sec));
        } else if ( abs < 0.1 ) {
            return Messages.format(strings[23], getAltFormat().format(sec));
        } else if ( abs < 1 ) {
            return Messages.format(strings[23], getMidFormat().format(sec));
        } else if ( abs < 10 ) {
            return Messages.format(strings[23], getTwoDecimalFormat().format(sec));
        } else if ( abs < 100 ) {
            return Messages.format(strings[23], getTinyFormat().format(sec));
        } else if ( abs < 1000 ) {
            return Messages.format(strings[23], getAltPlainFormat().format(sec));
        } else if ( abs < 10000 ) {
            final double dec = Math.ceil( sec / 100 ) / 10.0 ;
            return Messages.format(strings[18], "" + dec);
        } else {
            final int secs = (int) Math.ceil( sec / 1000 );
            if ( secs < 60 ) {
                return Messages.format(strings[19], secs);
            }
            final int mins = secs / 60;
            final int remSecs = secs % 60;
            if ( mins >= 60 ) {
                final int hrs = mins / 60;
                final int remMins = mins % 60;
                if ( hrs >= 24 ) {
                    final int days = hrs / 24;
                    final int remHrs = hrs % 24;
                    if ( remHrs == 0 ) {
                        return Messages.format(strings[21], days);
                    } else {
                        return Messages.format(strings[27], days, remHrs);
                    }
                } else if ( remMins == 0 ) {
                    return Messages.format(strings[37], hrs);
                } else {
                    return Messages.format(strings[11], hrs, remMins);
                }
            } else if ( remSecs == 0 ) {
                return Messages.format(strings[ 6 ], mins );
            } else {
                return Messages.format(strings[40], mins, remSecs);
            }
        }
    }

    /**
     * Get the default SizeAndTimeFormatter instance for this thread.
     */
    public static SizeAndTimeFormatter getCurrent() {
        SizeAndTimeFormatter inst = threadInstance.get();
        if ( inst == null ) {
            inst = forLocale(Locales.getCurrentLocale());
            threadInstance.set(inst);
        }
        return inst;
    }

    /**
     * Discard all per-thread instances.
     */
    public static SizeAndTimeFormatter current() {
        return getCurrent();
    }

    public static SizeAndTimeFormatter getInstance() {
        return getCurrent();
    }

    public static void resetThreadLocal() {
        threadInstance = new ThreadLocal<com.quarelia.util.SizeAndTimeFormatter>();
    }

    /**
     * Get an SizeAndTimeFormatter instance for a given locale.
     */
    public static SizeAndTimeFormatter forLocale( final Locale locale ) {
        final Map<Locale, SizeAndTimeFormatter> localeMap = localeCache.getMap();
        SizeAndTimeFormatter inst = localeMap.get(locale);
        if ( inst == null ) {
            inst = new SizeAndTimeFormatter(locale);
            localeMap.put(locale, inst);
        }
        return inst;
    }

    /**
     * Use the Locale from the given context to get an SizeAndTimeFormatter instance.
     */
    public static SizeAndTimeFormatter forContext( final LocaleSelection pctx ) {
        return forLocale(pctx.locale);
    }

    /**
     * Use the default Locale to get an SizeAndTimeFormatter instance.
     */
    public static SizeAndTimeFormatter forUserLocale() {
        return forLocale(Locales.defaultLocale);
    }

    /**
     * Use the default Locale to get an SizeAndTimeFormatter instance.
     */
    public static SizeAndTimeFormatter forDefaultLocale() {
        return forLocale(Locales.defaultLocale);
    }

    private static Bean[] providers = null;

    public static void setProviders(Bean[] provider) {
        providers = provider;
    }

    public static Bean[] getProviders() {
        return providers;
    }

    /**
     * Decode one packed string table into out, starting at index count.
     * Each entry is XOR-masked; entries after the first are preceded by their length.
     * Returns the next free index.
     */
    private static int decodeStrings( final String[] out, int count, final String packed, final int firstLength, final int key ) {
        int pos = 0;
        int len = firstLength;
        if (packed.isEmpty()) return count;
        while ( true ) {
            final char[] chars = packed.substring(pos, pos + len).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch ( j % 7 ) {
                    case 0:
                        mask = 103;
                        break;
                    case 1:
                        mask = 117;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 45;
                        break;
                    case 4:
                        mask = 37;
                        break;
                    case 5:
                        mask = 5;
                        break;
                    default:
                        mask = 91;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while ( j < chars.length );
            out[count++] = new String(chars).intern();
            pos += len;
            if ( pos >= packed.length() ) {
                return count;
            }
            len = packed.charAt(pos);
            pos++;
        }
    }
}
