package com.quarelia.standardviews.common.azalea;

/**
 * The feature page of the view settings ({@link StandardViewSettings#featureGate}, general group).
 */
public class FeatureGate extends ViewBase {
}
