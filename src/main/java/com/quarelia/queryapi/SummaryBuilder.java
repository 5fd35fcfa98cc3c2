package com.quarelia.queryapi;

import com.google.common.collect.BiMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the cells of the running-total summary rows of a cells query, which the result sink leaves out: the running
 * total of a segment adds up the cells of the first-tier members up to and including it, less those of the members
 * that the axis lists to subtract.
 */
public class SummaryBuilder extends NodeListBase {

    private final CellsQuery owner;

    public SummaryBuilder(CellsQuery owner) {
        super(owner);
        this.owner = owner;
    }

    public void load() {
        final BiMap<Map<AxisGrouping, Object>, List<Integer>> combinations = owner.resultQueries.getCombinations();
        for (Map.Entry<Map<AxisGrouping, Object>, List<Integer>> entry : combinations.entrySet()) {
            for (Map.Entry<AxisGrouping, Object> header : entry.getKey().entrySet()) {
                if (!(header.getValue() instanceof RunningTotalMarker)) {
                    continue;
                }
                final AxisResult axis = axisOf(header.getKey());
                if (axis == null) {
                    continue;
                }
                final HashMap<String, Object> cell = owner.axisQueries.cellFor(entry.getValue());
                final int segmentIndex = ((RunningTotalMarker) header.getValue()).segmentIndex;
                for (String key : spec.cellQueries.keySet()) {
                    final Double total = runningTotal(entry.getKey(), header.getKey(), axis, segmentIndex, key);
                    cell.put(key, total == null ? null : MessageFormatter.tableOf(total));
                }
                break;
            }
        }
    }

    private Double runningTotal(Map<AxisGrouping, Object> tile, AxisGrouping grouping, AxisResult axis, int segmentIndex,
            String key) {
        final List<Object> members = membersOf(axis, grouping);
        final List<String> subtracted = axis.spec.runningTotalRows == null ? null : axis.spec.runningTotalRows.subtractMemberValues;
        Double total = null;
        for (int i = 0; i <= segmentIndex && i < members.size(); i++) {
            final Map<AxisGrouping, Object> memberTile = new HashMap<>(tile);
            memberTile.put(grouping, members.get(i));
            final List<Integer> index = owner.resultQueries.getCombinations().get(memberTile);
            if (index == null) {
                continue;
            }
            final Object value = MessageFormatter.cellValue(owner.axisQueries.cellFor(index), key);
            if (!(value instanceof Number)) {
                continue;
            }
            final double amount = ((Number) value).doubleValue();
            final boolean subtract = subtracted != null && subtracted.contains(String.valueOf(members.get(i)));
            total = (total == null ? 0.0 : total) + (subtract ? -amount : amount);
        }
        return total;
    }

    /** The axis whose groupings hold the given grouping. */
    private AxisResult axisOf(AxisGrouping grouping) {
        for (AxisResult axis : nodes) {
            if (axis.spec.groupings.contains(grouping)) {
                return axis;
            }
        }
        return null;
    }

    /** The members of the given grouping in the order of the axis' headers, without the summary and marker headers. */
    private static List<Object> membersOf(AxisResult axis, AxisGrouping grouping) {
        final int position = axis.spec.groupings.indexOf(grouping);
        final List<Object> members = new ArrayList<>();
        for (ArrayList<Object> header : axis.source.headers) {
            final Object value = header.get(position);
            if (value instanceof AllMarker || value instanceof DifferenceMarker || value instanceof RunningTotalMarker) {
                continue;
            }
            if (!members.contains(value)) {
                members.add(value);
            }
        }
        return members;
    }
}
