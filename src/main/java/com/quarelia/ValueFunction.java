package com.quarelia;

/**
 * A function that also provides labels.
 */
public interface ValueFunction<T> extends Function2<T> {

  /**
   * @return the labels of this function.
   */
  public String[] getLabels();

  @Override
  default String describe(final boolean pMatch) {
    return ErrorReporter.describeSource(this);
  }
}
