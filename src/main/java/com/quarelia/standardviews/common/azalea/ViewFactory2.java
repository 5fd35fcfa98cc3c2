package com.quarelia.standardviews.common.azalea;

/**
 * Builds a new CompositeView around the given layer reference on each call.
 */
class ViewFactory2 implements StyleProvider {

  @Override
  public CompositeView getStyle(AzaleaLayerRef layerRef) {
    return new CompositeView(layerRef);
  }
}
