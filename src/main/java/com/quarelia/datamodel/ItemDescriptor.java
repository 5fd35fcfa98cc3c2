/*
 * Read-only view of an item: its name, an enabled flag and a set of Operation2 tags.
 */
package com.quarelia.datamodel;

import java.util.Set;

public interface ItemDescriptor {
  Set<Operation2> getTags();
  String getName();
  boolean isEnabled();
}
