package com.quarelia.queryapi;

import com.google.common.collect.BiMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Computes the difference cells of a query: the change from a "before" value to an "after" value. As the data loader
 * of a cells query it fills the cells of the difference columns/rows, which the result sink leaves out.
 */
public class MessageFormatter extends NodeListBase {

    private final CellsQuery owner;

    public MessageFormatter(CellsQuery owner) {
        super(owner);
        this.owner = owner;
    }

    /**
     * Returns the difference from the before value to the after value: the absolute change (after - before) and the
     * change in proportion to the before value (null where the before value is zero). Null where either value is not
     * a number.
     */
    public static DifferenceCell computeDifference(Object before, Object after) {
        if (!(before instanceof Number) || !(after instanceof Number)) {
            return null;
        }
        final double beforeValue = ((Number) before).doubleValue();
        final double value = ((Number) after).doubleValue() - beforeValue;
        final Double proportion = (beforeValue == 0) ? null : value / Math.abs(beforeValue);
        return new DifferenceCell(value, proportion);
    }

    /**
     * Fills the data cells of the difference columns/rows: for each cell query, a DifferenceCell from the cell of the
     * header's before value to the cell of its after value, or null where either is not a number.
     */
    public void load() {
        final BiMap<Map<AxisGrouping, Object>, List<Integer>> combinations = owner.resultQueries.getCombinations();
        for (Map.Entry<Map<AxisGrouping, Object>, List<Integer>> entry : combinations.entrySet()) {
            if (findDifference(entry.getKey()) == null) {
                continue;
            }
            final HashMap<String, Object> cell = owner.axisQueries.cellFor(entry.getValue());
            for (String key : spec.cellQueries.keySet()) {
                final Object difference = valueOf(entry.getKey(), key);
                cell.put(key, difference == null ? null : tableOf(difference));
            }
        }
    }

    /** The value of the given cell query in the cell of the given header values; a difference where they hold one. */
    private Object valueOf(Map<AxisGrouping, Object> tile, String key) {
        final AxisGrouping grouping = findDifference(tile);
        if (grouping == null) {
            final List<Integer> index = owner.resultQueries.getCombinations().get(tile);
            return index == null ? null : cellValue(owner.axisQueries.cellFor(index), key);
        }
        final DifferenceMarker marker = (DifferenceMarker) tile.get(grouping);
        final Map<AxisGrouping, Object> before = new HashMap<>(tile);
        before.put(grouping, marker.before);
        final Map<AxisGrouping, Object> after = new HashMap<>(tile);
        after.put(grouping, marker.after);
        return computeDifference(valueOf(before, key), valueOf(after, key));
    }

    private static AxisGrouping findDifference(Map<AxisGrouping, Object> tile) {
        for (Map.Entry<AxisGrouping, Object> entry : tile.entrySet()) {
            if (entry.getValue() instanceof DifferenceMarker) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** The value that a filled cell holds for the given cell query: the first value of its records, else null. */
    @SuppressWarnings("unchecked")
    static Object cellValue(HashMap<String, Object> cell, String key) {
        final Object records = cell.get(key);
        if (!(records instanceof List) || ((List<Object>) records).isEmpty()) {
            return null;
        }
        final Object row = ((List<Object>) records).get(0);
        if (!(row instanceof List) || ((List<Object>) row).isEmpty()) {
            return null;
        }
        return ((List<Object>) row).get(0);
    }

    /** A cell's records holding the one given value. */
    static ArrayList<ArrayList<Object>> tableOf(Object value) {
        final ArrayList<Object> row = new ArrayList<>(1);
        row.add(value);
        final ArrayList<ArrayList<Object>> records = new ArrayList<>(1);
        records.add(row);
        return records;
    }
}
