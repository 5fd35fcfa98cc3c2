/*
 * Forwards each action event to the panel's refreshIfVisible and does not read the event itself.
 */
package com.quarelia.entity;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ServerStatusRefreshListener implements ActionListener {
   final ServerStatusPanel panel;

   ServerStatusRefreshListener(ServerStatusPanel panel) {
      this.panel = panel;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.panel.refreshIfVisible();
   }
}
