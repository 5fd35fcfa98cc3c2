/*
 * Serves one of two roles, chosen by constructor. For an ExpressionEditorPanel, it responds to
 * item changes by refreshing enabled states and, when the page radio is selected, the type. For an
 * ItemPickerButton, it writes the list's selection into the picker's store. Each instance uses
 * only the fields its constructor set; the others stay null.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionHandler implements ItemListener, ListSelectionListener {

    final ExpressionEditorPanel owner;

    /** The picker whose value the selected item of its list becomes at once (ItemPickerButton.pickValue), and that list. */
    final ItemPickerButton picker;
    final JList list;

    SelectionHandler(ExpressionEditorPanel owner) {
        this.owner = owner;
        this.picker = null;
        this.list = null;
    }

    SelectionHandler(ItemPickerButton picker, JList list) {
        this.owner = null;
        this.picker = picker;
        this.list = list;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        owner.updateEnabledStates();
        if (owner.pageRadio.isSelected()) owner.updateTypeFromValue();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Skips events from a selection that is still changing and cleared selections, so only a
        // settled, non-null choice is stored.
        if (e.getValueIsAdjusting() || list.getSelectedValue() == null) return;
        picker.store.setValue(picker.key4, picker.scope, list.getSelectedValue());
    }
}
