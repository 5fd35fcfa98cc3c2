package com.quarelia;

import java.util.List;

/**
 * The panel that edits one action, under the name its subclasses use: {@link ActionEditorPanel}
 * (T the action's definition, U its value, V the panel itself).
 */
public class BaseSettingsPanel<T, U, V> extends ActionEditorPanel<T, U, V>
{
    public BaseSettingsPanel(Owner2 owner, com.quarelia.pub.EditorFactory editorFactory, List<LoadableSpec> itemSpecs, SortedValueSource formatter, boolean option)
    {
        super(owner, editorFactory, itemSpecs, formatter, option);
    }

    /** Adds a row as {@link #addRow(Object, Component)}, set in from the rows above by the form's gap: a row under a heading row. */
    public javax.swing.JPanel addIndentedRow(String label, java.awt.Component field)
    {
        final javax.swing.JPanel row = addRow(label, field);
        row.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, gap * 4, 0, 0));
        return row;
    }
}
