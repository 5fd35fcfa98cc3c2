package com.quarelia;

import java.awt.Color;
import java.util.List;

/**
 * The values of one column of a breakdown view under the names that the generic renderers give them (GenericRenderer):
 * each hook of {@link AbstractValue} is handed on to the renderer's own.
 */
public abstract class AbstractAspectValue extends AbstractValue
{
    protected AbstractAspectValue(DataTable2 data, int index, ColumnAspect<?> aspect)
    {
        super(data, index, aspect);
    }

    /** The selection of the rows of the item. */
    protected abstract AbstractCachedBitSet createRenderer(NodeContext c);

    /** The value shown for the item. */
    protected abstract Object renderValue(NodeContext c, List<? extends BaseOptions> colours, Class elementType);

    /** Whether the item holds no value of its own. */
    protected abstract boolean isNotSpecial(NodeContext c);

    /** The colour of the item. */
    public abstract Color colourOf(IndexedItem node);

    /** The item of the view that a value (a selection) stands for. */
    public abstract BaseDataItem wrap(Object value);

    @Override
    protected final AbstractCachedBitSet toBitSet(NodeContext context)
    {
        return createRenderer(context);
    }

    @Override
    protected final Object computeValue(NodeContext context, List<? extends BaseOptions> options, Class cls)
    {
        return renderValue(context, options, cls);
    }

    @Override
    protected final boolean isEmpty(NodeContext context)
    {
        return isNotSpecial(context);
    }

    @Override
    public final Color colorOf(IndexedItem item)
    {
        return colourOf(item);
    }

    @Override
    public final BaseDataItem toDataItem(Object value)
    {
        return wrap(value);
    }
}
