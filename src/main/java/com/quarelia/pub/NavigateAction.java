/*
 * Menu action that lets the user pick an item matching its DisplayItem2 query from the frame's
 * active file, then opens the picked item in that frame.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;
import com.quarelia.DisplayItem2;
import com.quarelia.SelectionDialogPanel;
import com.quarelia.SelectionResult;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

class NavigateAction extends BaseAction {

   final DisplayItem2 query;
   final FileMenu owner;

   NavigateAction(final FileMenu owner, final String id, final Icon icon, final DisplayItem2 query) {
      super(id, icon);

      this.owner = owner;
      this.query = query;
   }

   /**
    * Works only while the owner's frame window is active, so a press arriving when it is not
    * active does nothing.
    */
   @Override
   public void actionPerformed(final ActionEvent e) {

      // window must be active
      if (!this.owner.getFrame().isWindowActive()) {
         return;
      }

      // show selection dialog
      SelectionResult selection = SelectionDialogPanel.open(this.owner.getFrame(), this.owner.getFrame().getActiveFile(), this.query);
      // A null selection ends the action without opening anything.
      if (selection == null) {
         return;
      }

      // navigate
      ObfuscatedStrings.openDocument(this.owner.getFrame(), selection.item);
   }
}
