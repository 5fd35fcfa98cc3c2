/*
 * Submenu of radio items, one per value in the model's range, kept in sync with the model in both
 * directions. A click stores that value and notifies the model. A selection change re-selects the
 * item matching the stored value.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.LinkedHashMap;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JRadioButtonMenuItem;

class RadioButtonGroup2 extends MenuBase implements ItemListener, SelectionListener {

  final RangedChoiceItem model;
  /**
   * Keys are the range values boxed as Integer, in range order; lookups box the same way, so get
   * finds them.
   */
  final LinkedHashMap itemsByValue = new LinkedHashMap();
  final ItemMenu parentMenu;

  public RadioButtonGroup2(ItemMenu parentMenu, RangedChoiceItem model) {
    super(model.getTitle());
    this.parentMenu = parentMenu;
    this.model = model;
    for (int value : this.model.rangeValues) {
      JRadioButtonMenuItem item = new PageRadioMenuItem(this.model.formatValue(value));
      add(item);
      itemsByValue.put(value, item);
    }
    this.model.attach((JComponent) this);
    // Passing null syncs every item regardless of which settings changed.
    selectionChanged(null); // sync initial state of buttons
  }

  public void itemStateChanged(ItemEvent e) {
    // While the parent menu suppresses events, clicks do not reach the model.
    if (parentMenu.suppressEvents)return;
    for (int value : model.rangeValues) {
      JRadioButtonMenuItem item = (JRadioButtonMenuItem)itemsByValue.get(value);
      if (e.getSource() == item) {
        model.setValue(Integer.valueOf(value));
        model.notifyChanged();
        return;
      }
    }
  }

  public void selectionChanged(Set<Setting> changedListeners) {
    // A non-null set means update only when this group's model is among the changed settings.
    if (changedListeners != null && !changedListeners.contains(model))return;
    for (int value : model.rangeValues) {
      JRadioButtonMenuItem item = (JRadioButtonMenuItem)itemsByValue.get(value);
      // The listener is detached during setSelected, so programmatic selection does not come back
      // through itemStateChanged and write the value again.
      item.removeItemListener(this);
      item.setSelected(model.getStoredValue() == value);
      item.addItemListener(this);
    }
  }

}
