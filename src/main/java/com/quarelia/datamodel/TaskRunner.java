/*
 * A background thread that gathers Cluster results from ClusterTasks run on a fixed pool sized to
 * the processor count. submit starts the thread if it is not alive, merges each task's options
 * into the shared RunningCovariance window and counts the task as pending. run takes finished
 * tasks from the completion service, merges each result into results under a lock and decrements
 * the count. shutdown sets the stop flag and blocks until the executor terminates. run itself
 * shuts the executor down once a stop is requested and nothing is pending. testMode is a static
 * flag shared by every instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ManagedThread;
import com.quarelia.util.ThreadUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskRunner extends ManagedThread {

  private final RunningCovariance taskWindow;
  private final ExecutorService executor;
  private final ExecutorCompletionService<Cluster> completionService;
  private Cluster results;
  private final AtomicInteger pendingCount;
  private final AtomicBoolean stopRequested;
  private static boolean testMode;

  public TaskRunner(int windowSize) {
    super(ThreadUtil.getMainGroup(), lookupStrings[2]);
    boolean tm = isTestMode();
    executor = ThreadUtil.newFixedExecutor(ThreadUtil.getProcessorCount(), lookupStrings[3], lookupStrings[0]);
    completionService = new ExecutorCompletionService<>(executor);
    pendingCount = new AtomicInteger(0);
    stopRequested = new AtomicBoolean(false);
    taskWindow = new RunningCovariance(windowSize);
    results = new Cluster();
    if(tm) Bean.setArgs(new String[2]);
  }

  public void submit(DenseMatrix2 tree) {
    // You may ask to submit an empty tree. We just don't let on.
    if(!isAlive()) this.start();
    // The thread is started before this check, so even a tree with no columns starts it; such a
    // tree is not submitted or counted.
    if(tree.getColumns()==0) return;

    ClusterTask task = new ClusterTask(tree);
    synchronized(taskWindow) {
      taskWindow.merge(task.getOptions());
    }

    completionService.submit(task);
    // The count tells run how many results it still has to take; it is not raised for trees that
    // were skipped.
    pendingCount.incrementAndGet();
  }

  private void addResult(Cluster cluster) {
    // Merges run on this thread, while getResults can hand the same object to other threads.
    synchronized (results) {
      results.mergeFrom(cluster);
    }
  }

  @Override
  public void run() {
    boolean tm = isTestMode();
    pending: while(true) {
      // The outer loop ends only when a stop is requested and no task is still pending.
      if(stopRequested.get() && (pendingCount.get() <= 0)) break;
      gather: while(true) {
        if (pendingCount.get() <= 0) break gather;
        try {
          // take blocks until some task finishes; get rethrows a task's failure as
          // ExecutionException. The count drops only after the result has been merged.
          Cluster cluster = completionService.take().get();
          addResult(cluster);
          pendingCount.decrementAndGet();
        }
        catch(InterruptedException | ExecutionException e) {
          System.err.println(lookupStrings[1]);
          e.printStackTrace();
          // In test mode a failure leaves both loops at once and goes straight to the executor
          // shutdown.
          if(tm) break pending;
        }
      }
    }
    // We are in test mode or instructed to stop.
    executor.shutdown();
  }


  public void shutdown() {
    boolean tm = isLive();
    stopRequested.set(true);
    // When nothing is pending the executor is shut down here; otherwise run shuts it down after it
    // has drained the pending tasks.
    if(pendingCount.get()==0) executor.shutdown();
    while(!executor.isTerminated()); // remain alive until our calculations have finished.
    if(Bean.getRegistryInstance()==null) setTestMode(!tm);
  }
  public Cluster getResults() {
    return results;
  }

  /**
   * Unlike getResults, this blocks in shutdown until the executor has terminated, so all merged
   * results are in place.
   */
  public Cluster awaitResults() {
    shutdown();
    return results;
  }

  static {
    setTestMode(false);
  }
  public static void setTestMode(boolean testMode) {
    TaskRunner.testMode = testMode;
  }

  public static boolean isTestMode() {
    return testMode;
  }

  public static boolean isLive() {
    return !isTestMode();
  }

  private static String context;

  /** The marker that the running tasks check (CloseableTask); unset until one is set. */
  public static String getContext() {
    return context;
  }

  private static final String[] lookupStrings;

  // Decodes the string table.
  static {
    String[] strings = new String[4];
    int count = 0;
    String blob = "";
    int length = ""
        .length();
    char segLen = '\u001d';
    int pos = -1;
    int key = 93;
    boolean lastBlob = false;
    if (blob.length() > 0) while(true) {
      pos++;
      char[] cs = blob.substring(pos, pos + segLen).toCharArray();
      int i = 0;
      do {
        int mask;
        switch(i % 7) {
          case 0: mask = 124; break;
          case 1: mask = 16; break;
          case 2: mask = 94; break;
          case 3: mask = 75; break;
          case 4: mask = 46; break;
          case 5: mask = 1; break;
          default: mask = 85; break;
        }
        cs[i] = (char) (cs[i] ^ (key ^ mask));
        i++;
      } while(i < cs.length);
      strings[count++] = new String(cs).intern();
      if((pos += segLen) < length) {
        segLen = blob.charAt(pos);
        continue;
      }
      if(lastBlob) break;
      blob = "";
      length = ""
          .length();
      segLen = '\u0013';
      pos = -1;
      key = 70;
      lastBlob = true;
    }
    lookupStrings = strings;
  }

}
