package com.quarelia.dm;

import com.quarelia.datamodel.ReproducibleRandom;

public class ReproducibleGenerator extends SeedCounter implements ReproducibleRandom {

  public ReproducibleGenerator(long seed) {
    super(seed);
  }

  static {
    if (isEnabled()) setEnabled(true);
  }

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
