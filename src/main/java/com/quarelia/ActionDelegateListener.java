/*
 * Forwards each action event to the held window holder's performAction; the event itself is never
 * read.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegateListener implements ActionListener
{
   final ActiveWindowHolder target;

   ActionDelegateListener(final ActiveWindowHolder target)
   {
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e)
   {
      this.target.performAction();
   }
}
