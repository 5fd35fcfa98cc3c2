/*
 * Base type for evaluators that apply themselves to an opened file and document, and collect one
 * table row into a report; subclasses draw ids from the counter held by their shared context.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;
import com.quarelia.util.res.Resource;

import java.util.Map;

public abstract class AbstractEvaluator {

    public final FieldFactory context;

    protected AbstractEvaluator(FieldFactory context) {
        this.context = context;
    }

    public abstract void apply(FileResourceHolder openedFile, DocumentContext document);

    public abstract boolean collect(DataTable2 table, int rowId, Map<String, Integer> headerMap, Resource resource, ReportBuilder reportBuilder);

    /**
     * Post-increment: returns the counter's current value and leaves it one higher, so two calls
     * on a counter at 5 yield 5, then 6.
     */
    protected int nextId() {
        return context.nextId++;
    }
}
