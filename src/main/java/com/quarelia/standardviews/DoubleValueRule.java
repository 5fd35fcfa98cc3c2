/*
 * Supplies the numeric VALUE property of a panel source as a Double, falling back to the
 * property's default when no value is set. It depends on any change that affectsAll reports for
 * VALUE.
 */
package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

class DoubleValueRule extends Expression<Double>
{
  @Override
  public Double evaluate(PanelSource ps, Key2 key)
  {
    Double value = NumericProperties.VALUE.valueFor(ps);
    if (value == null) { value = NumericProperties.VALUE.getDefault(); }
    return value;
  }
  
  @Override
  public boolean dependsOn(ChangeEvent2 change)
  {
    if (super.dependsOn(change)) { return true; }
    return change.affectsAll(NumericProperties.VALUE);
  }
}
