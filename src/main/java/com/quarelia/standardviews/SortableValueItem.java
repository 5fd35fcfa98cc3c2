/*
 * A point element that carries an arbitrary value and shows that value's toString as its text. A
 * null value makes getDisplayText throw NullPointerException.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.standardviews.common.PointElement;

class SortableValueItem extends PointElement implements Comparable {

  private Object value;

  @SuppressWarnings("static-access")
  public SortableValueItem(final ViewController viewController, final AbstractCachedBitSet source, final String name, final Object value) {
    super(viewController, source, name);
    this.value = value;
  }

  @Override
  public String getDisplayText() {
    return value.toString();
  }
  
}
