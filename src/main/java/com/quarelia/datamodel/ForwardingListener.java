/*
 * Passes each header and batch of rows from a RowListener straight to an Output2 delegate, and
 * keeps the owning context with it.
 */
package com.quarelia.datamodel;

import com.quarelia.Row;

import java.util.List;
import com.quarelia.Context2;

class ForwardingListener implements RowListener {
    /**
     * Receives every header and row batch unchanged; exceptions thrown by it pass through to the
     * caller.
     */
    final Output2 delegate;
    final Context2 owner;

    ForwardingListener(final Context2 owner, final Output2 delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }

    @Override
    public void writeRows(final List rows) throws Exception {
        this.delegate.addRows(rows);
    }

    @Override
    public void writeHeader(final List header) throws Exception {
        this.delegate.writeHeader(header);
    }

}
