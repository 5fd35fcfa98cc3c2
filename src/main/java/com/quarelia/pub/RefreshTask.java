/*
 * Runnable that resets the controller state of the holder's content view and then refreshes that
 * view's panel manager, doing nothing when there is no content view.
 */
package com.quarelia.pub;

class RefreshTask implements Runnable {
  final WorkspacePanel holder;
  final ActionContext owner;

  RefreshTask( ActionContext ssi, WorkspacePanel threadSafeInvoker ) {
    this.owner = ssi;
    this.holder = threadSafeInvoker;
  }

  @Override
  public void run() {
    // A content view that is not an AppContext2 throws ClassCastException here.
    final AppContext2 appContext = (AppContext2)holder.getContentView();
    if ( appContext == null )
      return;
    appContext.getController().state.reset();
    appContext.getPanelManager().refresh();
  }
}
