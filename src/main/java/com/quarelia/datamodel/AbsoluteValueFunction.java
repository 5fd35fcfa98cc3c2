/*
 * Wraps Math.abs as a DoubleFunction2, keeping the TopicModel passed at construction in a
 * package-visible field.
 */
package com.quarelia.datamodel;

class AbsoluteValueFunction implements DoubleFunction2 {

    AbsoluteValueFunction(TopicModel objectiveFunction) {
      delegate = objectiveFunction;
  }

  @Override
  public double apply(double a) {
      return Math.abs(a);
  }

  final TopicModel delegate;

}
