/*
 * Handles an action from the plot view context menu by publishing the owner's view and selection
 * with a new RunContext on EventBus.instance. It then refreshes the owner's second controller.
 */
package com.quarelia.standardviews.common;

import com.quarelia.RunContext;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {
   final PlotViewContextMenu owner;

   RunActionListener(PlotViewContextMenu menu) {
      this.owner = menu;
   }

   @Override
   public void actionPerformed(ActionEvent event) {
      RunContext context = new RunContext();
      EventBus.instance.publish(this.owner.owner.getView(), this.owner.owner.getSelection(), context);
      this.owner.owner.getController2().refresh();
   }
}
