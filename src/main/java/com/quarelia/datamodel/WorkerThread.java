/*
 * A thread that, when run, calls process once on its owning ExportService's processor and then
 * ends.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ManagedThread;

class WorkerThread extends ManagedThread {

  final ExportService owner;

  WorkerThread(ExportService owner, ThreadGroup group, String name) {
    super(group, name);
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.processor.process();
  }
}
