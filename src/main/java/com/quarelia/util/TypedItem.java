/*
 * Self-typed comparable item exposing TYPE accessors, a payload, per-type ranks and combination
 * with SELF.
 */
package com.quarelia.util;

public interface TypedItem<TYPE, PAYLOAD, SELF extends TypedItem<TYPE, PAYLOAD, SELF>> extends Comparable<TypedItem<TYPE, PAYLOAD, SELF>> {
  TYPE getKind();

  TYPE getTag();

  TYPE getTitle();

  PAYLOAD getPayload();

  int rankOf(TYPE type);

  SELF combineWith(SELF other);
}
