/*
 * Singleton value resolver whose collect3 ignores all of its arguments and returns null instead of
 * a list of table specs.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

public class EmptyRowProvider implements ValueResolver2<DoubleClickOptions> {

    public static final EmptyRowProvider INSTANCE = new EmptyRowProvider();

    private EmptyRowProvider() {
    }

    @Override
    public List<TableSpec> collect3(final Block<DoubleClickOptions> block, PagedQueryHandler m, Cache2 cx, ItemInfo info, ExecutionContext2 flags) throws Exception {
        return null;
    }
}
