package com.quarelia.util;

import java.awt.Dimension;
import java.util.Comparator;

/**
 * Orders sizes from the smallest area up (ties by width), so that the first size that fits a request is the smallest
 * one that does (see {@link ThumbnailSizes}).
 */
class DimensionComparator implements Comparator<Dimension>
{
  @Override
  public int compare( Dimension a, Dimension b )
  {
    long areaA = (long) a.width * a.height;
    long areaB = (long) b.width * b.height;
    if ( areaA != areaB )
    {
      return areaA < areaB ? -1 : 1;
    }
    return Integer.compare( a.width, b.width );
  }
}
