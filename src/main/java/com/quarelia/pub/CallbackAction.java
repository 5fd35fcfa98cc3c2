/*
 * Menu action that runs an ElementType2 callback against the owning FileMenu's frame. When the
 * callback asks for a report, it first writes one for that frame.
 */
package com.quarelia.pub;

import com.quarelia.ElementType2;
import com.quarelia.ReportWriter;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class CallbackAction extends CommandAction {

   final ElementType2 callback;
   final FileMenu owner;

   CallbackAction(final FileMenu owner, final String label, final Icon icon, final ElementType2 callback) {
      super(label, icon);

      this.owner = owner;
      this.callback = callback;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {

      // The report is written before invoke, and only for a callback whose needsReport returns
      // true.
      if (this.callback != null && this.callback.needsReport()) {
         ReportWriter.write(this.owner.getFrame());
      }

      // callback
      this.callback.invoke(this.owner.getFrame());
   }
}
