package com.quarelia;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class DimensionSettingsListener implements DocumentListener {

    final DimensionSettingsPanel owner;

    DimensionSettingsListener(DimensionSettingsPanel owner0) {
        owner = owner0;
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        owner.storeSelectedItem();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        owner.storeSelectedItem();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        owner.storeSelectedItem();
    }
}
