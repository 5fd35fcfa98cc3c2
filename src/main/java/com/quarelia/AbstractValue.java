package com.quarelia;

import java.awt.Color;
import java.util.List;

/**
 * The values of one column of a breakdown view, as the view's cell: for each item of the view the selection of its
 * rows, its value and its colour. Subclasses say how an item's selection, value, emptiness and colour are found.
 */
public abstract class AbstractValue extends CellRenderer
{
    private final DataTable2 view;
    private final int index;
    private final BreakdownView valueIndex;
    /** The class of the column's values (null where the cell stands for no column). */
    protected final Class valueType;

    /**
     * @param view       the table whose column the values come from
     * @param index      the column, or -1 where the cell stands for no column
     * @param valueIndex the breakdown view whose items the cell serves
     */
    protected AbstractValue(DataTable2 view, int index, BreakdownView valueIndex)
    {
        this.view = view;
        this.index = index;
        this.valueIndex = valueIndex;
        this.valueType = index < 0 ? null : view.getColumnClass(index);
    }

    /** The selection of the rows of the item. */
    protected abstract AbstractCachedBitSet toBitSet(NodeContext context);

    /** The value shown for the item. */
    protected abstract Object computeValue(NodeContext context, List<? extends BaseOptions> options, Class cls);

    /** Whether the item holds no value. */
    protected abstract boolean isEmpty(NodeContext context);

    /** The colour of the item. */
    public abstract Color colorOf(IndexedItem item);

    /** The item of the view that a value (a selection) stands for. */
    public abstract BaseDataItem toDataItem(Object value);

    /** The table whose column the values come from. */
    public DataTable2 getView()
    {
        return view;
    }

    /** The column of the values, or -1. */
    public int getIndex()
    {
        return index;
    }

    /** The name of the column: the field that the selections of the items select on. */
    public String getField()
    {
        return index < 0 ? null : view.getColumnName(index);
    }

    /** The field that the selections of the items select on (the name {@link #getField()} gives). */
    protected String getDataSource()
    {
        return getField();
    }

    /** The breakdown view whose items this cell serves. */
    public BreakdownView getValueIndex()
    {
        return valueIndex;
    }

    public WrapperKey getPayload()
    {
        return valueIndex.getPayload();
    }

    public int getItemCount()
    {
        return valueIndex.getItemCount();
    }

    public IndexedItem getItem(int row)
    {
        return valueIndex.getItem(row);
    }

    /** The item of the view whose selection equals the given one, or null where none does. */
    public BaseDataItem defaultDataItem(Object value)
    {
        if (value == null)
        {
            return null;
        }
        for (int row = 0, count = getItemCount(); row < count; row++)
        {
            Object item = getItem(row);
            if (item instanceof NodeContext && value.equals(toBitSet((NodeContext) item)))
            {
                return (BaseDataItem) item;
            }
        }
        return null;
    }

    /** The item of the view that a selection stands for ({@link #defaultDataItem(Object)}). */
    protected BaseDataItem toItem(Object value)
    {
        return defaultDataItem(value);
    }

    /** The colour scales of the columns of the values' table (TypedValueRenderer colours each value on its column's). */
    public ColorSettings getColorSettings()
    {
        return new ColorSettings(view);
    }

    /** The key of the values' own scale among the settings: their column. */
    protected int scaleKey(ColorSettings settings)
    {
        return index;
    }

    /** The colour scales of a table's columns, by column. */
    public static final class ColorSettings
    {
        private final DataTable2 table;

        public ColorSettings(DataTable2 table)
        {
            this.table = table;
        }

        /**
         * The scale of the column: its statistics where the column has them; else the table's category colours, one
         * for each value (as ValueRenderer colours a value).
         */
        public ColourScale getScale(int column)
        {
            final AbstractVisualNode node = column < 0 ? null : table.getVisualNode(column);
            if (node instanceof ColourScale)
            {
                return (ColourScale) node;
            }
            return new ColourScale()
            {
                @Override
                public com.quarelia.util.ThemeColor entryFor(Object value)
                {
                    return ComponentFactory2.createView(table, String.valueOf(value));
                }
            };
        }
    }
}
