/*
 * A ScrambledRandom seeded at construction and marked as ReproducibleRandom, with a process-wide
 * enabled flag that callers set and read.
 */
package com.quarelia.dm;

import com.quarelia.datamodel.ReproducibleRandom;
import com.quarelia.datamodel.ScrambledRandom;

public class ReproducibleGenerator extends ScrambledRandom implements ReproducibleRandom {

  public ReproducibleGenerator(long seed) {
    super(seed);
  }

  static {
    if (isEnabled()) setEnabled(true);
  }

  /**
   * Static, so one switch covers every instance; it starts false.
   */
  private static boolean enabled;

  public static void setEnabled(boolean enabled) {
    ReproducibleGenerator.enabled = enabled;
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static boolean isDisabled(){
    return !isEnabled();
  }
}
