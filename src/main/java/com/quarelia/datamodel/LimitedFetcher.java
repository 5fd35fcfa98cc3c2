/*
 * Caps the size of each request: a position whose grid asks for more rows than limit is swapped
 * for one that uses the limit grid before it reaches the provider.
 */
package com.quarelia.datamodel;

public class LimitedFetcher extends BatchFetcher {

    private final Grid limit;

    public LimitedFetcher(RowProvider contentProvider, Grid limit) {
        super(contentProvider);
        this.limit = limit;
        assert limit.getValue() > 0;
    }

    @Override
    public DataTable fetch(Position2 position) throws Exception {
        if (position.grid.getValue() > limit.getValue()) {
            position = position.withGrid(limit);
        }
        return getProvider().readRows(position);
    }
}
