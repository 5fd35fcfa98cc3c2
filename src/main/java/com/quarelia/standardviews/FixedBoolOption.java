/*
 * PanelLayout variant that reports itself dirty on every call and answers the visibility check
 * with its given flag.
 */
package com.quarelia.standardviews;

class FixedBoolOption extends PanelLayout
  {
  @Override
  public boolean isAlwaysVisible (boolean flag)
    {
    return flag;
    }

  FixedBoolOption (int one, int two, int three, int four, boolean flag)
    {
    super (one, two, three, four, flag);
    }

  @Override
  public boolean isDirty()
    {
    return true;
    }
  }
