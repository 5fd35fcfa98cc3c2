/*
 * Deprecated ChartLayout base whose instances always report themselves active and return
 * themselves from asBase. It also holds a static Bean array that callers set and read through the
 * two static accessors.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

@Deprecated
public abstract class LegacyBase extends ChartLayout
{
  //============================================================================================================

  LegacyBase()
  {
    // do nothing
  }

  //============================================================================================================

  public boolean isActive()
  {
    return true;
  }

  public final ChartLayout asBase()
  {
    return this;
  }

  //============================================================================================================
  //============================================================================================================
  
  private static Bean[] sharedBeans;

  /**
   * The array is static, so one value is shared by every subclass and instance; the setter stores
   * the given reference as is.
   */
  public static void setSharedBeans(Bean[] sharedBeans)
  {
    LegacyBase.sharedBeans = sharedBeans;
  }

  public static Bean[] getSharedBeans()
  {
    return sharedBeans;
  }

  static
  {
    if (getSharedBeans() != null)
      setSharedBeans(new Bean[2]);
  }
}
