/*
 * Ignores the event's contents and calls throb on the AlertZoneView given at construction each
 * time an action fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

   class OwnerActionListener5 implements ActionListener{
   
   	final AlertZoneView owner;

      OwnerActionListener5(AlertZoneView owner) {
         this.owner = owner;
      }

      @Override
      public void actionPerformed(ActionEvent e) {
         owner.throb();
      } // actionPerformed

   }
