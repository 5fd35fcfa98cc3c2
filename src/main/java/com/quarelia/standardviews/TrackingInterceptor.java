package com.quarelia.standardviews;

import com.quarelia.HandlerBase;
import com.quarelia.ModelFactory;
import com.quarelia.ValuePath;

class TrackingInterceptor extends HandlerBase {

  @Override
  public Object finishValue(ModelFactory modelFactory, ValuePath path, Object value) {
    
    AdvancedInteractionSettings.instance.track(modelFactory, path.resolve(), false);
    
    return super.finishValue(modelFactory, path, value);
  }  
}
