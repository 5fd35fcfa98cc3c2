package com.quarelia;

import java.util.List;

/**
 * Definition of a kind of dataset: its name and texts, how many inputs it takes, and how its model
 * {@code O} and its editing view {@code C} are created.
 */
public abstract class AbstractDataset<D extends AbstractDataset<D, O, C>, O, C> extends AbstractTreeSpec<D, O, C>
{
    public O createDefaultView(boolean flag)
    {
        return createModel(flag);
    }

    public abstract O createModel(boolean flag);

    public abstract C createView(Owner2 owner2, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> list, SortedValueSource valueFormatter, boolean flag);

    public abstract String getDescription();

    public abstract String getIconPath(O dataset);

    public abstract String getKey(O dataset);

    public abstract int getMaxCount();

    /** The most options a binding of this kind may hold; no limit unless a kind sets one. */
    public int getMaxOptionCount()
    {
        return Integer.MAX_VALUE;
    }

    public abstract int getMinCount();

    /** The number of inputs that a dataset of this kind takes: the fewest it must have. */
    public int getInputCount()
    {
        return getMinCount();
    }

    /** The number of outputs of a dataset of this kind: it makes one dataset. */
    public int getOutputCount()
    {
        return 1;
    }

    /** The fewest options a binding of this kind must hold. */
    public int getMinOptionCount()
    {
        return 0;
    }

    public abstract String getName();

    public abstract String getTooltip(O dataset);

    public abstract boolean isHidden();

    protected abstract boolean isSupported();
}
