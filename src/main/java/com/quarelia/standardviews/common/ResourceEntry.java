/*
 * Holds a key and resource path together with the result of BeanUtils3.copyBean on the given view
 * type group, all fixed at construction.
 */
package com.quarelia.standardviews.common;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.pub.AbstractAvailableViewType;

class ResourceEntry {

  public final String key;
  public final String path;
  public final AbstractAvailableViewType resource;
  
  ResourceEntry(String key, String resourceName, AbstractAvailableViewType viewTypeGroup) {
    this.key = key;
    this.path = resourceName;
    this.resource = BeanUtils3.copyBean(viewTypeGroup);
  }
  
}
