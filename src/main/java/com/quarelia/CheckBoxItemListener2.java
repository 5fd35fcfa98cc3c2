/*
 * Stores the menu check box's sort-by-frequency choice for the owner's field in the owner's
 * preferences whenever the box toggles, then has the owner rebuild its items.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;

class CheckBoxItemListener2 implements ItemListener {
    final JCheckBoxMenuItem checkbox;
    final OptionCheckList owner;

    CheckBoxItemListener2(OptionCheckList owner, JCheckBoxMenuItem checkbox) {
        this.owner = owner;
        this.checkbox = checkbox;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        SettingsHelper.setSortByFreq(FieldFactory2.fieldFor(owner.fieldName), owner.prefs, checkbox.isSelected(), null);

        // Runs only after the setting is stored, so the rebuilt items reflect the new choice.
        owner.updateItems();
    }
}
