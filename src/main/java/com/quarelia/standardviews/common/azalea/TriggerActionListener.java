/*
 * Any action event makes the wrapped component re-evaluate its visibility, and the event itself is
 * ignored.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("all")
class TriggerActionListener implements ActionListener
{
   final DelayedVisibilityComponent target;

   TriggerActionListener(final DelayedVisibilityComponent component)
   {
      target = component;
   }

   @Override
   public void actionPerformed(final ActionEvent e)
   {
      target.updateVisibility();
   }
}
