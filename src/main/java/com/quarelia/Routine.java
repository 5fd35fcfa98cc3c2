package com.quarelia;

/**
 * The operator of a {@link RoutineOperator} filter: the token that a routine (a matching procedure given by its
 * source) stands as among the filter operators.
 */
public abstract class Routine extends AbstractToken {
}
