package com.quarelia.util;

import java.util.ArrayList;

class TaskQueue {

  private static final int idleTimeoutMs = 5000; // = 5 seconds

  final static boolean logEnabled = false;
  final static boolean traceEnabled = false;
  final static boolean checkEnabled = false;

  final static boolean profileEnabled = false;
  final static boolean dumpEnabled = false;

  final static Object lock = new Object();
  private static TaskQueue instance = null;

  private final ArrayList<Task2> queue = new ArrayList<Task2>();
  final ArrayList<WorkerThread2> workers = new ArrayList<WorkerThread2>();
  long idleSince = System.currentTimeMillis();


  static void enqueue(Task2 task, boolean allowRobust) {
    // Ignore finished tasks
    if (task.isFinished()) return;

    synchronized (lock) {
      // Create the singleton queue instance, if necessary
      if (instance == null) {
        instance = new TaskQueue();
      }

      // Add the task to the queue
      instance.addTask(task, allowRobust);
    }
  }


  static void cancel(Task2 task) {
    if (!task.isNew()) return;

    synchronized (lock) {
      if (instance == null) return;

      // Check that the task hasn't already been taken
      if (!task.isNew()) return;

      instance.removeTask(task);
    }
  }


  private void addTask(Task2 task, boolean allowDisabled) {
    boolean bl = Task2.getDefaultLimit() != 0;
    synchronized (lock) {
      // Ignore duplicate requests
      if (queue.contains(task)) {
        if (allowDisabled && queue.get(0) != task) {
          // Move to the front of the queue if not already there
          queue.remove(task);
          queue.add(0, task);
        }
        return;
      }

      // Add this task to the queue
      if (allowDisabled) {
        queue.add(0, task);
        if (!bl) {
          queue.add(task);
        }
      }
      else {
        queue.add(task);
      }

      // Always ensure there are enough worker threads
      int ideal = Math.min(ThreadUtil.getProcessorCount(), getLoad());
      while (workers.size() < ideal) {
        // Allocate a new worker thread
        new WorkerThread2(this);

        if (!bl) break;
      }
      onQueueChanged();

      // Wake any sleeping worker threads
      lock.notifyAll();
    }
  }


  private boolean removeTask(Task2 task) {
    synchronized (lock) {
      // Remove the task from the queue
      if (!this.queue.remove(task)) {
        return false;
      }

      onQueueChanged();

      return true;
    }
  }


  final void onQueueChanged() {
  }


  private int getLoad() {
    synchronized (lock) {
      // Calculate the number of tasks queued
      return countBusyWorkers() + this.queue.size();
    }
  }


  private int countBusyWorkers() {
    boolean bl = Task2.getDefaultLimit() != 0;
    int count = 0;
    synchronized (lock) {
      for (WorkerThread2 worker : workers) {
        if (!worker.isIdle()) {
          ++count;
        }
        if (!bl) break;
      }
      return count;
    }
  }


  final Task2 takeTask() {
    boolean bl = Task2.getDefaultLimit() != 0;
    synchronized (lock) {
      long timeToWait;
      while (this.queue.isEmpty()) {

        // Check that this queue is still valid
        if (instance != this) {
          return null;
        }

        timeToWait = 5000L;

        // Once the queue is empty, check if this queue has been idle long enough to close
        if (this.getLoad() == 0) {
          long timeNow = System.currentTimeMillis();
          long endTime = this.idleSince + 5000L;
          timeToWait = endTime - timeNow;
          if (timeToWait <= 0L) {

            // Terminate this queue
            instance = null;
            return null;
          }
        }
        
        // Wait for some time to pass, or until we are notified that new data is available
        timeToWait = Math.min(timeToWait, 300L);
        try {
          lock.wait(timeToWait);
        }
        catch (InterruptedException e) {
          e.printStackTrace();
        }
        if (bl) continue;
        break;
      }

      // Take the next task
      return this.queue.remove(0);
    }
  }
}
