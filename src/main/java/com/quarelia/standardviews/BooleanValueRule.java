/*
 * Supplies a panel's ENABLED flag as a Boolean value. The value is recomputed when a change
 * affects that flag in the change's own context, and the key is ignored.
 */
package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

class BooleanValueRule extends Expression<Boolean>
{
  @Override
  public Boolean evaluate(PanelSource ps, Key2 key)
  {
    Boolean value = FlagProperties.ENABLED.flagFor(ps);
    return value;
  }
  
  @Override
  public boolean dependsOn(ChangeEvent2 change)
  {
    if (super.dependsOn(change)) { return true; }
    return change.affects(FlagProperties.ENABLED, change.getContext(), null);
  }
}
