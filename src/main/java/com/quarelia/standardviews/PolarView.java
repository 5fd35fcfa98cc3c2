package com.quarelia.standardviews;

/**
 * A polar chart view, whose points NewInstanceTransformer turns into polar points.
 */
interface PolarView {
}
