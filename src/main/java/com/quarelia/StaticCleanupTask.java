/*
 * A Runnable with no fields that clears the static state held by the Swing leak cleaner.
 */
package com.quarelia;

class StaticCleanupTask implements Runnable {
  @Override
  public void run() {
    com.quarelia.util.SwingLeakCleaner.clearStaticState();
  }
}
