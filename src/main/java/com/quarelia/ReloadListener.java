/*
 * On an action, copies the menu model's current value through Clipboard2 inside an edit session
 * that is committed afterwards; a null value does nothing.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadListener implements ActionListener
{
    final RichTextPopupMenu owner;

    ReloadListener(RichTextPopupMenu owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent event)
    {
        if (owner.model.getValue() == null)
        {
            return;
        }

        EditSession edit = EditSession.of(owner.model);
        Clipboard2.copy(owner.model.getValue());
        edit.commit();
    }
}
