package com.quarelia;

class StaticCleanupTask implements Runnable {
  @Override
  public void run() {
    StaticState.cleanup();
  }
}
