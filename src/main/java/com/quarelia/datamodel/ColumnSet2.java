/*
 * Filters a DataTable and lazily builds a Range from it through ValueMatrixBuilder, using a
 * configured column list. It caches that Range and gathers the pending fields the builder reports.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

public class ColumnSet2
extends FilteredTable
{
    private final Job2<ConfigNode> columns2;
    private Range cachedResult;
    private final List<ConfigNode> extraColumns;
    
    public ColumnSet2(final DataTable data, final Job2<ConfigNode> columns) throws Exception {
        super(data, ColumnConfig.NULLS_AND_NANS_AND_INFINITIES);
        this.cachedResult = null;
        this.extraColumns = new ArrayList<ConfigNode>();
        this.columns2 = columns;
    }
    
    public Range buildResult() {
        if (this.columns2 == null) {
            return null;
        }
        // Because of the cache, the matrix is computed and extraColumns grows only once per
        // instance. If computeMatrix throws, nothing is cached and the next call tries again.
        if (this.cachedResult != null) {
            return this.cachedResult;
        }
        final ValueMatrixBuilder mb = new ValueMatrixBuilder<>(this.columns2, true);
        final List data = mb.computeMatrix(this);
        this.cachedResult = new Range(data, mb.collectColumns());
        this.extraColumns.addAll(mb.getPendingFields());
        return this.cachedResult;
    }
    
    public List<ConfigNode> getColumns2() {
        return this.columns2;
    }
    
    public List<ConfigNode> getExtraColumns() {
        return this.extraColumns;
    }
}
