/*
 * Presents a pair through first() and second(), with every other accessor, including Map.Entry's
 * getKey and getValue, delegating to one of those two.
 */
package com.quarelia.util;

import java.util.Map;

public interface PairEntry<A, B> extends Map.Entry<A, B> {

  A first();

  B second();

  default A firstValue() { return first(); }

  default B secondValue() { return second(); }

  default A firstKey() { return first(); }

  default B secondKey() { return second(); }

  @Override
  default A getKey() { return first(); }

  @Override
  default B getValue() { return second(); }
}
