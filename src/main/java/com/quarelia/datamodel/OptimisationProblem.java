/*
 * Contract exposing a problem's dataset and solver state and running an optimisation with given
 * parameters.
 */
package com.quarelia.datamodel;

public interface OptimisationProblem<Optimisation extends DataView, DataType, OptimisationParameters> {
    Dataset getProblem();
    SolverState getState();
    Optimisation optimise(OptimisationParameters options);
}
