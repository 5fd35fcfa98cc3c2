package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Creates an empty query for the target when the action fires.
 */
class ActionDispatchListener2 implements ActionListener {
   final ActionTarget2 target;
   final EditorPopupMenuPanel panel;

   ActionDispatchListener2(EditorPopupMenuPanel panel, ActionTarget2 target) {
      this.panel = panel;
      this.target = target;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      QueryActions.createEmptyQuery(target);
   }
}
