/*
 * Supplies a placeholder text: the missing-value text, or the alternate text when the display mode
 * for the panel and key is 1. It is re-evaluated when the display mode changes in the change's
 * context.
 */
package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

class TextValueRule extends Expression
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
    String text = Constants.MISSING_VALUE.text();
    
    // Without both a panel source and a key, the mode is not read and the missing-value text is
    // returned.
    if (ps != null && key != null)
    {
      Integer mode = StandardViewPanel3.DISPLAY_MODE.getValue(ps, key);
      // Only mode 1 selects the alternate text; every other mode, and a null mode, keeps the
      // missing-value text.
      if (com.quarelia.util.ValueUtils.equalObjects(mode, 1)) { text = Constants.ALTERNATE_TEXT.text(); }
    }
    
    return text;
  }
}
