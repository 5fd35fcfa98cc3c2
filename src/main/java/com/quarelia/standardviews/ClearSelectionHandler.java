/*
 * On any value set, clears the selections in the panel source's secondary view, whatever the path
 * and the new value.
 */
package com.quarelia.standardviews;

import com.quarelia.HandlerBase;
import com.quarelia.PanelSource;
import com.quarelia.NodeRef;

class ClearSelectionHandler extends HandlerBase {

  @Override
  public void onValueSet(PanelSource modelFactory, NodeRef path, Object value) {    
    StandardViews3.clearSelections(modelFactory.getSecondaryView());
  }
}
