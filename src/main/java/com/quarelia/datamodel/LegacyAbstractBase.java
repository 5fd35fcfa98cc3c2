/*
 * Deprecated ChartLayout subclass that adds nothing; its package-private constructor limits
 * subclasses to this package.
 */
package com.quarelia.datamodel;

@Deprecated
public abstract class LegacyAbstractBase extends ChartLayout
{
  //============================================================================================================

  LegacyAbstractBase()
  {
    // do nothing
  }

}
