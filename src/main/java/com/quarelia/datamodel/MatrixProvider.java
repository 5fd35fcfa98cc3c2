/*
 * Reports a size and creates a Chunk solver from a solver configuration.
 */
package com.quarelia.datamodel;

public interface MatrixProvider<MATRIX extends VariableList> {

    public long getSize();

    public Chunk createSolver(BasePair<MATRIX> solverConfig);

}
