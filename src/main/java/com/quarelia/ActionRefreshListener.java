/*
 * Action listener that disables the wrapped value listener with setEnabled3(false) on every action
 * event, whatever the event carries.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRefreshListener implements ActionListener {
   final ValueListener3 listener;

   ActionRefreshListener(ValueListener3 valuelistener3) {
      listener = valuelistener3;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      listener.setEnabled3(false);
   }
}
