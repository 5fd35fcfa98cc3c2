/*
 * Callback that receives a report object together with a progress value.
 */
package com.quarelia;

public interface ProgressListener<R> {
   void report(R report, double progress);
}
