package com.quarelia.datamodel;

/**
 * The cost of a position on one axis of a grid, as {@link RouteFinder} weighs its cells.
 */
public interface CostFunction {

	double cost(int position);
}
