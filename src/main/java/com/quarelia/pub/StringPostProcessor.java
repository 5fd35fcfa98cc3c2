/*
 * String handler that runs the inherited postProcess and then passes any non-null result through
 * Catalog2.process. A null result is returned unchanged.
 */
package com.quarelia.pub;

import com.quarelia.HandlerBase;
import com.quarelia.NodePath;
import com.quarelia.PanelSource;

class StringPostProcessor extends HandlerBase<String> {
    
  @Override
  public String postProcess(PanelSource panel, NodePath<String> path, String value) {
    String result = super.postProcess(panel, path, value);
    if (result != null) {
      result = Catalog2.process(result);
    }
    return result;
  }
  
}
