package com.quarelia.queryapi;

/**
 * The filter key of the query expressions: while a key is set, an and/or filter
 * ({@link AndOrFilter}) takes only its first input. Nothing in the code sets it, so the filters join all
 * their inputs.
 */
public class FilterSettings {

    private static String key;

    private FilterSettings() {
    }

    public static String getKey() {
        return key;
    }
}
