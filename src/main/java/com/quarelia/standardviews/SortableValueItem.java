package com.quarelia.standardviews;

import com.quarelia.TreeNode2;
import com.quarelia.standardviews.common.PointElement;

class SortableValueItem extends PointElement implements Comparable {

  private Object value;

  @SuppressWarnings("static-access")
  public SortableValueItem(final ViewController viewController, final TreeNode2 source, final String name, final Object value) {
    super(viewController, source, name);
    this.value = value;
  }

  @Override
  public String getDisplayText() {
    return value.toString();
  }
  
}
