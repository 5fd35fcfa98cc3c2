/*
 * Exposes an already loaded DataTable as evaluators. Any constant filter columns come first,
 * followed by the table's columns as converted by SegmentMerger.toColumns.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class PreparedDataSource extends AbstractRowEvaluator {

    private final DataTable source;
    private List<RowValueBinder> results = new ArrayList<RowValueBinder>();

    /**
     * @param source The source of data
     * @param filters Filters, if any
     */
    public PreparedDataSource(final DataTable source, final List<ConstantColumn> filters) {
        this.source = source;

        // A null filter list is allowed and adds nothing.
        if (filters != null) {
            results.addAll(filters);
        }
        results.addAll(SegmentMerger.toColumns(source.getRows()));
    }

    public DataTable getSource() {
        return source;
    }

    @Override
    public List<RowValueBinder> getEvaluators() {
        // Returns the list built in the constructor itself, not a copy.
        return results;
    }

}
