/*
 * Supplies a label's text. An explicit ColumnFilter LABEL value for the panel and key wins.
 * Otherwise the missing-value text is used, or the alternate text when the display mode is 1.
 */
package com.quarelia.standardviews;

import com.quarelia.ColumnFilter;
import com.quarelia.Constants;
import com.quarelia.Expression;
import com.quarelia.ChangeEvent2;
import com.quarelia.PanelSource;
import com.quarelia.Key2;

class LabelTextRule extends Expression
{
  @Override
  public boolean dependsOn(ChangeEvent2 change)
  {
    if (super.dependsOn(change)) { return true; }
    
    PanelSource ps = change.getContext();
    if (change.affects(StandardViewPanel3.DISPLAY_MODE, ps, null)) { return true; }
    if (change.affects(ColumnFilter.LABEL, ps, null)) { return true; }
    
    // A change to the label source only counts when it applies at panel level, unlike the two
    // per-property checks above.
    if (change.affectsPanel(ColumnFilter.LABEL_SOURCE, change.getContext())) { return true; }
    
    return false;
  }
  
  @Override
  public Object evaluate(PanelSource ps, Key2 key)
  {
    Object label = ColumnFilter.LABEL.getValue(ps, key);
    // Any non-null label is returned as is, even when it is not a String.
    if (label != null) { return label; }

    String labelText = Constants.MISSING_VALUE.text();
    
    // Without both a panel source and a key, the result stays the missing-value text.
    if (ps != null && key != null)
    {
      Integer mode = StandardViewPanel3.DISPLAY_MODE.getValue(ps, key);
      if (com.quarelia.util.ValueUtils.equalObjects(mode, 1)) { labelText = Constants.ALTERNATE_TEXT.text(); }
    }
    
    return labelText;
  }
}
