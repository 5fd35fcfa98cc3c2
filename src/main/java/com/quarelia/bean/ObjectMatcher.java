/*
 * Single-method test over two objects that answers with a boxed Boolean.
 */
package com.quarelia.bean;

@FunctionalInterface
public interface ObjectMatcher
{
  public Boolean matches( final Object o, final Object r );
}
