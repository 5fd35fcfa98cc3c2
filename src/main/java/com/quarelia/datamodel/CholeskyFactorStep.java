/*
 * Computes the Cholesky factor L of the owner's data matrix and stores it, wrapped in a new
 * ValueSourceHolder, in the inherited settings field.
 */
package com.quarelia.datamodel;

class CholeskyFactorStep extends AbstractSetup {
  final ValueSourceHolder owner;

  CholeskyFactorStep(final ValueSourceHolder owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    settings = new ValueSourceHolder(
        ValueSourceHolder.algebra.chol(owner.data)
        .getL());
  }
}
