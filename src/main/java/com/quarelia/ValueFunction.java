package com.quarelia;

/**
 * A function that also provides labels.
 */
public interface ValueFunction<T> extends Function2<T> {

  /**
   * @return the labels of this function: the names of its arguments.
   */
  public String[] getArgumentNames();

  @Override
  default String[] getArgNames() {
    return getArgumentNames();
  }

  @Override
  default String describe(final boolean pMatch) {
    return ErrorReporter.describeSource(this);
  }
}
