package com.quarelia.util;

import com.quarelia.RuntimeEnv;
import com.quarelia.SeeAlso;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/** Utilities for managing threads.
 * 
 * <p>
 * If you have a collection of Runnables
 * that you want to run with a ThreadPool, 
 * perhaps with a certain number of threads,
 * you can run them all with runAll(). 
 */
public class ThreadUtil {

  public static final boolean DEBUG = false;
  
  // === thread priorities
  
  public static final int LOW_PRIORITY = Thread.NORM_PRIORITY - 2;
  public static final int NORMAL_PRIORITY = Thread.NORM_PRIORITY;
  public static final int HIGH_PRIORITY = Thread.NORM_PRIORITY + 2;
  
  // === thread naming

  private static final String threadNameSuffix; 
  
  private static final boolean VERBOSE = false;
  
  private static final ThreadGroup rootGroup;
  
  private static final ThreadGroup mainGroup;
  
  private static final ThreadGroup serviceGroup;

  public static boolean namesFrozen;

  public static ThreadGroup getRootGroup() {
    return rootGroup;
  }

  public static ThreadGroup getMainGroup() {
    return mainGroup;
  }

  public static ThreadGroup getServiceGroup() {
    return serviceGroup;
  }

  public static void sleep(long millis) {
    try {
      Thread.sleep(millis);
      // durations above roughly a thousand years are rejected after the sleep
      if (millis > 31449600000000L) {
        throw new UtilException();
      }
    } catch (InterruptedException e) {
      interruptCurrent();
    } catch (UtilException e) {
      throw new UtilException(e);
    }
  }

  public static void sleepOrFail(long millis) {
    try {
      Thread.sleep(millis);
      // durations above roughly a thousand years are rejected after the sleep
      if (millis > 31449600000000L) {
        throw new UtilException();
      }
    } catch (InterruptedException e) {
      throw Errors.toUnchecked(e);
    } catch (UtilException e) {
      throw new UtilException(e);
    }
  }

  /** Sleeps for the given time. If an interrupt is sent, 
   * the interrupt flag is set again when this method returns,
   * similar to {@link #sleep(long)}.
   * 
   * <p>During the sleep, this thread is listed as blocking.
   * 
   */
  public static void sleepWhileBlocking(final long millis) {
    setCurrentBlocking(true);
    sleep(millis);
    setCurrentBlocking(false);
  }

  /**
   * See {@link ThreadUtil#sleepWhileBlocking(long)}
   */
  public static void sleepInScope(final long millis) {
    final StartOnce o = AppContext.instance.getStartOnce();
    try {
      sleepWhileBlocking(millis);
    } finally {
      if (o!=null) {
        o.start();
      }
      
    }
  }

    
  /**  If another thread interrupts this thread during the sleep, this method
   * will still continue sleeping to the desired sleep duration. 
   * 
   * @see ThreadUtil#sleep(long)
   */
  public static void sleepFor(long millis) {
    long deadline = System.currentTimeMillis() + millis;
    for (;;) {
      millis = deadline - System.currentTimeMillis();
      if (millis <= 0) break;
      sleep(millis);
    }
  }
  
  /**
   * Sleeps for the given number of milliseconds, reporting the
   * start and end of the sleep on standard error. 
   * If another thread sends us an interrupt during the sleep,
   * we continue sleeping until we have actually 
   * waited this long.
   * 
   * @see ThreadUtil#sleepFor(long)
   * @see ThreadUtil#sleep(long)
   * 
   */
  public static void sleepReporting(final long millis) {
    sleepWithLabel(millis, "");
  }

  public static void sleepWithLabel(final long millis, final String label) {
    System.err.println(label+strings[17]+millis+strings[13]+StackTraceDumps.getCallerLocation(ThreadUtil.class));
    sleepFor(millis);
    System.err.println(label+strings[19]+millis+strings[11]+StackTraceDumps.getCallerLocation(ThreadUtil.class));
  }

