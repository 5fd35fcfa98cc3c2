/*
 * When a value really changes and the host property is not locked, finds the viewer that the
 * secondary view reports as matching the primary view and sets the sibling key
 * host.enabledProperty to true at the same path. The new value is always returned unchanged.
 */
package com.quarelia;

import com.quarelia.util.ValueUtils;

class DirtyMarkingHandler extends HandlerBase {

  final Property host;

  DirtyMarkingHandler(Property host) {
    this.host = host;
  }

  @Override
  public Object replaceValue(PanelSource source, NodeRef _path, Object oldValue, Object newValue) {

    if (host.isLockedValue()) {
      return newValue;
    }

    if (!ValueUtils.equalObjects(oldValue, newValue)) {

      PanelDescriptor activeViewer = source.getPrimaryView();
      PanelOwner secondaryViewer = activeViewer.getSecondaryView();

      SubController2 compatibleViewer = secondaryViewer.compareSame(activeViewer);
      NodeRef flagPath = _path.withKey(host.enabledProperty);
      compatibleViewer.setValue(flagPath, true);
    }

    return newValue;
  }
}
