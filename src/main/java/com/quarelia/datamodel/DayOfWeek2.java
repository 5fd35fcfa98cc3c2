package com.quarelia.datamodel;

/**
 * A day of the week on which a weekly automation runs.
 */
public enum DayOfWeek2 {
  MONDAY,
  TUESDAY,
  WEDNESDAY,
  THURSDAY,
  FRIDAY,
  SATURDAY,
  SUNDAY;

  private static int[] codes;

  public static int[] getCodes() {
    return codes;
  }

  public static void setCodes(int[] newCodes) {
    codes = newCodes;
  }
}
