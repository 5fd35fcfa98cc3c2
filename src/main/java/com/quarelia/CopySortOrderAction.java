/*
 * Copies the model's sort order to Clipboard2 when the action fires, and does nothing when there
 * is no sort order.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopySortOrderAction implements ActionListener
{
    final ModelView owner;
    
    CopySortOrderAction(final ModelView view) {
        owner = view;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        if (owner.model.getSortOrder() == null) {
            return;
        }
        // The copy runs inside an edit session opened on the same model and ended right after it.
        EditSession h = EditSession.begin(owner.model);
        Clipboard2.copy(owner.model.getSortOrder());
        h.end();
    }
}
