/*
 * Thread whose run marks its ConnectionPools owner closed and then clears that owner.
 */
package com.quarelia;

import com.quarelia.util.ManagedThread;

class WorkerThread2 extends ManagedThread {
  final ConnectionPools owner;

  WorkerThread2(ConnectionPools p, ThreadGroup g, String s) {
    super(g, s);
    this.owner = p;
  }

  @Override
  public void run() {
    owner.closed = true;
    owner.clear();
  }
}
