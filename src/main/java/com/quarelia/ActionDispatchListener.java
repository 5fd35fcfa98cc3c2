/*
 * Action listener that hands every action event to QueryActions.renameQuery, using the action
 * target and view context captured at construction; it does not inspect the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDispatchListener implements ActionListener {
   final ViewTarget context;
   final PopupTreeView treeView;
   final ActionTarget2 target;

   ActionDispatchListener(PopupTreeView popuptreeview, ActionTarget2 actiontarget2, ViewTarget trackedquery) {
      treeView = popuptreeview;
      target = actiontarget2;
      context = trackedquery;
   }

   @Override
   public void actionPerformed(ActionEvent evt) {
      QueryActions.renameQuery(target, context);
   }
}
