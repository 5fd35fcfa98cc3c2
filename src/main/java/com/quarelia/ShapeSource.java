package com.quarelia;

/**
 * A source of the shapes of a drawn chart (standardviews.ChartSurface is one: it gives the shapes, bounds and items of
 * what it draws). It adds no members of its own.
 */
public interface ShapeSource {
}
