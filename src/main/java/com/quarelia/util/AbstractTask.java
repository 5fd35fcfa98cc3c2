/*
 * Runs one job in two parts. execute starts a helper thread that is built with this task, runs
 * computeRest on the calling thread, and then waits for the helper to finish. The first failure
 * from either side is kept in the shared failure field and is rethrown once both parts have
 * stopped.
 */
package com.quarelia.util;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractTask {

  /**
   * Only the first failure is kept, because compareAndSet from null makes later ones lose.
   */
  final AtomicReference<Throwable> failure = new AtomicReference<Throwable>(null);

  private final ManagedThread3 monitor = new ManagedTaskThread(this, "");

  public AbstractTask(String name) {
    monitor.setName(name);
  }

  protected abstract void compute() throws WrappedException;

  protected abstract void computeRest() throws WrappedException;

  public void execute() {
    String tag = ArraySorter.getTag();

    monitor.start();

    try {
      computeRest();
    } catch (Throwable failure) {
      ErrorReporter3.reportWithCallerIfEnabled(failure);
      this.failure.compareAndSet(null, failure);
      monitor.cancel();
    } finally {
      StartOnce pending = AppContext3.shared.pause();
      try {
        for (;;) {
          try {
            // On an interrupt, waiting goes on only if a tag was read at the start.
            monitor.join();
            break;
          } catch (InterruptedException e) {
            failure.compareAndSet(null, new WrappedException(e));
            monitor.cancel();
            if (tag == null) {
              break;
            } else {
              continue;
            }
          }
        }
      } finally {
        if (pending != null) {
          pending.start();
        }
      }
    }

    Throwable failure = this.failure.get();
    if (failure != null) {
      throw ErrorLogger.propagate(failure);
    }
  }
}
