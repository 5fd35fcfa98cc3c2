package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Applies the sorts of a {@link SortQuery} to the records of a query output held in memory.
 */
public class BeanRegistry {

    /**
     * Sorts the records of the output by the sorts of the query, in turn: by the position of the value in the sort's
     * explicit order where it gives one (values outside it after), else by the value, in the sort's direction. Sorts
     * on fields that the output doesn't hold are skipped.
     */
    public static void applySort(TableQueryOutput output, SortQuery query) {
        if (query == null || query.sorts == null || query.sorts.isEmpty() || output.records == null) {
            return;
        }
        Comparator<ArrayList<Object>> comparator = null;
        for (final TableSort sort : query.sorts) {
            int column = -1;
            for (int i = 0; i < output.schema.fields.size(); i++) {
                if (ValueUtils.equalObjects(output.schema.fields.get(i).name, sort.inputField)) {
                    column = i;
                    break;
                }
            }
            if (column < 0) {
                continue;
            }
            final int index = column;
            final List<Object> order = sort.order;
            Comparator<ArrayList<Object>> next = (a, b) -> {
                Object x = a.get(index);
                Object y = b.get(index);
                if (order != null) {
                    return Integer.compare(orderPosition(order, x), orderPosition(order, y));
                }
                return compareValues(x, y);
            };
            if (sort.direction == SortDirection.DESCENDING) {
                next = next.reversed();
            }
            comparator = (comparator == null) ? next : comparator.thenComparing(next);
        }
        if (comparator != null) {
            output.records.sort(comparator);
        }
    }

    private static int orderPosition(List<Object> order, Object value) {
        for (int i = 0; i < order.size(); i++) {
            if (ValueUtils.equalObjects(order.get(i), value)) {
                return i;
            }
        }
        return order.size();
    }

    private static int compareValues(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return BeanUtils3.compareObjects(a, b);
    }
}
