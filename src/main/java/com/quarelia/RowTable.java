package com.quarelia;

import javax.swing.JComponent;

/**
 * The list of row components under the name the action editors use
 * (EditorContext, ActionEditorPanel): an {@link ItemList} of rows.
 *
 * @param <T> the kind of row
 */
public class RowTable<T extends JComponent> extends ItemList<T> {
}
