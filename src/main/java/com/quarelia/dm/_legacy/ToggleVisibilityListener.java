/*
 * Action handler that switches the owning source panel to its filter view: it shows the filters
 * editor, hides the custom query editor, then shows the collection panel.
 */
package com.quarelia.dm._legacy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleVisibilityListener implements ActionListener {
    
    final MongoDbSourcePanel owner;

    ToggleVisibilityListener(MongoDbSourcePanel owner) {
        this.owner=owner;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        // Either editor may be absent, so each one is checked before its visibility is changed.
        if(owner.filtersEditor != null) {
            owner.filtersEditor.setVisible(true);
        }
        if(owner.customQueryEditor != null) {
            owner.customQueryEditor.setVisible(false);
        }
        owner.showCollectionPanel();
    }
}
