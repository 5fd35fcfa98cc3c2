package com.quarelia.datamodel;

/**
 * Interface receiving values in the result and evaluating
 * them to a single double value.
 */
public interface ValueSink
{
  public void accept(AbstractMatrix matrix); 
  public double getValue();
}
