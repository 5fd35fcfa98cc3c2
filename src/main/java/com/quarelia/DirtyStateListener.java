/*
 * Change listener that sets the date-format panel's differs flag once the panel reports a change;
 * it only ever sets the flag and never clears it.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class DirtyStateListener implements ChangeListener {
   final DateFormatPanel panel;

   DirtyStateListener(DateFormatPanel dateformatpanel) {
      panel = dateformatpanel;
   }

   @Override
   public void stateChanged(ChangeEvent ce) {
      if (panel.hasChanged())
         panel.dateFormatDiffers = true;
   }
}
