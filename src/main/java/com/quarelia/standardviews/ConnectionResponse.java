package com.quarelia.standardviews;

import com.quarelia.DataSetRef;
import com.quarelia.HandlerBase;
import com.quarelia.NodeRef;
import com.quarelia.PanelSource;
import com.quarelia.ValueOwner;

/**
 * The response of the colour target preference ({@link StandardViews3#colorTargetPref}): when a colour target is
 * set on a view, the other selection sources of its data set are offered their targets again (they stay connected).
 */
class ConnectionResponse extends HandlerBase<ColorTarget> {

  @Override
  public void onValueSet(PanelSource item, NodeRef<ColorTarget> property, ColorTarget value) {
    final ValueOwner owner = item.getSecondaryView();
    if (owner instanceof DataSetRef) {
      StandardViews3.syncViews((DataSetRef) owner);
    }
  }
}
