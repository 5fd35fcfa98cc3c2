/*
 * Named action that asks the owner of its WorkspacePanel to reload everything whenever it fires.
 */
package com.quarelia.pub;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class RefreshAction extends BaseAction {

   final WorkspacePanel dialog;

   RefreshAction(final WorkspacePanel dialog, final String name) {
      super(name);
      this.dialog = dialog;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.dialog.owner.reloadAll();
   }
}
