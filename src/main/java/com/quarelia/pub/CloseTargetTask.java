/*
 * Task that, when run, makes the given main panel show its session view through showSession.
 */
package com.quarelia.pub;

import com.quarelia.util.BaseTask3;

class CloseTargetTask extends BaseTask3 {

   CloseTargetTask (final MainPanel panel) {
      this.target = panel;
   }

   @Override
   public void run () {
      this.target.showSession();
   }

   final MainPanel target;
}
