package com.quarelia;

import java.util.AbstractList;
import java.util.List;

/**
 * The panel that edits one action, under the name its subclasses use: {@link ActionEditorPanel}
 * (T the action's definition, U its value, V the panel itself).
 */
public abstract class ConfigPanel<T, U, V> extends ActionEditorPanel<T, U, V>
{
    public ConfigPanel(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option)
    {
        super(owner, editorFactory, itemSpecs, formatter, option);
    }

    /** The names of the sources that the action is run on, in the order of {@link #options}. */
    protected final List<String> names = new AbstractList<String>()
    {
        @Override
        public String get(int index)
        {
            return options.get(index).name;
        }

        @Override
        public int size()
        {
            return options.size();
        }
    };

    /** The change sets of the sources that the action is run on, one for each of {@link #options}, opened now. */
    public ChangeSet[] getSources()
    {
        final ChangeSet[] sources = new ChangeSet[options.size()];
        for (int i = 0; i < sources.length; i++)
        {
            sources[i] = options.get(i).toChangeSet(null);
        }
        return sources;
    }

    /** The selection in one of the panel's lists changed: the panel's state follows it. */
    public void onSelectionChanged()
    {
        refreshState();
    }

    /** Shows the given value in the panel's controls: {@link #populate} fills them. */
    @Override
    protected void applyValue(U value)
    {
        super.applyValue(value);
        populate(value);
    }

    /** Fills the panel's controls from the given value. */
    protected abstract void populate(U spec);
}
