/*
 * Button listener that removes its key from the edit context's editor values, then repopulates
 * that editor with a null argument so the display reflects the removal.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveEntryListener
implements ActionListener {
    final ValueListEditor target;
    final String key;
    final EditContext owner;

    RemoveEntryListener(EditContext editContext, ValueListEditor valueListEditor, String key) {
        this.owner = editContext;
        this.target = valueListEditor;
        this.key = key;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.editor.values.remove(this.key);
        this.owner.editor.populate((String)null);
    }
}
