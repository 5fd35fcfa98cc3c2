package com.quarelia;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The places of the columns of the views, from 1 in the order that each view shows them; a column with no place
 * keeps its table order. A view's places are kept by view and column key, and go with the view.
 */
public class ColumnPositionRules
{
    /** The one set of column places, shared by the views. */
    public static final ColumnPositionRules INSTANCE = new ColumnPositionRules();

    private final Map<Object, Map<String, Integer>> positions = new WeakHashMap<Object, Map<String, Integer>>();

    /** The place of the column {@code column} of {@code model} in {@code view}, or {@code defaultPosition} where it has none. */
    public synchronized int readPosition(Object view, DataTable2 model, int column, int defaultPosition)
    {
        final Map<String, Integer> places = positions.get(view);
        final Integer place = places == null ? null : places.get(model.getColumnKey(column));
        return place == null ? defaultPosition : place.intValue();
    }

    /** Gives the column {@code column} of {@code model} the place {@code position} in {@code view}; a negative place removes it. */
    public synchronized void writePosition(Object view, DataTable2 model, int column, int position)
    {
        Map<String, Integer> places = positions.get(view);
        if (places == null)
        {
            places = new HashMap<String, Integer>();
            positions.put(view, places);
        }
        if (position < 0)
        {
            places.remove(model.getColumnKey(column));
        }
        else
        {
            places.put(model.getColumnKey(column), Integer.valueOf(position));
        }
    }
}
