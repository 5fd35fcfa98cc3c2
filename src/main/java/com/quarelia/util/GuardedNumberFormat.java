package com.quarelia.util;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Wraps a {@link NumberFormat}, asking the guard to check the thread before
 * each call is passed on to the delegate.
 */
class GuardedNumberFormat extends NumberFormat {

  final SizeAndTimeFormatter guard;
  final NumberFormat delegate;

  GuardedNumberFormat(SizeAndTimeFormatter guard, NumberFormat delegate) {
    this.guard = guard;
    this.delegate = delegate;
  }

  @Override
  public Number parse(String source, ParsePosition pos) {
    guard.checkThread();
    return delegate.parse(source, pos);
  }

  @Override
  public StringBuffer format(long number, StringBuffer toAppendTo, FieldPosition pos) {
    guard.checkThread();
    return delegate.format(number, toAppendTo, pos);
  }

  @Override
  public StringBuffer format(double number, StringBuffer toAppendTo, FieldPosition pos) {
    guard.checkThread();
    return delegate.format(number, toAppendTo, pos);
  }
}
