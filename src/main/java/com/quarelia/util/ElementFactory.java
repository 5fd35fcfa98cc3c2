/*
 * Contract for building a chain element from a shape container; creation may fail with checked
 * exceptions.
 */
package com.quarelia.util;

public interface ElementFactory<A extends Chain<A,B>,B extends HashedValue<A,B>>
{
  A create( ShapeContainer<A,B> shape ) throws Exception, WrappedException;
}
