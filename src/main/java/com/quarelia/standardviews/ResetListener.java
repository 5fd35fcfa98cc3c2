/*
 * Action listener that saves the target panel's settings each time an action event fires; the
 * event itself is ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
   final ViewSettingsPanel2 target;
   ResetListener(ViewSettingsPanel2 target) {
     this.target = target;
   }
   @Override
   public void actionPerformed(ActionEvent e) {
     target.saveSettings();
   }
 }
