/*
 * Thread body that stops the shared EditorField executor: it asks for an orderly shutdown and
 * waits up to two seconds, then forces shutdownNow and waits two seconds more.
 */
package com.quarelia.datamodel;

import com.quarelia.util.ManagedThread;

import java.util.concurrent.TimeUnit;

class ExecutorShutdownThread extends ManagedThread {

  ExecutorShutdownThread(ThreadGroup group, String name) {
    super(group, name);
  }

  @Override
  public void run() {
    EditorField.executor.shutdown();
    try {
      if(EditorField.executor.awaitTermination(2, TimeUnit.SECONDS))
        return;
    }
    catch(InterruptedException e) {
      e.printStackTrace();
    }
    // Reached when the first wait timed out or was interrupted.
    EditorField.executor.shutdownNow();
    try {
      if(EditorField.executor.awaitTermination(2, TimeUnit.SECONDS))
        return;
    }
    catch(InterruptedException e) {
      e.printStackTrace();
    }
  }
}
