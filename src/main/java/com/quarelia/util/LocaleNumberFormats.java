package com.quarelia.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Caches number formats for the given locale.
 * @see Locales#current()
 */
final public class LocaleNumberFormats {

    private final static Map<Locale, LocaleNumberFormats> instances = new StrictConcurrentHashMap<>();

    private static LocaleNumberFormats defaultInstance;

    private final Locale locale;  // Instances are only held by a Map keyed on Locale.

    final SizeAndTimeFormatter createContext() {
        return SizeAndTimeFormatter.forLocale(locale);
    }

    public final ThreadLocalFormat<NumberFormat> ratio = new PerThreadRatioFormat(this);
    public final ThreadLocalFormat<NumberFormat> decimal = new PerThreadDecimalFormat(this);
    public final ThreadLocalFormat<NumberFormat> currency = new PerThreadCurrencyFormat(this);
    
    public ThreadLocalFormat<NumberFormat> getNumberFormat(boolean currency) {
    	return currency ? this.currency : decimal;
    }

    public final ThreadLocalFormat<NumberFormat> getLocalOrHolder(boolean local) {
        return local ? this.local : holder;
    }
    
    public final ThreadLocalFormat<NumberFormat> providerB = new NumberFormatProviderB(this);
    public final ThreadLocalFormat<NumberFormat> providerC = new NumberFormatProviderC(this);
    public final ThreadLocalFormat<NumberFormat> holder = new NumberFormatHolder(this);
    
    public final ThreadLocalFormat<NumberFormat> local = new NumberFormatLocal(this);
    
    public final ThreadLocalFormat<NumberFormat> providerA = new NumberFormatProviderA(this);
    public final ThreadLocalFormat<NumberFormat> providerD = new NumberFormatProviderD(this);

    public final ThreadLocalFormat<NumberFormat> value = new Value(this);
    public final ThreadLocalFormat<NumberFormat> numberCache = new NumberFormatCache(this);
    public final ThreadLocalFormat<NumberFormat> percent = new PerThreadPercentFormat(this);
    public final ThreadLocalFormat<NumberFormat> count = new PerThreadCountFormat(this);
    public final ThreadLocalFormat<NumberFormat> plainCache = new PlainNumberFormatCache(this);
    public final ThreadLocalFormat<NumberFormat> scientific = new PerThreadScientificFormat(this);
    public final ThreadLocalFormat<NumberFormat> integer = new PerThreadIntegerNumberFormat(this);
    /** The format of whole numbers, as {@link #integer}. */
    public final ThreadLocalFormat<NumberFormat> longFormat = integer;
    /** The format of decimal numbers, as {@link #decimal}. */
    public final ThreadLocalFormat<NumberFormat> numberFormat = decimal;
    /** The format of decimal values that are edited (also lengths in inches), as {@link #decimal}. */
    public final ThreadLocalFormat<NumberFormat> format = decimal;
    public final ThreadLocalFormat<NumberFormat> inches = decimal;
    public final ThreadLocalFormat<NumberFormat> defaultFormat = decimal;
    /** The format of counts, as {@link #count}. */
    public final ThreadLocalFormat<NumberFormat> formats = count;
    /** The format of a whole-number value of a calendar (the week of the month), as {@link #integer}. */
    public final ThreadLocalFormat<NumberFormat> dayOfWeekInMonth = integer;
    /** The format of a count that is edited, as {@link #count}. */
    public final ThreadLocalFormat<NumberFormat> threadLocalFormat = count;
    /** The format of a count that is edited (a limit of results), as {@link #count}. */
    public final ThreadLocalFormat<NumberFormat> threadFormat = count;

    // Lazily created, keyed by format string.
    private Map<String, ThreadLocalFormat<DecimalFormat>> formatCache = null;

    public ThreadLocalFormat<DecimalFormat> getDecimalFormat(String key) {

        if (formatCache == null) {
            formatCache = new HashMap<>();
        }

        ThreadLocalFormat<DecimalFormat> f = formatCache.get(key);

        if (f == null) {
            f = new DecimalFormatCache(this, key);
            formatCache.put(key, f);
        }

        ThreadLocalFormat<DecimalFormat> out = f;

        return out;
    }

    public static LocaleNumberFormats getDefault() {
        return defaultInstance;
    }

    public static void resetDefault() {
        defaultInstance = forLocale(Locales.current());
    }

    private LocaleNumberFormats(Locale l) {
        locale = l;
    }

    public static LocaleNumberFormats forLocale(Locale l) {
        LocaleNumberFormats in = instances.get(l);
        if (in == null) {
            in = new LocaleNumberFormats(l);
            instances.put(l, in);
        }
        return in;
    }

    public static void setUseGrouping(final boolean source) {
        useGrouping = source;
    }

    public static boolean isUseGrouping() {
        return useGrouping;
    }

    public static boolean isNotUseGrouping() {
        return !isUseGrouping();
    }

    private static boolean useGrouping;

    static {
        setUseGrouping(true);
        defaultInstance = forLocale(Locales.current());
    }
    
}
