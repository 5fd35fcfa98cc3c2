/*
 * Runs a guarded step for a query controller. It asks the controller for its window and ends
 * quietly if that raises a SecurityException; otherwise it records a lap under a fixed label and
 * stops the stopwatch when one is present.
 */
package com.quarelia.pub;

import com.quarelia.util.StopWatch;

class GuardedRunner implements Runnable {
  
  final QueryController task;

  /**
   * Built once at class load by XOR-ing each character of the literal with a key that cycles by
   * position modulo seven.
   */
  private static final String LAP_NAME;
  static {
    // decodes the obfuscated lap label
    char[] chars = "".toCharArray();
    int i = 0;
    // Guards the do-while, whose body runs at least once and would read chars[0] on an empty
    // array.
    if (chars.length > 0) do {
      int mask;
      switch(i % 7) {
        case 0:
          mask = 29;
          break;
        case 1:
          mask = 95;
          break;
        case 2:
          mask = 38;
          break;
        case 3:
          mask = 7;
          break;
        case 4:
          mask = 54;
          break;
        case 5:
          mask = 36;
          break;
        default:
          mask = 111;
          break;
      }
      chars[i] = (char) (chars[i] ^ (33 ^ mask));
      i++;
    } while(i < chars.length);
    LAP_NAME = new String(chars).intern();
  }
  
  GuardedRunner(QueryController task) {
    this.task = task;
  }
  
  @Override
  public void run() {
    StopWatch watch = null;
    try {
      // Called for its possible SecurityException; the returned window is discarded.
      task.getWindow();
    } catch (SecurityException e) {
      // a denied access ends the run quietly
      try {
        if(watch != null) watch.stop();
        return;
      } catch (SecurityException e1) {
        throw unwrap(e1);
      }
    }
    try {
      if(watch != null) watch.lap(LAP_NAME);
      if(watch != null) watch.stop();
    } catch (SecurityException e) {
      throw unwrap(e);
    }
  }

  /**
   * Returns the exception unchanged, so callers rethrow the same instance they caught.
   */
  private static SecurityException unwrap(SecurityException e) {
    return e;
  }
  
}
