/*
 * Task that sizes a dialog to its preferred layout with pack and then displays it, so the dialog
 * appears at its final size.
 */
package com.quarelia.pub;

import com.quarelia.DialogConstants;
import com.quarelia.util.BaseTask3;

class PackAndShowTask extends BaseTask3 {

   PackAndShowTask (final DialogConstants dialog) {
      this.window = dialog;
   }

   @Override
   public void run () {
      this.window.pack();
      this.window.display();
   }

   final DialogConstants window;
}
