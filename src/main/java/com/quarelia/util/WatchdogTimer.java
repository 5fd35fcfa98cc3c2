package com.quarelia.util;

/**
 * Halts the JVM when a timeout runs out, so that a shutdown whose hooks never
 * finish (or a program that never returns) still ends.
 */
public class WatchdogTimer {

   /** Timeout of the daemon watchdog started for a JVM shutdown, in milliseconds. */
   static final long SHUTDOWN_TIMEOUT = 10000L;

   /** Exit status used when the watchdog halts the JVM. */
   static final int HALT_STATUS = 1;

   private final long deadline;

   /**
    * Schedules a timeout.
    * @param daemon true to run the timer on a daemon thread
    * @param timeoutMillis milliseconds after which the JVM is halted
    */
   public WatchdogTimer(boolean daemon, long timeoutMillis) {
      this.deadline = System.currentTimeMillis() + timeoutMillis;

      Thread thread = new Thread(ThreadUtil.getRootGroup(), this::await, "WatchdogTimer");
      thread.setDaemon(daemon);
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.start();
   }

   private void await() {
      long left;
      while ((left = deadline - System.currentTimeMillis()) > 0)
         ThreadUtil.sleep(left);
      Runtime.getRuntime().halt(HALT_STATUS);
   }

   /**
    * Starts the watchdog daemon: once the JVM begins to shut down, a daemon
    * watchdog halts it if the shutdown has not finished within
    * {@link #SHUTDOWN_TIMEOUT}.
    */
   public static void startDaemon() {
      Runtime.getRuntime().addShutdownHook(new Thread(() -> new WatchdogTimer(true, SHUTDOWN_TIMEOUT)));
   }
}
