/*
 * Task that restores a frame's normal layout. It puts back a saved menu bar, clears tooltip and
 * menu selection state, rebuilds the content panel with only the main view, and then revalidates
 * the frame.
 */
package com.quarelia.pub;

import com.quarelia.ComponentUtil;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.util.BaseTask3;

import javax.swing.MenuSelectionManager;

class ResetMenuTask extends BaseTask3 {

   ResetMenuTask (final ActionContext frame) {
      this.frame = frame;
   }

   @Override
   public void run () {
      if (this.frame.savedMenuBar != null) {
         this.frame.getRootPane().setJMenuBar(this.frame.savedMenuBar);
         // Cleared after restoring so a later run does not install the same bar again.
         this.frame.savedMenuBar = null;
      }

      DelayedRepaintPanel.resetToolTipManager();
      MenuSelectionManager.defaultManager().clearSelectedPath();

      ComponentUtil.setContentPanel(this.frame.getRootPane(), this.frame.contentPanel);

      // Both views are removed before the main view is added back, so the side view drops out and
      // the main view is never added twice.
      this.frame.contentPanel.remove(this.frame.mainView);
      this.frame.contentPanel.remove(this.frame.sideView);

      ComponentUtil.addComponent(this.frame.contentPanel, this.frame.mainView);

      this.frame.validate();
   }

   final ActionContext frame;
}
