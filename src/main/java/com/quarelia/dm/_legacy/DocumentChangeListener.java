/*
 * Reacts to any Swing change event by asking the owning document view's content controller to
 * update, without looking at the event itself.
 */
package com.quarelia.dm._legacy;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DocumentChangeListener implements ChangeListener {
    final DocumentView owner;

    DocumentChangeListener(final DocumentView owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(final ChangeEvent e) {
        owner.content.getController().update();
    }
}
