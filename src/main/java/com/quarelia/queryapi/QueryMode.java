package com.quarelia.queryapi;

import com.quarelia.util.FormatSettings;

/**
 * The mode a model query runs in: the options it runs with. DEFAULT runs with the default options
 * ({@link QueryOptions#getDefault()}).
 */
public final class QueryMode extends QueryOptions {

    public static final QueryMode DEFAULT = new QueryMode();

    private QueryMode() {
        super(FormatSettings.ALTERNATE, true, true);
    }
}
