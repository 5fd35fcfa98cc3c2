/*
 * Closes the given ConfirmDialog whenever this listener receives any action event, regardless of
 * its source or command.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseAction
   implements ActionListener
{

   CloseAction(ConfirmDialog dialog)
   {
      target = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      target.close();
   }

   final ConfirmDialog target;
}
