package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

/**
 * The menu toggle of an {@link OptionCheckList} that makes its field read-only (its values are shown
 * and not picked) or pickable again: stores the field's read-only setting; the list is built anew from it.
 */
class SuppressedToggleListener implements ItemListener {

    final OptionCheckList owner;
    final JCheckBoxMenuItem menuItem;

    SuppressedToggleListener(OptionCheckList owner, JCheckBoxMenuItem menuItem) {
        this.owner = owner;
        this.menuItem = menuItem;
    }

    @Override
    public void itemStateChanged(ItemEvent event) {
        final boolean readOnly = menuItem.isSelected();
        if (readOnly == owner.readOnly) return;
        PreferenceAccessor.setValueOverride(owner.style.getItemAt(owner.fieldIndex), PrefDefaults.readOnly, PrefScope.ITEM_L.flag, readOnly);
        owner.updateItems();
    }
}
