package com.quarelia;

/**
 * The root of a view whose option beans are visited with the view's context
 * ({@link ValueCollector#visitNode(com.quarelia.standardviews.ViewContext, ViewRoot)}).
 */
public interface ViewRoot {
}