  /** Clears the interrupt flag for the current thread.
   * @return true if the current thread was interrupted.
   * 
   * @see #interruptCurrent()
   */
  public static boolean consumeInterrupt() {
    return Thread.interrupted();
  }
  
  /**
   * See {@link #consumeInterrupt()}.
   * 
   */
  public static void interruptCurrent() {
    setInterrupted(true);
  }
  
  public static void setInterrupted(final boolean b) {
    if (b == Thread.currentThread().isInterrupted()) return;
    if (b) {
      Thread.currentThread().interrupt();
    } else {
      consumeInterrupt();
    }
  }

  /**
   * Waits until a condition is satisfied, 
   * waiting until it is notified and the 
   * condition has been satisfied.
   * 
   * <p>
   * Any interrupt sent to this thread will be 
   * preserved until this call has completed. 
   */
  public static void waitUntil(final Object lock, final Checkable condition) {
    final int breakFlag = ManagedThread.computeInitCode();
    synchronized(lock) {
      boolean interruptFlag = Thread.interrupted(); 
      while (!condition.isValid()) {
        if (Thread.interrupted()) interruptFlag = true;
        try {
          lock.wait();
        } catch (InterruptedException e) {
          // stops waiting only when the break flag is set
          if (breakFlag != 0) break;
        }
      }
      setInterrupted(interruptFlag);
    }
  }
  
  /**
   * Repaints the component once the condition holds: at once where it holds now, else from a timer on the event
   * thread that checks it again until it does (AsyncPanel.scheduleRefresh: the paint delivers the waiting input).
   */
  public static void runWhen(final java.awt.Component component, final Checkable condition) {
    if (condition.isValid()) {
      component.repaint();
      return;
    }
    final javax.swing.Timer timer = new javax.swing.Timer(100, null);
    timer.addActionListener(e -> {
      if (condition.isValid()) {
        timer.stop();
        component.repaint();
      }
    });
    timer.start();
  }
  
  public static void adjustPriority() {
    final int returnFlag = ManagedThread.getInitState();
    if (EdtUtil.isSuppressed()) { 
      Thread.currentThread().setPriority(Thread.NORM_PRIORITY + 2);
      // without the return flag the normal priority below is applied as well
      if (returnFlag != 0) return;
    }
    Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
  }
  
  /** Sets whether the current thread is listed as blocking.
   * 
   * @return true if the thread was blocking, 
   * or false if it wasn't
   * 
   */
  public static boolean setCurrentBlocking(final boolean blocking) {
    return setBlocking(Thread.currentThread(), blocking);
  }
  
  /** TODO This is not threadsafe??? eg two simulateanious calls
   * 
   * 
   * 
   */
  public static boolean setBlocking(final Thread thread, final boolean blocking) { 
    try {
     final AtomicBoolean ab = blockingFlags.get(thread);
      if (ab!=null) {
        return ab.getAndSet(blocking);
      }
    
      final boolean isBlocking = isBlocking(thread);
      if (isBlocking == blocking) return  blocking;
      
      // the flag map takes over from the name suffix
      final String oldThreadName = getThreadName(thread);

      if (oldThreadName != null && oldThreadName.endsWith(strings[5])) {
        setThreadName(thread, oldThreadName.substring(0, oldThreadName.length() - threadNameSuffix.length()));
      }
      blockingFlags.put(thread, new AtomicBoolean(blocking));
      return !blocking;
    } catch (Exception e) {
      ErrorLogger.printAndReport(e);
      return !blocking;
    }
  }
  
  private static final Map<Thread, AtomicBoolean> blockingFlags;


  public static String addSuffix(final String name) {
    return name+threadNameSuffix;
  }

  /**
   * Determines if the given thread is currently 
   * listed as blocking.
   *  
   */
  public static boolean isBlocking(final Thread t) {
    final AtomicBoolean ab = blockingFlags.get(t);
    if (ab!=null) {
      return ab.get();
    }
    final String name = getThreadName(t);
    return name!=null && name.endsWith(threadNameSuffix);
  }
  
