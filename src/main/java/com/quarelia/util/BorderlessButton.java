/*
 * A flat button with a hand cursor that never takes focus; given a handler, it shows the handler's
 * name as its tooltip and, on click, opens the handler's dialog anchored on itself.
 */
package com.quarelia.util;

import com.quarelia.ComponentUtil;
import com.quarelia.FontAwareButton2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class BorderlessButton extends FontAwareButton2 implements ActionListener {

   private Labelled2 handler;

   BorderlessButton(Labelled2 handler) {
      this.handler = handler;

      ComponentUtil.configure(this, false);
      {
         setBorder(null);
         setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
         setFocusable(false);

         // With no handler, no action listener is registered, so clicks never reach
         // actionPerformed, which dereferences handler.
         if (handler != null) {
            addActionListener(this);
            setToolTipText(handler.getName());
         }
      }
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      handler.showDialogIn((Component) this);
   }
}
