/*
 * Singleton ValueResolver2 whose collect3 ignores all its arguments and returns null instead of a
 * list; callers must handle a null result.
 */
package com.quarelia.datamodel;

import com.quarelia.ItemInfo;

import java.util.List;

public class NullListProvider implements ValueResolver2 {
    public static final NullListProvider INSTANCE;

    private NullListProvider() {
    }

    @Override
    public List collect3(Block block, PagedQueryHandler collector, Cache2 progressHandler, ItemInfo settings, ExecutionContext2 getGlobalTopology) throws Exception {
        return null;
    }

    static {
        INSTANCE = new NullListProvider();
    }
}
