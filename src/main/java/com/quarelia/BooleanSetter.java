package com.quarelia;

import com.quarelia.util.WrappedException;

public interface BooleanSetter
{
  /**
   * Set to a new value
   */
  public void set(boolean value) throws WrappedException;

}
