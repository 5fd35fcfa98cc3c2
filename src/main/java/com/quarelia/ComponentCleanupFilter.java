/*
 * Accepts or rejects a component while cleaning it up: tables are configured by ViewIndexedTable
 * and rejected, SourceProvider sources are cleared and rejected, Releasable components are
 * released and accepted, all others accepted.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JTable;

public class ComponentCleanupFilter implements ComponentFilter {
   @Override
   public boolean accepts(Component component) {
      if (component instanceof JTable) {
         ViewIndexedTable.configure((JTable)component);
         return false;
      } else {
         // SourceProvider is checked first, so a component that is also Releasable is cleared, not
         // released.
         if (component instanceof SourceProvider) {
            ((SourceProvider)component).getSource().clear();
            return false;
         } else if (component instanceof Releasable) {
            ((Releasable)component).release();
         }

         return true;
      }
   }
}
