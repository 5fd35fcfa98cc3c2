package com.quarelia.standardviews.common.azalea;

/*
 * Supplies the presentation for a layer.
 */
public interface StyleProvider {

    public static final StyleProvider DEFAULT = new ViewFactory2();

    public CompositeView getStyle(AzaleaLayerRef layer);
}
