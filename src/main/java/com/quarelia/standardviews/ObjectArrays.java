package com.quarelia.standardviews;

public final class ObjectArrays {

  protected ObjectArrays() {}

  Object k[];
  Object v[];
}
