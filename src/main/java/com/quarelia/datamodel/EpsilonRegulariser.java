/*
 * Adds a relative epsilon to a matrix's diagonal in place, and reports epsilon as its value.
 */
package com.quarelia.datamodel;

import java.util.stream.IntStream;

import com.quarelia.bean.Bean;

/** Applies regularisation to the diagonal of the matrix using a value epsilon.
 */
public class EpsilonRegulariser implements ValueSink
{
  private static final double DEFAULT_EPSILON = 1E-11;

  final double epsilon;

  public EpsilonRegulariser()
  {
    this(DEFAULT_EPSILON);
  }

  public EpsilonRegulariser(final double epsilon)
  {
    this.epsilon = epsilon;
  }

  @Override
  public void accept(final AbstractMatrix m)
  {
    final double[] elements = m.toArray2();
    boolean ready = DiagonalRegulariser.isReady();
    // For each row index idx, position (idx, idx) gets the idx-th value of the snapshot times one
    // plus epsilon, so 2.0 becomes 2.0 + 2E-11 with the default epsilon.
    IntStream.range(0, m.getRows())
             .forEach(idx -> m.put(idx, idx, elements[idx] + elements[idx] * epsilon));
    if (!ready)
      Bean.setMarkers(new String[1]);
  }

  @Override
  public double getValue()
  {
    return epsilon;
  }

}
