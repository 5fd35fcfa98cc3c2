/*
 * A Clock3 whose getTime returns the value of JvmMemory.getUsableMemory().
 */
package com.quarelia.util;

import com.quarelia.Clock3;

class SystemClockSource extends Clock3
{
  @Override
  public long getTime()
  {
    return JvmMemory.getUsableMemory();
  }
}
