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

  /**
   * @return the name that scripts write for this function: its alias, unless it has a name of its own.
   */
  default String getFunctionName() {
    return getAlias();
  }

  @Override
  default String describe(final boolean pMatch) {
    return ErrorReporter.describeSource(this);
  }
}
