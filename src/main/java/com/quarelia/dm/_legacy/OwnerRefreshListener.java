/*
 * Change handler that makes its WorkspaceHost recheck its parameters on a full refresh, or on a
 * relevant change whose source id equals the host's settings id.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;

class OwnerRefreshListener implements ChangeHandler {
  final WorkspaceHost owner;
  
  OwnerRefreshListener(WorkspaceHost owner) {
    this.owner = owner;
  }
  
  @Override
  public void handle(ChangeEvent2 changeEvent) {
    if (changeEvent.isFullRefresh() ||
        (changeEvent.getSourceId() == owner.host.getContext().getSettings().id && changeEvent.isRelevant())) {
      owner.checkParameters();
    }
  }
}
