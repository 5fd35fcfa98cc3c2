package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DocumentChangeListener5 implements DocumentListener {
    final NumberInputField owner;
    
    DocumentChangeListener5(NumberInputField owner){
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
    
    @Override
    public void changedUpdate(DocumentEvent documentEvent) {
    }
    
    void notifyChange() {
        owner.editor.changeTracker.markChanged();
        com.quarelia.util.EdtUtil.invokeLater2(new RefreshRunnable(this));
    }
}
