/*
 * Decides whether something should be shown from an item count and an overlap flag. The two
 * factory methods fill these either from an IndexedFlag or from two table columns, and both set
 * the legacy limit from the document's file version.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AccessorFactory;
import com.quarelia.DataTable2;
import com.quarelia.ValueMapper2;
import com.quarelia.pub.ActionContext;
import com.quarelia.util.Version;

public class RenderDecision {

    // versions before 2.9 use the lower row limit
    private boolean legacy = false;

    public boolean disabled = false;
    public boolean forced = false;
    public Integer count = null;
    public Boolean overlapping = null;

    /**
     * A null context leaves legacy false; otherwise a missing version also counts as legacy.
     */
    private RenderDecision(ActionContext function) {
        this.legacy = false;

        if (function != null) {
            Version version = function.getDocument().getFileVersion();
            if (version == null || !version.isAtLeast(2, 9)) legacy = true;
        }
    }

    public boolean shouldShow() {
        // disabled overrides everything; when count or overlap is unknown, the answer is true.
        if (disabled) return false;

        // count or overlap unknown
        if (count == null || overlapping == null) return true;

        // Example: with count 5000, a legacy document exceeds its limit of 1000 and returns true,
        // while a newer document goes on to the later checks. Above the limit the result is true
        // even when forced and overlapping are false.
        int max = legacy ? 1000 : 10000;

        // if we have too many items
        if (count > max) return true;

        // if we have a single item
        if (count == 1) return false;

        // if we have no items
        if (count == 0) return false;

        // Between 2 and max items, the result is true only if overlapping or forced is set.
        if (overlapping) return true;
            
        if (forced) return true;
        
        return false;
    }


    public static RenderDecision fromFormat(ActionContext function, IndexedFlag state) {
        RenderDecision decision = new RenderDecision(function);
        // A null state leaves count and overlap unknown, so shouldShow returns true unless
        // disabled.
        if (state != null) {
            decision.count = state.getIndex();
            decision.overlapping = state.isVisible();
        }
        return decision;
    }

    public static RenderDecision fromColumns(ActionContext function, DataTable2 table, String scheme, String n_column) {
        RenderDecision decision = new RenderDecision(function);
        int idx1 = table.getColumnIndex(scheme);
        int idx2 = table.getColumnIndex(n_column);
        // If either column name is not found, count and overlap stay null.
        if (idx1 >= 0 && idx2 >= 0) {
            int m_row = table.getRowCount();
            // Uses the smaller number of non-missing values across the two columns; for example,
            // 100 rows with 10 and 30 missing give min(90, 70) = 70.
            decision.count = Math.min(m_row - table.getColumn(idx1).getMissingCount(), m_row - table.getColumn(idx2).getMissingCount());

            ValueMapper2 schemeAccessor = AccessorFactory.createAccessor(table, idx1);
            ValueMapper2 name2Accessor = AccessorFactory.createAccessor(table, idx2);
            // Set only when areLabelsFit holds for both columns' accessors.
            decision.overlapping = ChartLayout.areLabelsFit(schemeAccessor) && ChartLayout.areLabelsFit(name2Accessor);
        }
        return decision;
    }


}
