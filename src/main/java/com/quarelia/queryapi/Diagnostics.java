package com.quarelia.queryapi;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;

/**
 * The diagnostics of a grid or formula query: why it was run, its tag and the tag of the query that it is part of.
 */
@TypeInfo(group="QueryApi", value="Diagnostics")
@BeanOptions(exposure = Visibility.EXCLUDE)
public class Diagnostics extends QueryApiDiagnostics {
    public Diagnostics() { super(); }
    public Diagnostics(String summary, String queryTag, String parentQueryTag) { super(summary, queryTag, parentQueryTag); }

    /** The diagnostics of the table queries that the query ran, in their order. */
    public ArrayList<TableQueryDiagnostics> tableQueries = new ArrayList<>();

    /** Ends the record once the query has run: marks the table queries' steps that are still open as finished. */
    public void flush() {
        if (tableQueries == null) return;
        for (TableQueryDiagnostics table : tableQueries) {
            if (table != null && table.queryVertexDiagnostics != null && !table.queryVertexDiagnostics.isFinished()) {
                table.queryVertexDiagnostics.finish();
            }
        }
    }


    //<editor-fold defaultstate="collapsed">

    @MethodAnnotation()
    protected void copyFields(Diagnostics copyFrom) {
        super.copyFields(copyFrom);
        this.tableQueries = copyFrom.tableQueries == null ? null : new ArrayList<>(copyFrom.tableQueries);
    }

    public Diagnostics(Diagnostics copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.tableQueries = copyFrom.tableQueries == null ? null : new ArrayList<>(copyFrom.tableQueries);
    }

    @Override
    @MethodAnnotation()
    public Bean copy() {
        return new Diagnostics(this, null);
    }

    //</editor-fold>
}
