/*
 * List UI delegate that replaces BasicListUI's cell renderer pane with a GuardedCellRendererPane.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicListUI;

public class HeaderListUI extends BasicListUI {
   public static ComponentUI createUI(JComponent c) {
      return new HeaderListUI();
   }

   @Override
   public void installUI(JComponent c) {
      super.installUI(c);
      // Runs after super.installUI, which creates the pane; it removes the old pane so the list
      // does not hold two.
      this.list.remove(this.rendererPane);
      this.rendererPane = new GuardedCellRendererPane();
      this.list.add(this.rendererPane);
   }
}
