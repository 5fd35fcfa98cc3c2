package com.quarelia.queryapi;

/**
 * The settings of the query API; the query API's start hands its defaults to the data model's configuration
 * ({@link com.quarelia.datamodel.ConfigHolder#apply}).
 */
public final class QueryApiSettings {

    /** The settings the query API starts with. */
    public static final QueryApiSettings DEFAULTS = new QueryApiSettings();

    private QueryApiSettings() {
    }
}
