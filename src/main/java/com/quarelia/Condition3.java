package com.quarelia;

/**
 * A condition that can be evaluated on demand.
 */
public interface Condition3 {

  /**
   * Evaluates the condition.
   */
  Boolean evaluate();
}
