/*
 * Orders chart hits. Two StackLevelView hits compare by layout order, highest first: orders 5 and
 * 2 give -1, so 5 sorts first. Any other pair compares by depth, lowest first.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartHit;

import java.util.Comparator;

class RowOrderComparator
  implements Comparator<ChartHit>
{
  @Override
  public int compare(ChartHit a, ChartHit b)
  {
    if (a instanceof StackLevelView && b instanceof StackLevelView)
    {
      final int orderA = ((StackLevelView)a).getLayoutBounds().order;
      final int orderB = ((StackLevelView)b).getLayoutBounds().order;
      if (orderA == orderB)
        return 0;
      return (orderA < orderB) ? 1 : -1;
    }

    return a.depth-b.depth;
  }
}
