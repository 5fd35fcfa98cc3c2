/*
 * Reacts to text inserts and removals in one of two modes fixed at construction. For a kit, it
 * schedules a help update on the kit's editor; otherwise it marks the NumberInputField's editor
 * changed and queues a RefreshRunnable.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener5 implements DocumentListener {
    final NumberInputField owner;
    
    /**
     * Each constructor sets the other of owner and kit to null, and a non-null kit selects the
     * help-update mode.
     */
    final StyledHtmlEditorKit kit;

    DocumentChangeListener5(NumberInputField owner){
        this.owner = owner;
        this.kit = null;
    }

    DocumentChangeListener5(StyledHtmlEditorKit kit) {
        this.owner = null;
        this.kit = kit;
    }
    
    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        if (kit != null) {
            ((ResourceHost) kit.editor).getHelp().scheduleUpdate();
            return;
        }
        notifyChange();
    }
    
    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        if (kit != null) {
            ((ResourceHost) kit.editor).getHelp().scheduleUpdate();
            return;
        }
        notifyChange();
    }
    
    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
    }
    
    /**
     * Reached only when kit is null, so it depends on an owner having been given.
     */
    void notifyChange() {
        owner.editor.changeTracker.markChanged();
        com.quarelia.util.EdtUtil.invokeLater2(new RefreshRunnable(this));
    }
}
