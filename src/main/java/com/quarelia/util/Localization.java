package com.quarelia.util;

/**
 * The message lookup of {@link Messages}, under the name that part of its callers use.
 */
public class Localization extends Messages {

    protected Localization() {
    }
}
