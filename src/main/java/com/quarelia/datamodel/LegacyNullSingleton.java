/*
 * Deprecated, empty LegacyAbstractBase; the private constructor makes INSTANCE its sole instance.
 */
package com.quarelia.datamodel;

@Deprecated
public class LegacyNullSingleton extends LegacyAbstractBase
{
  public static final LegacyNullSingleton INSTANCE = new LegacyNullSingleton();

  //============================================================================================================

  private LegacyNullSingleton()
  {
    // single instance
  }

}
