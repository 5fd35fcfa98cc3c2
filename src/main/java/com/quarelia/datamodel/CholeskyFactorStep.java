package com.quarelia.datamodel;

class CholeskyFactorStep extends AbstractSetup {
  final ValueSourceHolder owner;

  CholeskyFactorStep(final ValueSourceHolder owner) {
    this.owner = owner;
  }

  @Override
  public void compute() {
    settings = new ValueSourceHolder(
        ValueSourceHolder.algebra.chol(owner.data)
        .getL());
  }
}
