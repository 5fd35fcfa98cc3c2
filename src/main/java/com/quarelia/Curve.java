package com.quarelia;

/**
 * Maps values between a data range and a slider's scale. Its implementers
 * name the two directions differently; each name reaches the one that an
 * implementer writes.
 */
public interface Curve
{
  default double forwardTransform( double value ) {
    return forward( value );
  }

  default double inverseTransform( double value ) {
    return inverse( value );
  }

  default double forward( double value ) {
    return evaluate( value );
  }

  default double evaluate( double value ) {
    return forwardTransform( value );
  }

  default double inverse( double value ) {
    return inverseTransform( value );
  }
}
