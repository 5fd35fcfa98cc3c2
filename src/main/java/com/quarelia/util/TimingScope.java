package com.quarelia.util;

import java.util.function.Consumer;

/**
 * Once instantiated, this scope object will accumulate the time between its
 * creation and its {@link #record()} (or {@link #close()}) into
 * {@link Cache2#totalNanos} and increment {@link Cache2#count}.
 */
public final class TimingScope implements AutoCloseable {

   public TimingScope(final Cache2 stats) {
      this.stats = stats;
      this.label = null;
      this.log = null;
      startNanos = System.nanoTime();
   }

   /** A scope that hands the label and the time taken, in milliseconds, to the log when it ends. */
   public TimingScope(final String label, final Consumer<String> log) {
      this.stats = null;
      this.label = label;
      this.log = log;
      startNanos = System.nanoTime();
   }

   public void record() {
      final long finishNanos = System.nanoTime();
      final long elapsedNanos = finishNanos - startNanos;
      if (stats != null) {
         stats.totalNanos.addAndGet(elapsedNanos);
         stats.count.incrementAndGet();
      }
      if (log != null) {
         log.accept(label + " " + (elapsedNanos / 1000000L) + " ms");
      }
   }

   @Override
   public void close() {
      record();
   }

   private final long startNanos;
   final Cache2 stats;
   private final String label;
   private final Consumer<String> log;
}
