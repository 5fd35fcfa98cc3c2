/*
 * Records tracking for the resolved path, with the flag false, before finishing the value, then
 * returns whatever the base handler returns.
 */
package com.quarelia.standardviews;

import com.quarelia.HandlerBase;
import com.quarelia.PanelSource;
import com.quarelia.NodeRef;

class TrackingInterceptor extends HandlerBase {

  @Override
  public Object finishValue(PanelSource modelFactory, NodeRef path, Object value) {
    
    AdvancedInteractionSettings.instance.track(modelFactory, path.resolve(), false);
    
    return super.finishValue(modelFactory, path, value);
  }  
}
