/*
 * Gives overlay fill configs a default alpha of 0.6 and all other configs 0.8.
 */
package com.quarelia.standardviews;

abstract class MarkerSizeBase extends CacheFactory {
  
  @Override
  protected float defaultAlpha(DatasetColumnConfig model) {
    return (model instanceof OverlayFillOptions) ? 0.6f : 0.8f;
  }
}
