package com.quarelia.standardviews;

import com.quarelia.standardviews.common.ChartHost;

/**
 * Implementation of an AbstractLabel that shows the active shape of its owner.
 */
class OwnedLabel extends ShapeLabel {
  
  final ColumnOwner owner;
  
  OwnedLabel (ColumnOwner model, ChartHost host) {
    super (host);
    this.owner = model;
  }
  
  @Override
  protected ShapeValue getShape () {
    return owner.activeShape;
  }
}
