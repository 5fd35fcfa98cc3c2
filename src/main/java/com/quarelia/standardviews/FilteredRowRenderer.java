package com.quarelia.standardviews;

import com.quarelia.Cell4;
import com.quarelia.ChangeEvent2;
import com.quarelia.DataTable2;
import com.quarelia.FilterFlags;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.Property;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ValueListPanel;

import java.awt.Font;

class FilteredRowRenderer extends ValueListPanel {

  final StandardViewMenu owner;

  FilteredRowRenderer(StandardViewMenu sender, DataTable2 list, Key2 selection, TextLabelDisplay display, String text, String emptyText, boolean sorted, boolean reverse) {
    super(list, selection, display, text, emptyText, sorted, reverse);
    this.owner = sender;
    initialise();
  }
  
  /**
   * Determine whether an item should be allowed to be shown in this filter panel.
   */  
  @Override
  protected boolean isItemAllowed(int cluster) {
    if (owner.host.getModel() == null) {
      return false;
    }
    if (!super.isItemAllowed(cluster)) {
      return false;
    }
    if (owner.host.isPanedHorizontalSortingEnabled()) {
      boolean active = StandardViews.helper.count(owner.host, cluster, -1) >= 1;  
      if (active) {
        return false;
      }
    }    
    return true;
  }

  @Override
  public boolean accepts(ChangeEvent2 ce) {
    if (super.accepts(ce))
    {
      return true;
    }
    if (!owner.host.isPanedHorizontalSortingEnabled())
    {
      return false;
    }
    else if ((ce.matches((Property)StandardViews.helper, (PanelSource)null, owner.host.getLayoutInfo())) || (ce.matchesFlag(FilterFlags.DEFAULT_FLAG, null, null)) || (ce.isFlagged()))
    {
      return true;
    }
    
    return false;
  }  
  
  /**
   * Make the main field in this panel row bold.
   */
  @Override
  protected void configureView(Cell4 cell, int flags) {
    super.configureView(cell, flags);
    // check if it's the main field
    int index = getItems().indexOf(cell.item);
    // set bold if it's the main field, else plain
    cell.label.setFont(cell.label.getFont().deriveFont(index == 0 ? Font.BOLD : Font.PLAIN));
  }
}
