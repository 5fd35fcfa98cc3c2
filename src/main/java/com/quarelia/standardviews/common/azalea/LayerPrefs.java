package com.quarelia.standardviews.common.azalea;

/**
 * The layer page of the view settings ({@link StandardViewSettings#layerPrefs}, layer group).
 */
public class LayerPrefs extends ViewBase {
}
