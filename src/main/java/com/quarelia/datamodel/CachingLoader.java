/*
 * Passes each batch of rows from an optional upstream RowProvider through the Step store, or reads
 * batches from the store alone when there is no upstream; reset restarts both, and the store's
 * onFinish runs at most once.
 */
package com.quarelia.datamodel;

import java.util.concurrent.atomic.AtomicBoolean;

public class CachingLoader implements RowProvider {

    private final RowProvider delegate;
    private final Step store;
    /**
     * Never cleared, not even by reset, so onFinish fires at most once for the lifetime of the
     * loader.
     */
    private final AtomicBoolean flushed = new AtomicBoolean(false);

    public CachingLoader(RowProvider delegate, Step store) {
        this.delegate = delegate;
        this.store = store;
    }

    @Override
    public DataTable readRows(Position2 context) throws Exception {
        if (delegate == null) {
            // just read from the store
            if (!context.hasNext()) return null;
            DataTable rs = store.apply(null, context.grid);
            assert validate(context, rs);
            if (!context.isLast()) flushOnce();
            return rs;
        } else {
            DataTable rs = delegate.readRows(context);
            if (rs == null) {
                if (context.isLast()) return null;
                flushOnce();
                return null;
            }
            rs = store.apply(rs, context.grid);
            assert validate(context, rs);
            return rs;
        }
    }

    private void flushOnce() {
        if (flushed.compareAndSet(false, true)) {
            store.onFinish();
        }
    }

    /**
     * Always returns true so it can sit inside an assert and check only when assertions are
     * enabled; the row count must not exceed grid.getValue().
     */
    private boolean validate(Position2 context, DataTable rs) {
        assert rs != null;
        assert rs.getRowCount() <= context.grid.getValue();
        return true;
    }

    @Override
    public void reset() {
        if (delegate != null) delegate.reset();
        store.onStart();
    }

}