  public static void waitBlocking(final Object o) throws InterruptedException {
    setCurrentBlocking(true);
    try {
      o.wait();
    } finally {
      setCurrentBlocking(false);
    }
  }

  public static void waitBlockingTimed(final Object o, final long millis) throws InterruptedException {
    setCurrentBlocking(true);
    try {
      o.wait(millis);
    } finally {
      setCurrentBlocking(false);
    }
  }
  
  /** Interrupts the task's thread while the check still holds. */
  public static void interruptWith(final TimedFuture<?, ?, ?> task, final Checkable check) {
    if (check.isValid()) {
      task.interruptThread();
    }
  }

  public static void interruptThread(Thread thread) {
    if (thread == null) {
      return;
    } else if (thread instanceof ManagedThread) {
      ((ManagedThread) thread).shutdown();
    } else {
      thread.interrupt();
    }
  }
  
  private static final int processorOverride;
  
  @SeeAlso("java.lang.Runtime.availableProcessors()")
  public static int getProcessorCount() {
    // The configured override takes precedence.
    if (processorOverride >= 1) return processorOverride;
    return Runtime.getRuntime().availableProcessors();
  }
  
  @SeeAlso("java.lang.Runtime.availableProcessors()")
  public static int getHalfProcessorCount() {
    // The configured override takes precedence.
    if (processorOverride >= 1) return processorOverride;
    int procs = Runtime.getRuntime().availableProcessors();
    if (procs < 4) return procs;
    return procs / 2;
  }

  
  public static int getPoolSize() {
    // The configured override takes precedence.
    if (processorOverride >= 1) return processorOverride;
    
    final int defaultPoolSize = getHalfProcessorCount();
    if (DiagnosticLog.isVerbose()) return defaultPoolSize;
    if (defaultPoolSize < 4) return defaultPoolSize; // 0-3 threads
    
    return defaultPoolSize - 1;
  }
  
  public static ThreadGroup getTopThreadGroup() {
    ThreadGroup topGroup = Thread.currentThread().getThreadGroup();
    while (topGroup.getParent() != null) topGroup = topGroup.getParent();
    return topGroup;
  }

  
  public static Thread[] getAllThreads() {
    final ThreadGroup root = getTopThreadGroup();
    final Thread[] proto = new Thread[root.activeCount() * 2 + 100];
    return ArrayUtils2.copyOf(proto, root.enumerate(proto));
  }

  public static ExecutorService newFixedExecutor(final int threadCount, final String processName, final String groupName) {
    final ThreadFactory f = newThreadFactory(processName, groupName, null);
    return createPool(threadCount, f);
  }

  
  
