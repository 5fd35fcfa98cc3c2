package com.quarelia.util;

/**
 * Once instantiated, this scope object will accumulate the time between its
 * creation and its {@link #record()} (or {@link #close()}) into
 * {@link Cache2#totalNanos} and increment {@link Cache2#count}.
 */
public final class TimingScope implements AutoCloseable {

   public TimingScope(final Cache2 stats) {
      this.stats = stats;
      startNanos = System.nanoTime();
   }

   public void record() {
      final long finishNanos = System.nanoTime();
      final long elapsedNanos = finishNanos - startNanos;
      stats.totalNanos.addAndGet(elapsedNanos);
      stats.count.incrementAndGet();
   }

   @Override
   public void close() {
      record();
   }

   private final long startNanos;
   final Cache2 stats;
}
