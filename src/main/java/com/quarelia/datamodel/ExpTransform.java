/*
 * Maps each value x to e raised to the power x, so 0 gives 1 and 1 gives about 2.718.
 */
package com.quarelia.datamodel;

class ExpTransform implements DoubleFunction2 {
  final TopicModel source;

  ExpTransform(final TopicModel source) {
    this.source = source;
  }

  @Override
  public double apply(final double value) {
    return Math.exp(value);
  }
}
