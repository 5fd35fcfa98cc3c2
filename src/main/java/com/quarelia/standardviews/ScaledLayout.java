package com.quarelia.standardviews;

import com.quarelia.util.res.Resource;

import java.util.List;

/*
 * Layout that flips the row index before rendering.
 */
class ScaledLayout extends ViewKeySet {

  @Override
  public Resource render(final List<UrlSection> c, final int maxZoom, final int x, final int z) {
    final int invZ = (int)Math.pow(2.0, z) - x - 1;
    return super.render(c, maxZoom, invZ, z);
  }

}
