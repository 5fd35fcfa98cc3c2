package com.quarelia;

class ListenerNotifier implements ChangeHandler {

   final WorkspaceManager host;

   ListenerNotifier(WorkspaceManager workspaceManager) {
      this.host = workspaceManager;
   }

   @Override
   public void handle(ChangeEvent3 changeEvent3) {
      final Context2 input = changeEvent3.getContext();
      for (SelectionBase contextControl : host.modules) {
         if (contextControl.column != input) {
            contextControl.initFilter(changeEvent3);
         }
      }
   }
}
