package com.quarelia;

public abstract class ArrayFunction
{
    protected final int count;
    protected final boolean preserveRowOrder;

    protected ArrayFunction(int count, boolean preserveRowOrder)
    {
        this.count = count;
        this.preserveRowOrder = preserveRowOrder;
    }

    public abstract ArrayFunction withCount(int count);

    /** Whether a call takes more than one group of arguments. */
    public boolean isMultiArg()
    {
        return count > 1;
    }

    /** The function's help text, short or long. */
    protected abstract String getDescription(boolean simple);

    /** Applies the function to the call's argument values. */
    protected abstract Object evaluate(Object[] args, ExpressionNode node, AbstractEvaluator evaluator)
            throws EvaluationException, com.quarelia.util.LocalizedException2;
}
