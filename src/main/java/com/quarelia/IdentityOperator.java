package com.quarelia;

/**
 * A {@link Curve} that maps every input onto itself.
 */
public final class IdentityOperator implements Curve {

  public static final IdentityOperator INSTANCE = new IdentityOperator();

  private IdentityOperator() {
    super();
  }

  @Override
  public double inverse(double x) {
    return x;
  }

  @Override
  public double forward(double x) {
    return x;
  }

}
