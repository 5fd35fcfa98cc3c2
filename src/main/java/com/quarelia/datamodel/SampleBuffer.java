package com.quarelia.datamodel;

import java.util.List;

/**
 * A {@link SampleBuffer2} that a registry can hold ({@link AllCache}) and that a paged source can build on
 * ({@link ListColumnSource}): the values of a column are offered to the sample, and what the sample keeps is passed on.
 *
 * @param <E> element type
 */
public class SampleBuffer<E> extends SampleBuffer2<E> implements TaskMarker {

  public SampleBuffer(Long rndSeed, int size) {
    super(rndSeed, size);
  }

  public SampleBuffer(int size) {
    super(size);
  }

  /** Offers the column's values to the sample; what the sample keeps is passed on. */
  public List filterGroups(List fields) {
    return filterNonNull(fields);
  }
}
