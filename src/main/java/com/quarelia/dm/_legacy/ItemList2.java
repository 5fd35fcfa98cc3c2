/*
 * Keeps its own copy of the given list; getItems returns that copy directly, so changes made
 * through it stick.
 */
package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

public class ItemList2 {
  private List<Collection2> items;

  public ItemList2(List<Collection2> items) {
    this.items = new ArrayList<Collection2>(items);
  }

  public List<Collection2> getItems() {
    return items;
  }
}
