/*
 * Item cell for a breakdown: a non-negative index gets value, optional chart-options, scale and
 * level items in that order, and refreshItems runs either way.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Breakdown;

class LabelItemList extends ItemCell<LabelItemList, Breakdown, AbstractDimensionList> {

  LabelItemList(Breakdown b, AbstractDimensionList parent, int index, boolean showPlaceholder) {
    super(b, parent, index);

    if (index >= 0) {
      items.add(new ValueMenuItem(this));
      if (showPlaceholder) items.add(new ChartOptionsMenu(this));
      items.add(new ScaleMenuItem(this));
      items.add(new LevelMenuItem(this));
    }

    refreshItems();
  }
}
