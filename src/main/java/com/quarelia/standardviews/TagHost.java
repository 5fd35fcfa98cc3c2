package com.quarelia.standardviews;

/**
 * What owns the label handler of a guideline that shows no tag of its own ({@link EmptyTagHandler}).
 */
interface TagHost {
}
