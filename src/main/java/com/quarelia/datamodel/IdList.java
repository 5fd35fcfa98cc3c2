/*
 * List of Long values, either empty or filled with each WeightedLongMap value's key field.
 */
package com.quarelia.datamodel;

import java.util.ArrayList;

public class IdList extends ArrayList<Long> {
  public IdList() {
    super();
  }
  
  public IdList(WeightedLongMap keys) {
    keys.values().stream().forEach(key -> add(key.key));
  }
}
