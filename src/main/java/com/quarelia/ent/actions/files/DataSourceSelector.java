/*
 * Acts as both a selector component and a value editor. Its value is held by a ValueEditorPanel3
 * built on the current system format settings. Item changes reach the superclass first and then
 * that handler.
 */
package com.quarelia.ent.actions.files;

import com.quarelia.SelectorBase2;
import com.quarelia.bean.FieldBinding;
import com.quarelia.bean.ValueEditor;
import com.quarelia.dm._legacy.TypedValues;
import com.quarelia.dm._legacy.ValueEditorPanel3;
import com.quarelia.util.FormatSettings;

import java.awt.event.ItemEvent;

import javax.swing.JComponent;

public class DataSourceSelector extends SelectorBase2 implements ValueEditor {

    public DataSourceSelector() {
        this.setOpaque(false);
        this.itemHandler = new ValueEditorPanel3(this, FormatSettings.systemCurrent());
        this.initialise();
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        super.itemStateChanged(e);

        this.itemHandler.onTypeSelected(e);
    }

    // ValueEditor implementation

    @Override
    public JComponent getComponent2() {
        return this;
    }

    @Override
    public void setListener(FieldBinding value) {
    }

    @Override
    public Object getValue() {
        return this.itemHandler.getValue();
    }

    @Override
    public void setValue(Object result) {
        // A null value leaves the current selection untouched; any other value must be a
        // TypedValues or the cast throws.
        if (result == null) {
            return;
        }
        boolean supresed = isEventsSuppressed();

        // Suppression is switched off while the value is applied, and the finally block restores
        // the saved setting even if applying fails.
        suppressEvents(false);

        try {
            itemHandler.setValue((TypedValues) result);
        } finally {
            suppressEvents(supresed);
        }
    }

    @Override
    public boolean isModified() {
        return true;
    }

    private final ValueEditorPanel3 itemHandler;
}
