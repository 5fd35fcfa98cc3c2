/*
 * Menu action that, when fired, hands its source FileMenu's current info to a FileActionHandler.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.FileActionHandler;

import java.awt.event.ActionEvent;

class ForwardingAction extends CommandAction {
   final FileActionHandler target;
   final FileMenu source;

   ForwardingAction(FileMenu source, String label, FileActionHandler target) {
      super(label);
      this.source = source;
      this.target = target;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      // Reads the info at each firing, not at construction.
      this.target.handle(this.source.getInfo());
   }
}
