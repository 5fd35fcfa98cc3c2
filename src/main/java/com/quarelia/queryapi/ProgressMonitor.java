package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.TypeInfo;

import java.util.ArrayList;

/**
 * Follows the progress of a table query: what it does, how many records it has counted, when it finished,
 * and further information of the query's own kind.
 *
 * @param <T> the kind of the further information
 */
@TypeInfo(group = "QueryApi", value = "ProgressMonitor")
public class ProgressMonitor<T> extends QueryApiBean {

    /** Further information of the query's own kind. */
    public T additional;

    /** What the query does. */
    public String description;

    /** The number of records counted. */
    public long recordCount;

    /** The definition of the fields of the query's table. */
    public SchemaFieldsQueryOutput schema;

    /** The records of the steps whose results this query took, in the order that it took them. */
    public ArrayList<ProgressMonitor<?>> inputs = new ArrayList<>();

    private final long startTime = System.currentTimeMillis();

    /** When the query finished, in milliseconds since the epoch; 0 while it runs. */
    private long finishTime;

    public ProgressMonitor() {
    }

    public ProgressMonitor(final T additional) {
        this.additional = additional;
    }

    public T getAdditional() {
        return additional;
    }

    /**
     * Returns a monitor for a copy of the query: it has the same description, count and schema, and a copy of the
     * further information where that is a bean.
     */
    @SuppressWarnings("unchecked")
    public ProgressMonitor<T> copy() {
        final ProgressMonitor<T> copy = new ProgressMonitor<>(
                additional instanceof Bean ? (T) ((Bean) additional).copy() : additional);
        copy.description = description;
        copy.recordCount = recordCount;
        copy.schema = schema;
        copy.inputs.addAll(inputs);
        return copy;
    }

    /**
     * Records that the query took the result of the step that the given monitor follows; nothing when there is none.
     */
    public void report(final ProgressMonitor<?> input) {
        if (input != null) {
            inputs.add(input);
        }
    }

    /**
     * Marks the query as finished.
     */
    public void finish() {
        finishTime = System.currentTimeMillis();
    }

    /** Marks the step as done: as {@link #finish()}. */
    public void complete() {
        finish();
    }

    public boolean isFinished() {
        return finishTime != 0;
    }

    /**
     * Returns how long the query ran, or has run so far, in milliseconds.
     */
    public long getDuration() {
        return (finishTime != 0 ? finishTime : System.currentTimeMillis()) - startTime;
    }
}
