package com.quarelia.standardviews;

/**
 * How the words of a tag view are weighted and coloured.
 */
public enum BreakdownType {
  NONE,
  RANDOM,
  NUMBER_OF_RECORDS,
  SINGLE_FIELD,
  FIELD_VALUE,
  FIELD_NAME,
  SENTIMENT;

  private static int[] stateFlags;
  private static int[] defaults;

  public static int[] stateFlags() {
    return stateFlags;
  }

  public static void setStateFlags(int[] flags) {
    stateFlags = flags;
  }

  public static int[] getDefaults() {
    return defaults;
  }

  public static void setDefaults(int[] values) {
    defaults = values;
  }
}
