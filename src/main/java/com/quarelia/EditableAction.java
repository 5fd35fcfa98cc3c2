/*
 * An action that stops the owner's text editing when it fires, and does nothing while the owner's
 * text component is not editable.
 */
package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class EditableAction extends AbstractAction {
    final TextEditController owner;

    EditableAction(TextEditController tc, String name) {
        super(name);
        this.owner = tc;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!this.owner.textComponent.isEditable()) {
            return;
        }
        this.owner.stopEditing();
    }
}
