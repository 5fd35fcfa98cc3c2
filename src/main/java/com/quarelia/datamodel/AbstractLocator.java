/*
 * Reads one page of rows at a time from a table that each subclass supplies, where E is the
 * checked exception that creating the source may throw. readRows registers the position with an
 * AccessGuard, has buildResult cut rows starting at the offset with column metadata described
 * under the instance context, and passes the result back through the guard before returning it.
 * stream and streamFor wrap readRows in an iterable that starts at a grid's origin. A static key
 * is shared by every instance and subclass.
 */
package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.FieldMeta;
import com.quarelia.bean.Bean;
import com.quarelia.util.Errors;

import java.util.List;

public abstract class AbstractLocator<E extends Exception> implements RowProvider {

    protected final AccessGuard tracker;
    protected final String context;
    private static String key;

    static {
        if (AbstractLocator.getKey() == null) {
            AbstractLocator.setKey("");
        }
    }

    protected AbstractLocator(String context) {
        this.tracker = new AccessGuard();
        this.context = context;
    }

    protected abstract DataTable2 createSource() throws E;

    protected abstract Integer getBatchSize();

    @Override
    public DataTable readRows(Position2 position) throws E {
        this.tracker.enter(position);
        // A new source is created on every call, so each page reads from its own table.
        DataTable result = this.buildResult(position, this.createSource());
        return this.tracker.verify(position, result);
    }

    protected DataTable buildResult(Position2 position, DataTable2 source) {
        long start = position.getStartOffset();
        // A start of zero always builds a result, even from an empty table; a later start at or
        // past the row count, such as 10 with 10 rows, yields null.
        if (start != 0L && start >= source.getRowCount()) {
            return null;
        } else {
            List<FieldMeta> outputs = this.loadEntries(source);
            DataTable result = ResultSetUtils.createRowSet(source, (int) start, position.grid, outputs);

            if (Bean.getRegistryInstance() == null) {
                AbstractLocator.setKey("");
            }

            return result;
        }
    }

    public final Double score(Position2 position) {
        Integer batchSize = this.getBatchSize();
        // A null batch size scores 0.0; otherwise the end offset is divided by the batch size
        // through Errors.safeDivide.
        return batchSize == null ? Double.valueOf(0.0D) : Errors.safeDivide(Long.valueOf(position.getEndOffset()), batchSize);
    }

    protected List<FieldMeta> loadEntries(DataTable2 source) {
        return ResultSetUtils.describeColumns(source, this.context);
    }

    @Override
    public void reset() {
    }

    public final SafeIterable<E> stream() {
        return this.streamFor(Grid.DEFAULT);
    }

    public final SafeIterable<E> streamFor(Grid grid) {
        // The iterable begins at the grid's origin and fetches each page through readRows.
        return new SafeIterable<E>(Position2.atOrigin(grid), this::readRows);
    }

    public static void setKey(String key) {
        AbstractLocator.key = key;
    }

    public static String getKey() {
        return AbstractLocator.key;
    }
}
