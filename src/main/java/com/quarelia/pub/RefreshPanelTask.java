/*
 * Task that, when run, calls openDialog on the given owner panel.
 */
package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

class RefreshPanelTask extends BaseTask3 {

   RefreshPanelTask (final OwnerPanel panel) {
      this.panel = panel;
   }

   @Override
   public void run () {
      this.panel.openDialog();
   }

   final OwnerPanel panel;
}
