/*
 * Renders a column's values in a generic way by supplying display values and colours, while
 * refusing to build a bit-set renderer, so callers must not ask it for one.
 */
package com.quarelia;

import java.awt.Color;
import java.util.List;

public class GenericRenderer<T>
    extends AbstractAspectValue {

    protected GenericRenderer(DataTable2 data, ColumnAspect<T> columnAspect) {
        super(data, -1, columnAspect);
    }

    @Override
    protected final AbstractCachedBitSet createRenderer(NodeContext c) {
        throw new UnsupportedOperationException();
    }

    @Override
    public BaseDataItem wrap(Object value) {
        return (toItem(value));
    }

    /**
     * No node context is treated as special here.
     */
    @Override
    protected boolean isNotSpecial(NodeContext c) {
        return false;
    }

    @Override
    protected Object renderValue(NodeContext c, List<? extends BaseOptions> colours, Class elementType) {
        return c.toDisplayValue(false, true, Integer.MAX_VALUE, colours);
    }

    @Override
    public Color colourOf(IndexedItem node) {
        // All-option nodes, and nodes whose value is not a BaseOptions, fall back to white;
        // otherwise the option picks its own colour for the current view.
        if (node instanceof AllOption) {
            return Color.WHITE;
        }
        Object userValue = ((ParameterizedItem) node).getValue();
        if (userValue instanceof BaseOptions) {
            return ((BaseOptions) userValue).getColor(getView());
        }
        return Color.WHITE;
    }
}
