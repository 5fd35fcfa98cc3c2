/*
 * Edits a boolean value through a transparent checkbox that starts without text and takes its
 * caption from the binding's key.
 */
package com.quarelia.bean;

import com.quarelia.ThemedCheckBox;

import javax.swing.JComponent;

public class ChatVisibility extends ThemedCheckBox implements ValueEditor {
    public ChatVisibility() {
        this.setOpaque(false);
        this.setText(null);
    }

    @Override
    public JComponent getComponent2() {
        return this;
    }

    @Override
    public Object getValue() {
        return new Boolean(this.isSelected());
    }

    @Override
    public void setListener(FieldBinding binding) {
        // A null key leaves the current caption as it is.
        if (binding.key != null) {
            this.setText(binding.key);
        }
    }

    @Override
    public void setValue(Object value) {
        // Only an object equal to Boolean.TRUE selects the box; null or any other value clears it.
        this.setSelected(value != null && value.equals(Boolean.TRUE));
    }

    @Override
    public boolean isModified() {
        return true;
    }
}
