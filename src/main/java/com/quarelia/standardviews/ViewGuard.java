package com.quarelia.standardviews;

/**
 * The flag table that the breakdown evaluators consult; none is set until one is, which is normal use.
 */
class ViewGuard {

  private static int[] flags;

  private ViewGuard() {
  }

  static int[] flags() {
    return flags;
  }
}
