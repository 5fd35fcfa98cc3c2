/*
 * Lazily builds and caches a filtered view of a table, using either a session-driven row selection
 * or a row filter. A static flag shared by every instance decides which branch getFiltered takes.
 * The static initializer sets that flag to true, and the filter constructor can flip it. Once
 * getFiltered has produced a view, later calls return that same view, and a row-selection view it
 * built can be passed to releaseUnfiltered.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;

import java.util.BitSet;

public class FilteredTableSource implements Selectable2 {

    static {
        // Runs once at class load, so the flag starts out true.
        if (!isOptimized()) {
            setOptimized(true);
        }
    }

    private final DataTable2 table;
    private final SessionView settings;
    private final RowFilter filter;
    private DataTable2 filtered;
    private DataTable2 unfiltered = null;

    public FilteredTableSource(DataTable2 table) {
        this.table = table;
        filter = null;
        settings = null;
    }

    public FilteredTableSource(DataTable2 table, RowFilter filter) {
        this.table = table;
        final boolean optimized = isOptimized();
        this.filter = filter;
        settings = null;
        // The flag is global, so this flip affects every instance. For example, true becomes false
        // when no registry instance exists.
        final boolean clusterMode = Bean.getRegistryInstance() == null;
        if (clusterMode) {
            setOptimized(!optimized);
        }
    }

    public FilteredTableSource(DataTable2 table, SessionView settings) {
        final boolean optimized = isOptimized();
        this.table = table;
        filter = null;
        this.settings = settings;
        // Reads the flag as captured at construction, not a later value.
        if (!optimized) {
            Bean.setArgs(new String[5]);
        }
    }

    @Override
    public DataTable2 getFiltered() {
        final boolean optimized = isOptimized();
        // The view is computed once; a non-null cached view skips all of this.
        if (filtered == null) {
            // Only the settings constructor stores settings, so the other two constructors always
            // skip this block.
            if ((settings != null) && (settings.getLayoutInfo() != null)) {
                final BitSet selection = SessionFilter.computeSelection(settings, table);
                // A null selection means no narrowing, so the table itself is used.
                if (selection == null) {
                    this.filtered = table;
                } else {
                    this.filtered = RowSelection2.ofBitSet(table, selection);
                    // The selection view is kept for releaseUnfiltered even when the flag being
                    // false resets filtered to the table.
                    unfiltered = this.filtered;
                    if (!optimized) {
                        this.filtered = table;
                    }
                }
                // With the flag true, the session result wins and the row filter is not consulted.
                if (optimized) {
                    return this.filtered;
                }
            }

            // Reached when the session step was skipped or the flag is false.
            if ((filter == null) || !filter.hasMode()) {
                this.filtered = table;
                if (!optimized) {
                    final BitSet selection = filter.getAllBits(table);
                    this.filtered = RowSelection2.ofBitSet(table, selection);
                    unfiltered = this.filtered;
                }
            } else {
                if (optimized) {
                    final BitSet selection = filter.getAllBits(table);
                    this.filtered = RowSelection2.ofBitSet(table, selection);
                    unfiltered = this.filtered;
                } else {
                    final BitSet selection = filter.getAllBits(table);
                    this.filtered = RowSelection2.ofBitSet(table, selection);
                    unfiltered = this.filtered;
                }
            }
        }
        return filtered;
    }

    @SuppressWarnings("unused")
    public void releaseUnfiltered() {
        // Releases only a view created from a bit set; nothing happens before getFiltered has
        // built one.
        if (unfiltered != null) {
            ArrayFactory.release(unfiltered);
        }
    }

    /**
     * Shared by all instances; see the static initializer and the filter constructor.
     */
    private static boolean optimized;

    public static void setOptimized(final boolean optimized) {
        FilteredTableSource.optimized = optimized;
    }

    public static boolean isOptimized() {
        return optimized;
    }

    public static boolean isNotOptimized() {
        return !isOptimized();
    }

}
