package com.quarelia.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The shared formats of the current locale, and the display text of names in a given locale.
 */
public final class Formats {

    private static final String BUNDLE_NAME = "com.quarelia.util.messages";

    private static volatile Formats instance;

    private final Locale locale;

    private Formats(final Locale locale) {
        this.locale = locale;
    }

    /**
     * Answers the formats of the current format locale.
     */
    public static Formats getInstance() {
        final Locale current = Locales.current();
        Formats formats = instance;
        if (formats == null || !formats.locale.equals(current)) {
            formats = new Formats(current);
            instance = formats;
        }
        return formats;
    }

    /**
     * Answers a new decimal format of this locale (a format is not shared between threads).
     */
    public DecimalFormat getDecimalFormat() {
        final NumberFormat format = NumberFormat.getNumberInstance(locale);
        return format instanceof DecimalFormat ? (DecimalFormat) format : new DecimalFormat();
    }

    /**
     * Answers the display text of the name in the locale, or the name itself where no text is held for it.
     */
    public static String format(final String name, final Locale locale) {
        if (name == null) {
            return null;
        }
        try {
            final ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale == null ? Locale.getDefault() : locale);
            if (bundle.containsKey(name)) {
                return bundle.getString(name);
            }
        } catch (final MissingResourceException e) {
            // no text held for this locale: the name stands for itself
        }
        return name;
    }
}
