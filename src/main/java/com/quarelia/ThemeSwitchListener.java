package com.quarelia;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Hears the dark and light theme buttons of the tunnel controls: the chosen one sets the background colour of the
 * theme's tunnel view (black for dark, white for light) and the view takes the new style.
 */
class ThemeSwitchListener implements ItemListener {

   final TunnelControls panel;
   final FontAwareRadioButton darkButton;

   ThemeSwitchListener(TunnelControls panel, FontAwareRadioButton darkButton) {
      this.panel = panel;
      this.darkButton = darkButton;
   }

   @Override
   public void itemStateChanged(ItemEvent e) {
      if (e.getStateChange() != ItemEvent.SELECTED) {
         return;
      }
      Color colour = darkButton.isSelected() ? Color.black : Color.white;
      Constants.BACKGROUND_COLOR.store(panel.host.project, panel.theme, colour, true);
      panel.refreshStyle(true);
   }
}
