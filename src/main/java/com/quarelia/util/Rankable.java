package com.quarelia.util;

/**
 * A copyable item that carries a priority and can compare its rank with another.
 */
public interface Rankable extends Copyable<Rankable> {
   @Override
   Rankable copy();

   int getPriority();

   int compareRank(Rankable other);
}
