package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the controller.
 */
class ControllerActionListener implements ActionListener
{
   final Controller2 controller;

   ControllerActionListener(final Controller2 controller)
   {
      this.controller = controller;
   }

   @Override
   public void actionPerformed(ActionEvent e) { controller.execute(); }
}
