package com.quarelia;

import java.awt.Color;
import java.util.List;

/**
 * A coloured cell of a breakdown view whose items are backed by stamps, with the hook names its subclasses
 * (NumericColumnValues, KeyedTableValues, WorkflowValues) use for those of {@link AbstractColouredValue}.
 */
public abstract class ColumnValues extends AbstractColouredValue
{
    /** The class of the column's values. */
    protected final Class type;
    /** The colour of the view that the cell serves. */
    protected final Color fixedColour;

    /** The table and the column of the cell. */
    private final DataTable2 table;
    private final int column;

    protected ColumnValues(DataTable2 context, int type, BreakdownView source)
    {
        super(context, type, source);
        this.type = valueType;
        this.fixedColour = source.color;
        this.table = context;
        this.column = type;
    }

    /** The shades of the cell's column: its table's gradient over the range of its values (NumericColumnValues). */
    protected ValueShades getLayout()
    {
        return new ValueShades(table, column);
    }

    /** The gradient that the shades are taken along: the table's. */
    protected GradientSettings baseFor(ValueShades shades)
    {
        return shades.getGradient();
    }

    /** The selection of the rows of a stamp. */
    protected abstract AbstractCachedBitSet makeItem(Stamp stamp);

    /** The value of a stamp. */
    protected abstract Object getValue(Stamp stamp);

    /** The colour of a stamp. */
    protected abstract Color getColour(Stamp stamp);

    /** The item of the view that a selection stands for. */
    protected abstract IndexedItem asValue(AbstractCachedBitSet node);

    /** Whether a stamp holds no value. */
    protected abstract boolean isNullCell(Stamp stamp);

    @Override
    protected final AbstractCachedBitSet computeBitSet(Stamp stamp)
    {
        return makeItem(stamp);
    }

    @Override
    protected final Object stampValue(Stamp stamp)
    {
        return getValue(stamp);
    }

    @Override
    protected final Color colorFor(Stamp stamp)
    {
        return getColour(stamp);
    }

    @Override
    protected final IndexedItem wrapBits(AbstractCachedBitSet selection)
    {
        return asValue(selection);
    }

    @Override
    protected final boolean isEmptyStamp(Stamp stamp)
    {
        return isNullCell(stamp);
    }

    /** The selection of the rows of an item: by default that of its stamp. */
    protected AbstractCachedBitSet makeItemFor(NodeContext nodeContext)
    {
        return super.toBitSet(nodeContext);
    }

    @Override
    protected final AbstractCachedBitSet toBitSet(NodeContext nodeContext)
    {
        return makeItemFor(nodeContext);
    }

    /** The value shown for an item: by default that of its stamp. */
    protected Object getValue(NodeContext nodeContext, List<? extends BaseOptions> options, Class targetClass)
    {
        return super.computeValue(nodeContext, options, targetClass);
    }

    @Override
    protected final Object computeValue(NodeContext nodeContext, List<? extends BaseOptions> options, Class targetClass)
    {
        return getValue(nodeContext, options, targetClass);
    }

    /** The colour of an item: by default that of its stamp. */
    public Color getColourFor(IndexedItem item)
    {
        return super.colorOf(item);
    }

    @Override
    public final Color colorOf(IndexedItem item)
    {
        return getColourFor(item);
    }

    /** Whether an item holds no value: by default whether its stamp holds none. */
    protected boolean isIndexed(NodeContext nodeContext)
    {
        return super.isEmpty(nodeContext);
    }

    @Override
    protected final boolean isEmpty(NodeContext nodeContext)
    {
        return isIndexed(nodeContext);
    }

    /** The field that the selections of the items select on. */
    protected String context()
    {
        return getField();
    }

    /** The stamp of an item. */
    protected Stamp stampOf(RowSelection selection)
    {
        return getStamp(selection);
    }

    /** The item of the view that a selection stands for. */
    protected BaseDataItem convert(Object value)
    {
        return defaultDataItem(value);
    }

    /** The item of the view at the given position. */
    protected IndexedItem indexedItem(int index)
    {
        return getItem(index);
    }

    /** The breakdown view whose items this cell serves. */
    protected BreakdownView getOwner()
    {
        return getValueIndex();
    }
}
