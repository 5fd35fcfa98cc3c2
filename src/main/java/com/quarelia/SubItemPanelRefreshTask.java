/*
 * Runnable that passes its SubItemPanel to SubItemPanel.refreshOwner each time it runs.
 */
package com.quarelia;

class SubItemPanelRefreshTask implements Runnable {

   final SubItemPanel panel;

   SubItemPanelRefreshTask(SubItemPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run() {
      SubItemPanel.refreshOwner(this.panel);
   }
}
