/*
 * Supplies a size factor for labels: 1.1 normally and 1.4 when the layout mode text equals the
 * EMPHASIS text. It is re-evaluated when the layout mode changes in the change's context.
 */
package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.standardviews.common.LayoutMode;

class EmphasisScaleRule extends Expression
{
  @Override
  public boolean dependsOn(ChangeEvent2 change)
  {
    if (super.dependsOn(change)) { return true; }
    
    PanelSource ps = change.getContext();
    if (change.affects(LayoutMode.MODE, ps, null)) { return true; }
    
    return false;
  }
  
  @Override
  public Object evaluate(PanelSource ps, Key2 key)
  {
    double scale = 1.1;
    
    // Without a panel source and a key, the mode is not read and 1.1 is returned. Either result is
    // returned boxed as a Double.
    if (ps != null && key != null)
    {
      String mode = LayoutMode.MODE.peekOrDefault(ps, key);
      if (com.quarelia.util.ValueUtils.equalObjects(LayoutMode.EMPHASIS.text(), mode)) { scale = 1.4; }
    }
    
    return scale;
  }
}