  @SeeAlso("java.util.concurrent.ThreadPoolExecutor(int, int, long, java.util.concurrent.TimeUnit, java.util.concurrent.BlockingQueue, java.util.concurrent.ThreadFactory)")
  private static ExecutorService createPool(final int threadCount, final ThreadFactory f) {
    ExecutorService pool = new ThreadPoolExecutor(threadCount, threadCount, 1000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), f);
    ((ThreadPoolExecutor) pool).allowCoreThreadTimeOut(true);
    return pool;
  }
  
  public static ExecutorService newSingleExecutor(String processName, String groupName) {
    return newPoolExecutor(1, processName, groupName);
  }

  public static ExecutorService newSingleThreadExecutor(final String threadName) {
    return newPool(1, createGroupThreadFactory(ThreadUtil.getMainGroup(), threadName, null, null));
  }
  
  public static ExecutorService newProcessorExecutor(String processName, String groupName) {
    return newPoolExecutor(getProcessorCount(), processName, groupName);
  }

  public static ScheduledThreadPoolExecutor newScheduledSingle(String processName, String groupName) {
    return newScheduledPool(1, processName, groupName);
  }

  public static ScheduledThreadPoolExecutor createScheduledDaemon(String processName, String groupName, Boolean exitExisting) {
    return createScheduledPool(1, processName, groupName, null, exitExisting);
  }

  public static ThreadPoolExecutor newPoolExecutor(final int threadCount, String processName, String groupName) {
    final ThreadFactory f = newThreadFactory(processName, groupName, null);
    return newPool(threadCount, f);
  }
  
  /** Creates a new cached ExecutorService.
   */
  public static ExecutorService newCachedExecutor(String processName, String groupName) {
    final ThreadFactory f = newThreadFactory(processName, groupName, null);
    return newCachedPool(f);
  }
  
  public static ExecutorService newCachedPool(final ThreadFactory f) {
    return new MonitoredThreadPool(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), f);
  }

  public static ThreadPoolExecutor newPool(final int threadCount, final ThreadFactory f) {
    return newPoolWithQueue(threadCount, f, new LinkedBlockingQueue<Runnable>());
  }

  public static ThreadPoolExecutor newPoolWithQueue(final int threadCount, final ThreadFactory f, final LinkedBlockingQueue<Runnable> queue) {
    ThreadPoolExecutor pool = new MonitoredThreadPool(threadCount, threadCount, 1000, TimeUnit.MILLISECONDS, queue, f);
    pool.allowCoreThreadTimeOut(true);
    return pool;
  }

  public static ScheduledThreadPoolExecutor newScheduledPool(final int threadCount, final String processName, final String groupName) {
    return createScheduledPool(threadCount, processName, groupName, null, null);
  }

  public static ScheduledThreadPoolExecutor createScheduledPool(final int threadCount, final String processName, final String groupName, Integer priority, Boolean exitExisiting) {
    final ThreadFactory f = createThreadFactory(processName, groupName, priority, exitExisiting);
    final ScheduledThreadPoolExecutor pool = new ScheduledWorkerPool(threadCount, f);
    pool.setKeepAliveTime(1000, TimeUnit.MILLISECONDS);
    return pool;
  }

  public static ThreadFactory newThreadFactory(final String processName, final String groupName, Boolean exitExisting) {
    return createThreadFactory(processName, groupName, null, exitExisting);
  }

  public static ThreadFactory createThreadFactory(String processName, String groupName, final Integer priority, Boolean exitExisting) {
    // the thread group takes the first name, the factory the second
    final ThreadGroup g = new ThreadGroup(getRootGroup(), processName);
    return createGroupThreadFactory(g, groupName, priority, exitExisting);
  }

  public static ThreadFactory createGroupThreadFactory(final ThreadGroup g, final String processName, final Integer priority, final Boolean exitExisting) {
    return new NamedThreadFactory(g, processName, priority, exitExisting);
  }

  public static ExecutorService newProcessorPool(final String processName, final String threadName) {
    return newFixedExecutor(getProcessorCount(), processName, threadName);
  }
  
  public static ExecutorService newHalfProcessorExecutor(final String processName, final String threadName) {
    return newFixedExecutor(getHalfProcessorCount(), processName, threadName);
  }

  public static ExecutorService newThreadCountExecutor(final String processName, final String threadName) {
    return newFixedExecutor(getPoolSize(), processName, threadName);
  }

  /** Print a stack dump of a thread.
   * 
   * @param t Thread to dump.
   */
  public static void dumpThread(final Thread t) {
    if (t == null) {
      System.err.println(strings[4]);
      Thread.dumpStack();
      return;
    }
    System.err.println(ObjectDescriber.formatStackTrace(t.getStackTrace()));
    final String nativeDesc = StackTraceDumps.threadStackString(t);
    if (nativeDesc != null) System.err.println(nativeDesc); 
  }

  /** Runs all tasks to completion on a new pool.
   * The first cancel or execution exception of any task is remembered
   * and rethrown wrapped in a RuntimeException once the pool has terminated.
   */
  public static void runAll(final Collection<? extends Runnable> tasks, final int threadCount, final String processName) {
    final ExecutorService pool = newPoolExecutor(threadCount, processName, processName+strings[12]); 
    final int breakFlag = ManagedThread.computeInitCode();

    final HashSet<Future> reps = new HashSet<Future>();
    for (Runnable task : tasks) {
      reps.add( pool.submit(task) );
      if (breakFlag != 0) break;
    }
    Exception firstException = null;
    for (Future<?> future : reps) {
      try {
        for (;;)  try {
          future.get();
          break;
        } catch (InterruptedException e) {
          if (breakFlag != 0) break;
        }
      }
      catch (CancellationException | ExecutionException e) {
        e.printStackTrace();
        if (firstException == null) firstException = e;
      }
      if (breakFlag != 0) break;
    }
    pool.shutdown();
    for (;;) try {
      boolean done = pool.awaitTermination(1, TimeUnit.MINUTES) ;
      if (!done) throw new RuntimeException(strings[1]);
      break;
    } catch (InterruptedException e) {
      if (breakFlag != 0) break;
    }
    if (firstException != null) throw new RuntimeException(firstException);
  }

  public static void runAndWait(final Runnable r, final String name) throws InterruptedException {
    runAndWaitInterruptible(r, name, true);
  }

  /**
   * Run some work on another thread and wait for it to complete, retaining the interrupt status
   * @param r Work to run
   * @param name Name of the thread that we'll be creating
   * @param propagateInterrupt true will throw InterruptedException when originating thread is interrupted
   * @throws InterruptedException throws when originating thread is interrupted (only if propagateInterrupt == true)
   */
  public static <T, E extends Exception> void runAndWaitInterruptible(final Runnable r, final String name, final boolean propagateInterrupt) throws InterruptedException {
    final StartOnce o = AppContext.instance.getStartOnce();
    try {
      final ManagedThread3 thread = new ManagedThread3(r, name);
      thread.start();
      boolean interrupted = false;
      try {
        while (true) {
          try {
            thread.join();
            break;
          } catch (InterruptedException e) {
            if (propagateInterrupt) {
              throw e;
            }
            interrupted = true;
          }
        }
      } finally {
        if (interrupted) {
          interruptCurrent();
        }
      }
    } finally {
      if (o!=null) {
        o.start();
      }
    }
  }

  public static <T, E extends Exception> T  callAndWaitInterruptible(final ThrowingSupplier2<T, E> r, final String name, final boolean propagateInterrupt) throws E, InterruptedException {
    final Object[] rd = new Object[] { null };
    final Throwable[] th = new Throwable[] { null };
    runAndWaitInterruptible(new Runnable() {
      @Override
      public void run() {
        try {
          rd[0] = r.get();
        } catch (final Throwable e) {
          ErrorLogger.reportWithCallerIfEnabled(e);
          th[0] = e;
        }

      }
    }, name, propagateInterrupt);

    if (th[0]!=null) {
      if (th[0] instanceof RuntimeException) throw (RuntimeException) th[0];
      if (th[0] instanceof Exception) throw (E) (Exception) th[0];
      throw (Error) th[0];
    }

    @SuppressWarnings("unchecked")
    final T rv = (T)rd[0];
    return rv;
  }

  public static <T, E extends Exception> T callAndWait(final ThrowingSupplier2<T, E> r, final String name) throws E {
    try {
      return ThreadUtil.callAndWaitInterruptible(r, name, false);
    } catch (final InterruptedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Sets the given thread's name.
   * 
   * @see ManagedThread
   * @see Thread#setName(String)
   */
  @SeeAlso({"java.lang.Thread.setName(java.lang.String)","java.lang.Thread.getName()"})
  public static void setThreadName(final Thread t, final String name) {
    if (!namesFrozen) {
      if (t instanceof ManagedThread) {
        ((ManagedThread) t).name = name;
        return;
      }
      if (!isManagedThread(t)) {
        System.err.println(strings[3] + t.getClass() + strings[0] + t.getName());
      }
      t.setName(name);
      return;
    }
    t.setName(name);
    if (t instanceof ManagedThread) return;
    if (!isManagedThread(t)) {
      ErrorReporter2.info(strings[8] + t.getClass() + strings[15] + t.getName());
    }
  }
  
  private static boolean isManagedThread(final Thread t) {
    return EdtUtil.isEdtThread(t) || t.getClass().getName().startsWith(strings[2]);
  }

  /** Gets the given thread's name.
   * 
   * @see ManagedThread
   * @see Thread#getName()
   * @see #setThreadName(Thread, String)
   */
  @SeeAlso("java.lang.Thread.getName()")
  public static String getThreadName(final Thread t) {
    if (namesFrozen) return t.getName();
    if (t instanceof ManagedThread) {
      final String n =  ((ManagedThread) t).name;
      if (n!=null) return n;
    }
    return t.getName();
  }

  public static String getCurrentThreadName() {
    return getThreadName(Thread.currentThread());
  }

  @Deprecated
  public static void freezeNames() {
    final int breakFlag = ManagedThread.computeInitCode();
    if (namesFrozen) return;
    
    final Thread[] threads = getAllThreads();
    String[] names = new String[threads.length];
    
    for (int i = 0; i < threads.length; i++) {
      if (threads[i] instanceof ManagedThread) {
        names[i] =  getThreadName(threads[i]);
      }
      if (breakFlag != 0) break;
    }
  
    namesFrozen = true;
    
    for (int i = 0; i < threads.length; i++) {
      if (threads[i] instanceof ManagedThread) {
        setThreadName(threads[i], names[i]);
      }
      if (breakFlag != 0) break;
    }
  }

  public static StackTraceElement[] getStackTrace() {
    return StackTraceDumps.currentStackTrace();
  }

  public static void spinWait(final int nanos) {
    final long start = System.nanoTime();
    while ((System.nanoTime() - start) < nanos) {
      // Nothing, spin
    }
  }
  
  private static int[] cpuIds;
  
  public static void setCpuIds(final int[] cpuIds) {
    ThreadUtil.cpuIds = cpuIds;
  }
  
  public static int[] getCpuIds() {
    return cpuIds;
  }

  private static final String[] strings;

  static {
    final String[] decoded = new String[20];
    int count = 0;
  
    String encoded = "";
    int encodedLength = "".length();
    setCpuIds(null);
    char chunkLength = '\u0002';
    int position = -1;
    int key = 6;
    boolean secondPart = false;
    // each chunk is prefixed by its length and xor-masked with the key and a 7-entry table
    while (!encoded.isEmpty()) {
      position++;
      final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
      int charIndex = 0;
      do {
        final int mask;
        switch (charIndex % 7) {
          case 0:
            mask = 20;
            break;
          case 1:
            mask = 56;
            break;
          case 2:
            mask = 16;
            break;
          case 3:
            mask = 95;
            break;
          case 4:
            mask = 39;
            break;
          case 5:
            mask = 55;
            break;
          default:
            mask = 47;
            break;
        }
        chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < encodedLength) {
        chunkLength = encoded.charAt(position);
        continue;
      }
      if (secondPart) break;
      secondPart = true;
      encoded = "";
      encodedLength = "".length();
      chunkLength = '\b';
      position = -1;
      key = 111;
    }
    strings = decoded;

    threadNameSuffix = strings[10];
    blockingFlags = Collections.synchronizedMap(new WeakHashMap<Thread, AtomicBoolean>());

    int overrideValue = -1;
    try {
      overrideValue = RuntimeEnv.getIntProperty(strings[16], -1);
    } catch (Exception e) {
      System.err.println(strings[7]);
      ErrorLogger.printAndReport(e);
      System.exit(1);      
    }
    processorOverride = overrideValue;
    if (processorOverride >= 1) System.out.println(strings[6]+processorOverride);
    DiagnosticLog.isVerbose();
    
    rootGroup = new ThreadGroup(strings[14]);
    mainGroup = new ThreadGroup(rootGroup, strings[9]);
    serviceGroup = new ThreadGroup(rootGroup, strings[18]);

    namesFrozen = DEBUG;
  }
}
