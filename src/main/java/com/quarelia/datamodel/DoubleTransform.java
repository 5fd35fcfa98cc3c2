/*
 * Forward and inverse transforms that default to identity and return their input unchanged until
 * overridden.
 */
package com.quarelia.datamodel;

public interface DoubleTransform
{
  default double transformInverse(double y)
  {
    return y;
  }

  default double transform(double x)
  {
    return x;
  }

}
