package com.quarelia.bean;

import com.google.gson.Gson;

/**
 * The static bean helpers under the name that the data and server classes call. The shared name table
 * ({@link #getStrings()}, {@link #apply(String[])} and the other registrations) is {@link Bean}'s own; this class
 * adds the JSON text of a value.
 */
public class BeanHelper extends Bean {

    private static final Gson GSON = new Gson();

    /**
     * Returns the JSON text of the value (a Gson tree such as a JsonArray, or a plain object).
     */
    public static String toJson(final Object value) {
        return GSON.toJson(value);
    }
}
