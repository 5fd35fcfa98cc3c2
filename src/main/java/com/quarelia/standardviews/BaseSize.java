package com.quarelia.standardviews;

/**
 * The base of the sized cells ({@link ScaledSize}, {@link Position2}): the {@link PivotCell} under the name that
 * those classes extend.
 */
public abstract class BaseSize extends PivotCell {
}
