/*
 * Collects a set of Operation2 tags through chained add calls, with a flag that disableFiltering
 * clears, and exposes both through ItemDescriptor.
 */
package com.quarelia.datamodel;

import java.util.HashSet;
import java.util.Set;

public class SelectionBuilder implements ItemDescriptor {
  public final Set<Operation2> items = new HashSet<>();
  public boolean enabled = true;

  public static SelectionBuilder create() {
    return new SelectionBuilder();
  }

  @Override
  public Set<Operation2> getTags() {
    // Returns the live set, so later adds show through to anyone holding it.
    return items;
  }

  @Override
  public String getName() {
    return null;
  }

  @Override
  public boolean isEnabled() {
    return enabled;
  }

  public SelectionBuilder add(Operation2 item) {
    items.add(item);
    return this;
  }

  public SelectionBuilder disableFiltering() {
    this.enabled = false;
    return this;
  }
}
