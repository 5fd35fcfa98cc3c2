/*
 * Selects the third of three toggles on a DimensionSettingsPanel when an action fires. It records
 * 2 in the panel's selectedCount and clears the other two toggles so only one shows as selected.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModeSelectListener implements ActionListener {
   final DimensionSettingsPanel panel;

   ModeSelectListener(DimensionSettingsPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      this.panel.selectedCount = 2;
      this.panel.firstToggle.setSelected(false);
      this.panel.secondToggle.setSelected(false);
      this.panel.thirdToggle.setSelected(true);
   }
}
