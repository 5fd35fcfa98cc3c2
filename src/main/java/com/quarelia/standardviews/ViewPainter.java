package com.quarelia.standardviews;

/**
 * What a standard view builds to draw itself on a chart host ({@link StandardView7#buildView}): the first commit
 * names it ComponentView there and ViewPainter in {@link StandardView6}; one type.
 */
public interface ViewPainter {
}
