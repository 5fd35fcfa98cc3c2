package com.quarelia.datamodel;

/**
 * A month in which a yearly automation runs.
 */
public enum MonthOfYear {
  JANUARY,
  FEBRUARY,
  MARCH,
  APRIL,
  MAY,
  JUNE,
  JULY,
  AUGUST,
  SEPTEMBER,
  OCTOBER,
  NOVEMBER,
  DECEMBER
}
