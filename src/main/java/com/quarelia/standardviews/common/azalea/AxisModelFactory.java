/*
 * Builds and caches the item selection for each series of a chart, keyed by the series' node, a
 * filtered attribute and a LayoutKey of sort, limit and range settings. Each getAxisView call runs
 * createKey, then looks the key up in the view cache owned by the context's owner, creating an
 * ItemSelection only on a miss. The filtering step uses computeSortIndexes to pick which axis
 * types the attribute is reduced by. The LayoutKey's range selection depends on currentIndex,
 * which resetCurrent sets from the context, so results change after that call.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;
import com.quarelia.ChartType;
import com.quarelia.RenderContext;
import com.quarelia.SubsetSelection;
import com.quarelia.util.ViewKeys;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AxisModelFactory {
    private static final boolean debugEnabled = false;
    /**
     * Integer.MAX_VALUE serves as the "no cap" limit in LayoutKey; getLimit returns it whenever
     * values are not capped.
     */
    public static final int NO_LIMIT = Integer.MAX_VALUE;

    private final AlignmentOptions alignment;
    private final boolean keepOrder;
    public final ChartItemList context;
    private final SharedView config;
    /**
     * Stays at the int default 0 until resetCurrent runs; getRangeSelection treats a negative
     * value as "no current series".
     */
    private int currentIndex;
    private final ViewKeys<SelectionContext, ItemSelection> viewCache;
    private final int measureIndex;
    public final SeriesSelector layout;
    private final boolean includeOther;

    /**
     * keepOrder and includeOther are read from config once here as primitives, so later changes to
     * config do not reach them; alignment and sorting options are read through references.
     */
    public AxisModelFactory(ChartItemList context, SeriesSelector l, SharedView config) {
        this.context = context;
        this.layout = l;
        this.config = config;
        this.measureIndex = config.measures.indexOf(config);
        this.alignment = config.sorting.alignment;
        this.keepOrder = config.isKeepOrder();
        this.includeOther = config.includesOther();

        viewCache = context.owner.viewCache;
    }

    public void resetCurrent() {
        currentIndex = context.indexOfMeasures();
    }

    /**
     * Uses possibleMore = false, which only affects which axis types getIndexSet computes when
     * filtering the attribute.
     */
    public final ItemSelection getAxisView(Attribute2 path, int index) {
        return getAxisView(path, index, false);
    }

    /** The items under the attribute on the series at {@code index}: the same as {@link #getAxisView(Attribute2, int)}. */
    public final ItemSelection find(Attribute2 path, int index) {
        return getAxisView(path, index);
    }

    /** The same as {@link #getAxisView(Attribute2, int)}. */
    public final ItemSelection getValueAt(Attribute2 path, int index) {
        return getAxisView(path, index);
    }

    /**
     * The same as {@link #getAxisView(Attribute2, int)}; {@code debug} is the caller's debug flag, under which the
     * caller reports the selection itself.
     */
    public final ItemSelection select(Attribute2 path, int index, boolean debug) {
        return getAxisView(path, index);
    }

    public final ItemSelection getAxisView(Attribute2 path, int index, boolean possibleMore) {
        // The key is built before the cache lookup, so a series at the same index with a different
        // current index or settings yields a different key.
        SelectionContext k = createKey(path, index, possibleMore);

        final ItemSelection v = getOrCreate(context.getNode(index), k, context, viewCache);
        return v;
    }

    private final SelectionContext createKey(Attribute2 p, int i, boolean possibleMore) {
        Attribute2 filtered = filterValues(p, i, possibleMore);
        SubsetSelection n = context.getNode(i);

        return new SelectionContext(filtered, n, createAxisModel(i));
    }

    /**
     * An attribute with no items, or a series whose base settings are disabled, is returned
     * unchanged; otherwise the set of axis types from computeSortIndexes is passed with it to
     * context.withoutIndices, and that result becomes the key's attribute.
     */
    private Attribute2 filterValues(Attribute2 p, int i, boolean possibleMore) {
        if (p.getItems().length == 0) {
            return p;
        }

        final Breakdown bdo = context.getBaseSettings(i);
        if (bdo.isDisabled()) {
            return p;
        }

        Set<Integer> indices = getIndexSet(context.getType(i), possibleMore);
        return context.withoutIndices(p, indices);
    }

    private Set<Integer> getIndexSet(int type, boolean possibleMore) {
        final Set<Integer> indices = computeSortIndexes(type, alignment, keepOrder, possibleMore, includeOther);
        return indices;
    }

    /**
     * Returns the set of axis types whose values are needed to order the results for the given axis type.
     *
     * @param type
     *            axis type of the current query
     */
    public static Set<Integer> computeSortIndexes(int type, AlignmentOptions alignment, boolean keepOrder, boolean possibleMore, boolean otherFirst) {
        // Alignment mode 1 sets topMost, which only matters for extraValueC; mode 3 sets height,
        // which enables most branches below and finally adds the type itself.
        boolean topMost = alignment.alignment == 1;
        boolean height = alignment.alignment == 3;

        // Left null until addIndex first runs, so a call that adds nothing allocates no set.
        HashSet<Integer> indices = null;

        if ((type == FlagCodes.selectedValue)) {
        }

        if ((type == FlagCodes.unselectedValue)) {
            indices = addIndex(indices, FlagCodes.selectedValue);
        }
        // neutralValue and offValue collect earlier types only under height; otherwise they fall
        // through to the empty-set return.
        if ((type == FlagCodes.neutralValue) && height) {
            indices = addIndex(addIndex(indices, FlagCodes.selectedValue), FlagCodes.unselectedValue);
        }
        if ((type == FlagCodes.offValue) && height) {
            indices = addIndex(addIndex(addIndex(indices, FlagCodes.selectedValue), FlagCodes.unselectedValue), FlagCodes.neutralValue);
        }

        // Trace with otherFirst true, alignment 2 and keepOrder false: selectedValue is added,
        // unselectedValue is skipped, neutralValue and offValue are added. With keepOrder true and
        // no height, unselectedValue replaces selectedValue.
        if ((type == FlagCodes.extraValueC)) {
            if (otherFirst && !topMost) {
                if (!keepOrder || height) {
                    indices = addIndex(indices, FlagCodes.selectedValue);
                }
                if (keepOrder || height) {
                    indices = addIndex(indices, FlagCodes.unselectedValue);
                }
                indices = addIndex(indices, FlagCodes.neutralValue);
            }

            indices = addIndex(indices, FlagCodes.offValue);
        }

        if ((type == FlagCodes.extraValueD) && height) {
            indices = addIndex(addIndex(addIndex(addIndex(addIndex(indices, FlagCodes.extraValueC), FlagCodes.selectedValue), FlagCodes.unselectedValue), FlagCodes.neutralValue), FlagCodes.offValue);
        }

        if (height) {
            indices = addIndex(indices, type);
        }

        // The empty result is the immutable Collections.emptySet, while a non-empty one is a
        // HashSet, so callers must not add to the returned set.
        return indices != null ? indices : Collections.<Integer>emptySet();
    }

    private static HashSet<Integer> addIndex(HashSet<Integer> s, int index) {
        if (s == null) {
            s = new HashSet<Integer>();
        }
        s.add(index);
        return s;
    }

    /**
     * Only selectedValue and unselectedValue series get axis-pane sort options; other types pass
     * null as the sort argument.
     */
    private final LayoutKey createAxisModel(int i) {
        final Breakdown bdo = context.getBaseSettings(i);
        AxisSortOptions sort = null;

        int type = context.getType(i);
        if (type == FlagCodes.selectedValue) {
            sort = config.sorting._sortAxisPaneV;
        }
        else if (type == FlagCodes.unselectedValue) {
            sort = config.sorting._sortAxisPaneH;
        }

        return new LayoutKey(layout, //
                getRangeSelection(i), getLimit(bdo), getSortMode(), bdo.includeOther, sort, shouldSort(context.getType(i), bdo), isAscending(), isNotMeasure(bdo), supportsSplitting(bdo));
    }

    /**
     * A negative currentIndex uses the first view; the current series itself gets null; a later
     * series gets null unless the current series' type is in its index set. Otherwise the combined
     * view is used when there is no measure index or sorting is off for the type, else the
     * measure's view.
     */
    private ValueCalculator getRangeSelection(int i) {
        if (currentIndex < 0) {
            return layout.views[0];
        }
        else {
            int type = context.getType(i);
            int currentType = context.getType(currentIndex);
            if (currentIndex == i) {
                return null;
            }
            if (currentIndex < i) {
                if (!getIndexSet(type, false).contains(currentType)) {
                    return null;
                }
            }
            if (measureIndex < 0 || !isSortEnabled(type)) {
                return layout.combinedView;
            }
            else {
                return layout.views[measureIndex];
            }
        }
    }

    /**
     * Example: a limited breakdown with limitValuesUsingOther and fitToScreen both false gets
     * NO_LIMIT; if either flag is true it gets maxValuesForOthering.
     */
    private int getLimit(final Breakdown bdo) {
        return !bdo.isLimited() ? NO_LIMIT
                : !bdo.limitValuesUsingOther && !bdo.fitToScreen ? NO_LIMIT
                        : bdo.maxValuesForOthering;
    }

    private SortMode getSortMode() {
        // With split sorting on, ascending order maps to HIGHER_REAL_VALUE and descending to
        // LOWER_REAL_VALUE; with it off the mode is SMALLEST_ABS_VALUE whatever the direction.
        if (config.sorting.sortSplits) {
            return isAscending() ? SortMode.HIGHER_REAL_VALUE : SortMode.LOWER_REAL_VALUE;
        }
        else {
            return SortMode.SMALLEST_ABS_VALUE;
        }
    }

    /**
     * Disabled breakdowns and histograms are never sorted; every other case defers to the per-type
     * setting.
     */
    private final boolean shouldSort(int type, final Breakdown bdo) {
        if (bdo.isDisabled()) {
            return false;
        }
        if (bdo.type == ChartType.HISTOGRAM) {
            return false;
        }
        return isSortEnabled(type);
    }

    /**
     * Each of the five axis types maps to its own sorting flag; any other type is treated as
     * unsorted.
     */
    private boolean isSortEnabled(int type) {
        if (type == FlagCodes.selectedValue) {
            return config.sorting.sortPaneV;
        }
        else if (type == FlagCodes.unselectedValue) {
            return config.sorting.sortPaneH;
        }
        else if (type == FlagCodes.neutralValue) {
            return config.sorting.sortTiles;
        }
        else if (type == FlagCodes.extraValueC) {
            return config.sorting.sortSplits;
        }
        else if (type == FlagCodes.extraValueD) {
            return config.sorting.sortStacks;
        }
        else {
            return false;
        }
    }

    private boolean isAscending() {
        return config.sorting.ascending;
    }

    private boolean isNotMeasure(final Breakdown bdo) {
        return bdo.type != ChartType.MEASURES;
    }

    private boolean supportsSplitting(final Breakdown bdo) {
        return bdo.type != ChartType.HISTOGRAM && bdo.type != ChartType.PARETO;
    }

    /**
     * On a miss the new selection is stored under k, so a later call with a matching key returns
     * the same instance instead of building another.
     */
    private static ItemSelection getOrCreate(RenderContext context, SelectionContext k, ChartItemList chartContext, ViewKeys<SelectionContext, ItemSelection> viewCache) {
        ItemSelection vs = viewCache.get(k);
        if (vs == null) {
            vs = new ItemSelection(k, context, chartContext);
            viewCache.put(k, vs);
        }
        return vs;
    }
}
