/*
 * Mirrors a toggle's state into the shared AppOptions.settings.enabled flag, setting it true on
 * selection and false on deselection.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleStateListener2 implements ItemListener
{
   ToggleStateListener2( AppOptions appOptions )
   {
      this.appOptions = appOptions;
   }

   @Override
   public void itemStateChanged( ItemEvent evt )
   {
      AppOptions.settings.enabled = evt.getStateChange() == ItemEvent.SELECTED;
   }

    final AppOptions appOptions;
}
