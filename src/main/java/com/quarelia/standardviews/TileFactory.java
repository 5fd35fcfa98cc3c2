/*
 * A Sizer that, whatever the spec, wraps the given group in a new ShapeOrderSorter as its layout;
 * unlike LastTileFilter it checks no conditions and never returns null.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.standardviews.common.azalea.LayoutBox;
import com.quarelia.standardviews.common.azalea.LayoutResult;
import com.quarelia.standardviews.common.azalea.Sizer;

class TileFactory extends Sizer {

  final BreakdownBarsView owner;

  TileFactory(BreakdownBarsView owner) {
    this.owner = owner;
  }

  @Override
  public LayoutResult createLayout(LayoutBox spec, CompositeView group) {
    return new com.quarelia.standardviews.ShapeOrderSorter(group);
  }

}
