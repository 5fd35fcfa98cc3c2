/*
 * Action that, when fired, calls refresh on the config returned by the owning DragOverlaySupport's
 * panel, and keeps no state beyond that owner.
 */
package com.quarelia.dm._legacy;

import com.quarelia.BaseAction;

import java.awt.event.ActionEvent;

class RefreshAction extends BaseAction {
   final DragOverlaySupport owner;

   RefreshAction( DragOverlaySupport owner,  String name) {
      super(name);
      this.owner = owner;
   }

   @Override
   public void actionPerformed( ActionEvent event) {
      this.owner.panel.getConfig().refresh();
   }
}
