package com.quarelia.datamodel;

import java.util.Locale;

/**
 * How often an automation schedule recurs.
 */
public enum AutomationFrequency {
  SECOND,
  MINUTE,
  HOURLY,
  DAILY,
  WEEKLY,
  MONTHLY,
  YEARLY;

  /**
   * The name shown for this frequency: the constant's name with only its first letter in upper case.
   */
  public String label() {
    String name = name();
    return name.charAt(0) + name.substring(1).toLowerCase(Locale.ROOT);
  }
}
