/*
 * Refreshes the page-setup panel's setting on any item change, but only while its portrait button
 * is selected, whatever the event itself reports.
 */
package com.quarelia;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectionListener2 implements ItemListener {

   final PageSetupDialogPanel owner;

   SelectionListener2( final PageSetupDialogPanel owner ) {
      this.owner = owner;
   }

   @Override
   public void itemStateChanged( final ItemEvent e ) {
      if( owner.portraitButton.isSelected() ) owner.updateSetting();
   }
}
