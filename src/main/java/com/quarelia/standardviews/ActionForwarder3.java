/*
 * A callback that, when given a workspace panel, shows that panel's secondary view through
 * StandardViews3.
 */
package com.quarelia.standardviews;

import com.quarelia.pub.Callback5;
import com.quarelia.pub.WorkspacePanel;

class ActionForwarder3 implements Callback5 {
  final MapViewPlugin owner;
  
  ActionForwarder3(MapViewPlugin owner1) {
    owner = owner1;
  }

  @Override
  public void accept(WorkspacePanel context) {
    com.quarelia.standardviews.StandardViews3.showView(context.getSecondaryView());
  }
}
