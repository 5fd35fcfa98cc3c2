/*
 * Forwards each check box toggle to an ItemCheckPane, naming the item by the box's text.
 */
package com.quarelia.standardviews;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

class CheckBoxListener
  implements ItemListener
{
  final ItemCheckPane handler;
  
  CheckBoxListener(ItemCheckPane panel)
  {
    handler = panel;
  }
  
  @Override
  public void itemStateChanged(ItemEvent event)
  {
    JCheckBox checkBox = (JCheckBox)event.getSource();
    // The event source must be a JCheckBox; boxes with the same text set the same item.
    handler.setItemChecked(checkBox.getText(), checkBox.isSelected());
  }
}
