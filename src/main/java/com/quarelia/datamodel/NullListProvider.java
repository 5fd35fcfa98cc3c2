package com.quarelia.datamodel;

import com.quarelia.Environment2;

import java.util.List;

public class NullListProvider implements ValueResolver2 {
    public static final NullListProvider INSTANCE;

    private NullListProvider() {
    }

    @Override
    public List collect3(Block block, PagedQueryHandler collector, Cache2 progressHandler, Environment2 settings, ExecutionContext2 getGlobalTopology) throws Exception {
        return null;
    }

    static {
        INSTANCE = new NullListProvider();
    }
}
