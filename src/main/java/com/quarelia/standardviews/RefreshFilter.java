/*
 * A component filter that accepts every component except PivotView instances. Each PivotView it is
 * asked about is refreshed as a side effect and then rejected.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentFilter;

import java.awt.Component;

class RefreshFilter implements ComponentFilter
{
  final ViewHost owner;
  RefreshFilter(ViewHost owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean accepts(Component component)
  {
    if (component instanceof PivotView)
    {
      ((PivotView) component).refreshView();
      return false;
    }
    else
    {
      return true;
    }
  }
}
