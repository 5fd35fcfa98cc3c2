/*
 * Contract for anything that can be asked to refresh itself, without arguments or result.
 */
package com.quarelia.standardviews;

public interface Refreshable2
{
  public void refresh();
}
