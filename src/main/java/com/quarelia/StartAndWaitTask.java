package com.quarelia;

class StartAndWaitTask extends com.quarelia.util.BaseTask3 {
  final AbstractProgressTimer worker;

  StartAndWaitTask(AbstractProgressTimer worker) {
    this.worker = worker;
  }

  @Override
  public void run() {
    worker.onProgress(getStatus());
    worker.timer.start();

    synchronized (worker.lock) {
      while (true) {

        // stop waiting once the job has stopped
        if (worker.stopped) break;

        // wait for the job to signal, checking again every 100 ms
        try {
          worker.lock.wait(100);
        } catch (InterruptedException ie) {
          throw new com.quarelia.util.CancelledException();
        }
      }
    }
  }
}
