/*
 * Runs a DeferredUpdater's flush only when the updater's pending flag is set.
 */
package com.quarelia.pub;

class FlushTask implements Runnable {
  
  FlushTask(final DeferredUpdater owner) { this.owner = owner;}

  final DeferredUpdater owner;
  
  @Override
  public void run() {
    if (!owner.pending) return;
    // The flag is cleared before flush runs, so a request raised during flush sets it again and is
    // served by the next run instead of being lost.
    owner.pending = false;
    owner.flush();
  }
}
