/*
 * Holds two package-visible Object arrays, keys and values, which start out null.
 */
package com.quarelia.standardviews;

public final class ObjectArrays {

  protected ObjectArrays() {}

  Object keys[];
  Object values[];
}
