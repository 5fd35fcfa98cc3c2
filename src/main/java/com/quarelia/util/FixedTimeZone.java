/*
 * Represents a time zone whose fixed offset and ID cannot change after construction. Every
 * overridden setter for daylight-saving rules, the raw offset and the start year throws
 * UnsupportedOperationException. setID is allowed only until the constructor body has finished.
 */
package com.quarelia.util;

import com.quarelia.SeeAlso;

import java.util.SimpleTimeZone;

final class FixedTimeZone extends SimpleTimeZone {

  /**
   * Field initializers run only after the superclass constructor returns, so during
   * super(rawOffset, ID) this flag still reads false and any setID call made there goes through.
   */
  private boolean initialized = false;

  @SeeAlso("java.util.SimpleTimeZone(int, java.lang.String)")
  public FixedTimeZone(final int rawOffset,
                       final String ID) {
    super(rawOffset, ID);
    // From here on, every setID call throws.
    this.initialized = true;
  }

  /**
   * A SimpleTimeZone built from only an offset and an ID has no daylight-saving schedule, and
   * refusing these setters keeps it that way.
   */
  @Override
  public void setDSTSavings(final int millisToAdd) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setEndRule(final int month,
                         final int dayOfWeekInMonth,
                         final int dayOfWeek,
                         final int time) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setEndRule(final int month,
                         final int dayOfWeekInMonth,
                         final int dayOfWeek,
                         final int time,
                         final boolean after) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setEndRule(final int month,
                         final int dayOfMonth,
                         final int time) {
    throw new UnsupportedOperationException();
  }

  @SeeAlso("java.util.SimpleTimeZone.setID(java.lang.String)")
  @Override
  public void setID(final String ID) {
    if (!this.initialized) {
      super.setID(ID);
    } else {
      throw new UnsupportedOperationException();
    }
  }

  @Override
  public void setRawOffset(final int offsetMillis) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setStartRule(final int month,
                           final int dayOfWeekInMonth,
                           final int dayOfWeek,
                           final int time) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setStartRule(final int month,
                           final int dayOfWeekInMonth,
                           final int dayOfWeek,
                           final int time,
                           final boolean after) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setStartRule(final int month,
                           final int dayOfMonth,
                           final int time) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void setStartYear(final int year) {
    throw new UnsupportedOperationException();
  }

}
