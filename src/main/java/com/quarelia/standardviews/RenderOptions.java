package com.quarelia.standardviews;

/**
 * The options that a view's points are drawn with; AcceptAllFilter is the filter of those that draw every point.
 */
interface RenderOptions {
}
