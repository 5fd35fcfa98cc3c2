package com.quarelia;

import java.util.List;

/**
 * The panel that edits one action, under the name its subclasses use: {@link ActionEditorPanel}
 * (T the action's definition, U its value, V the panel itself).
 */
public class MappingPanelBase<T, U, V> extends ActionEditorPanel<T, U, V>
{
    public MappingPanelBase(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option)
    {
        super(owner, editorFactory, itemSpecs, formatter, option);
    }
}
