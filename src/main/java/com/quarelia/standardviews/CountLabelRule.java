/*
 * Supplies the text of a count label that depends on the display mode. It returns the plain count
 * label by default and the group count label in modes 2 and 3, and it is re-evaluated when the
 * display mode changes for the change's context.
 */
package com.quarelia.standardviews;

import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.standardviews.common.LayoutMode;

class CountLabelRule extends Expression
{
  @Override
  public boolean dependsOn(ChangeEvent2 change)
  {
    if (super.dependsOn(change)) { return true; }
    
    PanelSource ps = change.getContext();
    if (change.affects(StandardViewPanel3.DISPLAY_MODE, ps, null)) { return true; }
    
    return false;
  }
  
  @Override
  public Object evaluate(PanelSource ps, Key2 key)
  {
    String label = LayoutMode.COUNT_LABEL.text();
    
    // Without both a panel source and a key, the mode is never read and the plain count label is
    // returned.
    if (ps != null && key != null)
    {
      Integer mode = StandardViewPanel3.DISPLAY_MODE.getValue(ps, key);
      if (com.quarelia.util.ValueUtils.equalObjects(mode, 2) || com.quarelia.util.ValueUtils.equalObjects(mode, 3)) { label = LayoutMode.GROUP_COUNT_LABEL.text(); }
    }
    
    return label;
  }
}
