package com.quarelia;

/** The base of the resolvers that turn a formula's expression node into a cell (SelectionResolver). */
public abstract class CellResolver
{
    /** The cell that the node stands for, given the evaluator and the cell that the node was resolved in. */
    protected abstract AbstractHandler2 resolve(ExpressionNode node, AbstractEvaluator evaluator, AbstractHandler2 cell)
            throws EvaluationException;

    /** What the resolver does, for the user or for the log. */
    public abstract String describe(boolean forUser);

    /** The name of the resolver: as a formula function's, that of its class. */
    public String getName()
    {
        return getClass().getSimpleName();
    }

    /**
     * The description of the resolver, as a combiner's ({@link AbstractCombiner}): its name; the full form adds the
     * given further text (a line of its own, where the caller starts it with a line break).
     */
    protected String format(boolean shortForm, String more)
    {
        return shortForm ? getName() : getName() + more;
    }
}
