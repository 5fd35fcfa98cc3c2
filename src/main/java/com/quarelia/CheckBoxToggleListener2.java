/*
 * Item listener that keeps a project's diagram style in step with a themed check box. On each
 * toggle it stores the box's selection on the panel host's project, has the panel refresh its
 * style, and then sets the label to the on or off text that matches the selection.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import com.quarelia.Constants;

class CheckBoxToggleListener2 implements ItemListener {
   final String onText;
   final String offText;
   final TunnelControls panel;
   final ThemedCheckBox cb;
   final BaseLabel label;

   CheckBoxToggleListener2(TunnelControls am4launchpadpanel, ThemedCheckBox themedcheckbox, BaseLabel basetextlabel, String s,
         String s1) {
      panel = am4launchpadpanel;
      cb = themedcheckbox;
      label = basetextlabel;
      onText = s;
      offText = s1;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      Constants.setDiagramStyle(panel.host.project, cb.isSelected());
      panel.refreshStyle(true);
      label.setText(cb.isSelected() ? onText : offText);
   }
}
