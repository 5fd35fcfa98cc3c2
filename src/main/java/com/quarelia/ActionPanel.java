package com.quarelia;

import java.util.List;

/**
 * The panel that edits one action, under the name its subclasses use: {@link ActionEditorPanel}
 * (T the action's definition, U its value, V the panel itself).
 */
public class ActionPanel<T, U, V> extends ActionEditorPanel<T, U, V>
{
    public ActionPanel(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option)
    {
        super(owner, editorFactory, itemSpecs, formatter, option);
    }

    /** Shows the given value in the panel's controls: {@link #applyAction} fills them. */
    @Override
    protected void applyValue(U value)
    {
        super.applyValue(value);
        applyAction(value);
    }

    /** Fills the panel's controls from the given value; each kind of panel fills its own. */
    protected void applyAction(U value)
    {
    }
}
