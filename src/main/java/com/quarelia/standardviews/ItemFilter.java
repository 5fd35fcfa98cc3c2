package com.quarelia.standardviews;

/**
 * Tests whether a node passes the filter.
 */
public interface ItemFilter {
  public boolean test(ViewNode node);
}
