package com.quarelia.datamodel;

import com.quarelia.util.ManagedThread;

import java.util.concurrent.TimeUnit;

class ExecutorShutdownThread extends ManagedThread {

  ExecutorShutdownThread(ThreadGroup group, String name) {
    super(group, name);
  }

  @Override
  public void run() {
    SampleBuffer.executor.shutdown();
    try {
      if(SampleBuffer.executor.awaitTermination(2, TimeUnit.SECONDS))
        return;
    }
    catch(InterruptedException e) {
      e.printStackTrace();
    }
    SampleBuffer.executor.shutdownNow();
    try {
      if(SampleBuffer.executor.awaitTermination(2, TimeUnit.SECONDS))
        return;
    }
    catch(InterruptedException e) {
      e.printStackTrace();
    }
  }
}
