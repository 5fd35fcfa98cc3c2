package com.quarelia;

import com.quarelia.util.LocalizedException2;
import java.util.ArrayList;
import java.util.List;

/**
 * A formula function that combines the subsets of its arguments: strictly (all must match) or loosely (any may).
 */
public abstract class AbstractCombiner implements Function2<AbstractHandler2>
{
    /** Whether every argument must match (an intersection) rather than any (a union). */
    protected final boolean strict;

    protected AbstractCombiner(boolean strict)
    {
        this.strict = strict;
    }

    /** Combines the evaluated arguments of a call. */
    protected abstract AbstractHandler2 combine(Object[] args, ExpressionNode n, AbstractEvaluator evaluator) throws EvaluationException, LocalizedException2;

    @Override
    public Class resolveType(List<TreeNode2> arguments, ExpressionNode n)
    {
        return AbstractHandler2.class;
    }

    /** Combines the arguments of a call with the evaluator of the call's node. */
    @Override
    public AbstractHandler2 evaluate(Object[] args, ExpressionNode n) throws EvaluationException, LocalizedException2
    {
        return combine(args, n, n.context);
    }

    /**
     * The description of the combiner: as a function's by default, its name; the full form adds the given
     * further text (a line of its own, where the caller starts it with a line break).
     */
    protected String format(boolean shortForm, String more)
    {
        return shortForm ? getName() : getName() + more;
    }

    /** The values of the call's arguments, unwrapped; a missing one is null. */
    protected List<Object> evaluateArgs(Object[] args, ExpressionNode n, AbstractEvaluator evaluator) throws EvaluationException
    {
        List<Object> values = new ArrayList<Object>(args.length);
        for (int i = 0; i < args.length; i++)
        {
            values.add(ValueType2.UNKNOWN_OR_ANY.evaluate(this, args, i, n, evaluator, true));
        }
        return values;
    }
}
