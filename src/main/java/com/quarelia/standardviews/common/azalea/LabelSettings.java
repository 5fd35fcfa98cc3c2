package com.quarelia.standardviews.common.azalea;

/**
 * The label page of the view settings ({@link StandardViewSettings#labelSettings}, general group).
 */
public class LabelSettings extends ViewBase {
}
