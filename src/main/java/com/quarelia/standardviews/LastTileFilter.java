/*
 * Builds a ReverseViewSorter layout only for the last bar of its ChartBar's owner, and only for a
 * non-null group whose hit target is neither a placeholder nor hit; otherwise it returns null.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.ChartBar;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.LayoutBox;
import com.quarelia.standardviews.common.azalea.LayoutResult;
import com.quarelia.standardviews.common.azalea.Sizer;

class LastTileFilter extends Sizer {

  final BreakdownBarsView owner;

  LastTileFilter(BreakdownBarsView owner) {
    this.owner = owner;
  }

  @Override
  public LayoutResult createLayout(LayoutBox spec, CompositeView group) {
    // The spec must be a ChartBar, or this cast throws ClassCastException.
    final ChartBar barSpec = (ChartBar) spec;
    if (barSpec.index < barSpec.owner.getCount() - 1)
      return null;
    if (group == null)
      return null;
    if (group.getHitTarget().isPlaceholder() || group.getHitTarget().isHit())
      return null;
    return new ReverseViewSorter(group);
  }

}
