package com.quarelia;

/** The base of the resolvers that turn a formula's expression node into a cell (SelectionResolver). */
public abstract class CellResolver
{
    /** The cell that the node stands for, given the evaluator and the cell that the node was resolved in. */
    protected abstract AbstractHandler2 resolve(ExpressionNode node, AbstractEvaluator evaluator, AbstractHandler2 cell)
            throws EvaluationException;

    /** What the resolver does, for the user or for the log. */
    public abstract String describe(boolean forUser);
}
