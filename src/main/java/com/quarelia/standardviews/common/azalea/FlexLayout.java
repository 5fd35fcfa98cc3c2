package com.quarelia.standardviews.common.azalea;

/**
 * A layout strategy whose panes take the area that they are given, so that they flex with it
 * ({@link FillLayout}, {@link FlexMaxWidthLayout}).
 */
public interface FlexLayout {
}
