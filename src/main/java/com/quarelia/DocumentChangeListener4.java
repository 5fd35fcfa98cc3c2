/*
 * Marks the slider of a DecimalSliderField as changed when text is inserted into or removed from
 * its document, then queues a ReloadRunnable.
 */
package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener4 implements DocumentListener {
    final DecimalSliderField owner;
    
    DocumentChangeListener4(DecimalSliderField owner){
        this.owner = owner;
    }
    
    @Override
    public void insertUpdate(DocumentEvent documentEvent) {
        notifyChange();
    }
    
    @Override
    public void removeUpdate(DocumentEvent documentEvent) {
        notifyChange();
    }
    
    /**
     * Attribute-only changes leave the text as it is, so they neither mark a change nor queue a
     * reload.
     */
    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
    }
    
    void notifyChange() {
        owner.slider.changeTracker.markChanged();
        com.quarelia.util.EdtUtil.invokeLater2(new ReloadRunnable(this));
    }
}
