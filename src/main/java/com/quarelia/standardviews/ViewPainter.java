package com.quarelia.standardviews;

/**
 * What a standard view builds to draw itself on a chart host ({@link StandardView7#buildView}).
 */
public interface ViewPainter {
}
