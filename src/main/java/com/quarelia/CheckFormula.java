package com.quarelia;

import java.util.List;

/**
 * The workflow formula that checks a condition: check(condition, message) gives true where the condition holds and
 * fails the evaluation with the message where it doesn't; a missing (null) condition gives null.
 */
public class CheckFormula implements Function2<Boolean>
{
    @Override
    public String getName()
    {
        return "check";
    }

    @Override
    public boolean acceptsArgCount(final int count)
    {
        return count == 2;
    }

    @Override
    public Class resolveType(final List<TreeNode2> arguments, final ExpressionNode node) throws TypeResolutionException
    {
        return Boolean.class;
    }

    @Override
    public Boolean evaluate(final Object[] arguments, final ExpressionNode node) throws EvaluationException
    {
        if (arguments[0] == null)
            return null;
        if (!Boolean.TRUE.equals(arguments[0]))
            throw node.context.listeners.create(String.valueOf(arguments[1]), node);
        return Boolean.TRUE;
    }

    @Override
    public boolean hasFixedType()
    {
        return true;
    }
}
