package com.quarelia.util;

import java.util.Locale;

/**
 * The locales that the program uses: a fixed one for case conversion, keys and machine-readable
 * formats, and the user's ones for the text that is shown and for numbers and dates.
 */
public class Locales {

    /** Case conversion of names, keys and file extensions: independent of the user's language. */
    public static final Locale DEFAULT = Locale.ROOT;

    public static final Locale ROOT = Locale.ROOT;

    /** Keys of caches and maps that ignore case. */
    public static final Locale KEY_LOCALE = Locale.ROOT;

    public static final Locale INVARIANT = Locale.ROOT;

    public static final Locale NEUTRAL = Locale.ROOT;

    public static final Locale STANDARD = Locale.ROOT;

    public static final Locale LOCALE = Locale.ROOT;

    public static final Locale DEFAULT_LOCALE = Locale.ROOT;

    public static final Locale CASE = Locale.ROOT;

    public static final Locale CASE_LOCALE = Locale.ROOT;

    /** Numbers written into machine-readable texts, such as the two-digit hours and minutes of a time. */
    public static final Locale formatLocale = Locale.ROOT;

    /** The locale of the lower-case forms that names are compared in, as {@link #CASE_LOCALE}. */
    public static final Locale LOWERCASE_LOCALE = CASE_LOCALE;

    /** The locale that texts are put in lower case in to be compared, as {@link #CASE_LOCALE}. */
    public static final Locale TEXT = CASE_LOCALE;

    public static final Locale ROOT_LOCALE = Locale.ROOT;

    public static final Locale CANONICAL = Locale.ROOT;

    public static final Locale CASE_CONVERSION = Locale.ROOT;

    public static final Locale LOWER_CASE = Locale.ROOT;

    public static final Locale LOWER_CASE_LOCALE = Locale.ROOT;

    public static final Locale lowerCase = Locale.ROOT;

    public static final Locale locale = Locale.ROOT;

    public static final Locale identifierLocale = Locale.ROOT;

    public static final Locale defaultLocale = Locale.ROOT;

    /** Comparisons for searching, which ignore the user's language. */
    public static final Locale SEARCH = Locale.ROOT;

    /** Machine-readable formatting, such as the numbers in a URL. */
    public static final Locale FORMAT = Locale.ROOT;

    public static final Locale FORMAT_LOCALE = Locale.ROOT;

    /** The locale of the texts that objects give of themselves (toString). */
    public static final Locale TO_STRING_FORMAT = Locale.ROOT;

    /** The text of an encrypted value (its scheme, parameters and encoded parts): machine-readable. */
    public static final Locale ENCRYPTED_FORMAT = Locale.ROOT;

    /** Upper-case conversion for comparisons that ignore the user's language. */
    public static final Locale UPPER_LOCALE = Locale.ENGLISH;

    public static final Locale upperCaseLocale = Locale.ENGLISH;

    public static final Locale hexCase = Locale.ROOT;

    /** Symbols of fixed date formats. */
    public static final Locale fixedLocale = Locale.ROOT;

    public static final Locale UPPER_ALT = Locale.ENGLISH;

    /** The locale in which the program started. */
    public static final Locale appLocale = Locale.getDefault();

    /** The locale in which text is shown to the user. */
    public static final Locale displayName = Locale.getDefault(Locale.Category.DISPLAY);

    public static final Locale DISPLAY = displayName;

    public static final Locale DISPLAY_LOCALE = displayName;

    /** The locale of the program's own texts (see {@link #base()}). */
    public static final Locale BASE_LOCALE = Locale.ENGLISH;

    private static final Locale SYSTEM = Locale.getDefault();

    private static int mode;

    private static final Locales INSTANCE = new Locales();

    protected Locales() {
    }

    /** The program's locales as an object, for callers that take the regional settings from it. */
    public static Locales getInstance() {
        return INSTANCE;
    }

    /** The regional settings (locale, time zone, week rules) that the program now formats with. */
    public FormatSettings getSettings() {
        return FormatSettings.systemCurrent();
    }

    public static Locale getDefault() {
        return Locale.getDefault();
    }

    /** The locale in which numbers and dates are formatted. */
    public static Locale current() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static Locale getCurrent() {
        return current();
    }

    public static Locale getLocale() {
        return current();
    }

    public static Locale getDataLocale() {
        return current();
    }

    /** The locale in which the user interface is shown. */
    public static Locale getUiLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    public static Locale getInterfaceLocale() {
        return getUiLocale();
    }

    public static Locale displayLocale() {
        return getUiLocale();
    }

    /** The locale of the system, as it was when the program started. */
    public static Locale systemLocale() {
        return SYSTEM;
    }

    public static Locale system() {
        return SYSTEM;
    }

    public static Locale defaultLocale() {
        return Locale.getDefault();
    }

    public static Locale getCurrentLocale() {
        return current();
    }

    public static Locale getDefaultLocale() {
        return Locale.getDefault();
    }

    public static Locale getSystemLocale() {
        return SYSTEM;
    }

    public static Locale getSystem() {
        return SYSTEM;
    }

    public static Locale _system() {
        return SYSTEM;
    }

    /** The locale of the program's own texts, which the translations are made from. */
    public static Locale base() {
        return Locale.ENGLISH;
    }

    public static int getPreference() {
        return mode;
    }

    public static int getLimit() {
        return mode;
    }

    public static int getLocaleCount() {
        return mode;
    }

    public static int count() {
        return mode;
    }
}
