package com.quarelia;

import com.quarelia.util.ValueUtils;

class DirtyMarkingHandler extends HandlerBase {

  final Property host;

  DirtyMarkingHandler(Property host) {
    this.host = host;
  }

  @Override
  public Object onChange(PanelSource source, NodeRef _path, Object oldValue, Object newValue) {

    if (host.isLockedValue()) {
      return newValue;
    }

    if (!ValueUtils.equalObjects(oldValue, newValue)) {

      PanelView activeViewer = source.getPrimaryView();
      PanelView secondaryViewer = activeViewer.getSecondaryView();

      SubController2 compatibleViewer = secondaryViewer.compareSame(activeViewer);
      NodeRef flagPath = _path.withKey(host.enabledProperty);
      compatibleViewer.setValue(flagPath, true);
    }

    return newValue;
  }
}
