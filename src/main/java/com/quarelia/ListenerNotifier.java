/*
 * Forwards each change event to initFilter on the workspace modules whose column is not the
 * event's table.
 */
package com.quarelia;

class ListenerNotifier implements ChangeHandler, TableListener {

   final WorkspaceManager host;

   ListenerNotifier(WorkspaceManager workspaceManager) {
      this.host = workspaceManager;
   }

   @Override
   public void handle(ChangeEvent2 changeEvent3) {
      final DataTable2 input = changeEvent3.getContext();
      for (SelectionBase contextControl : host.modules) {
         // Compares by reference, not equals, so only the exact table the event came from is
         // skipped.
         if (contextControl.column != input) {
            contextControl.initFilter(changeEvent3);
         }
      }
   }
}
