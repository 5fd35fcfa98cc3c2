/*
 * Callback contract through which enabled and selection state is pushed to listeners.
 */
package com.quarelia.pub;

public interface StateListener
{
  public void applyState( boolean disabled, boolean singleSelection );
  public void applyAllStates( boolean open, boolean selection, boolean assembly, boolean pagegen, boolean noChildOnly );
}
