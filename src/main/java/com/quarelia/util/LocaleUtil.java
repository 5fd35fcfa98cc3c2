package com.quarelia.util;

/**
 * The locales of {@link Locales}, under the name that part of their users use.
 */
public class LocaleUtil extends Locales {

    protected LocaleUtil() {
    }
}
