package com.quarelia;

import java.util.List;

/**
 * The formula function round(x, [places]): x rounded to a number of decimal places (0 where none or null is given;
 * null stays null). Subclasses say how a value is rounded; the plugin registry registers the base itself, which rounds
 * halves away from zero, and the formula pipeline registers RoundingNumber. The query API renders it as SQL
 * (NullSafeAddFunction).
 */
public class AbstractNumeric implements Function2<Double>, RenderableFunction
{
    /** The value rounded to {@code dp} decimal places. */
    protected double roundTo(double value, int dp)
    {
        double scale = Math.pow(10, dp);
        return Math.signum(value) * Math.round(Math.abs(value) * scale) / scale;
    }

    @Override
    public String getName()
    {
        return "round";
    }

    @Override
    public boolean acceptsArgCount(int count)
    {
        return count == 1 || count == 2;
    }

    @Override
    public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException
    {
        for (TreeNode2 argument : arguments)
        {
            Class cls = argument.getMespType();
            if (cls != null && !ValueType2.NUMBER_REQUIREMENT.accepts(cls))
                throw new TypeResolutionException();
        }
        return Double.class;
    }

    @Override
    public Double evaluate(Object[] arguments, ExpressionNode node)
    {
        if (arguments[0] == null)
            return null;
        int dp = arguments.length > 1 && arguments[1] != null ? ((Number) arguments[1]).intValue() : 0;
        return roundTo(((Number) arguments[0]).doubleValue(), dp);
    }

    @Override
    public boolean hasFixedType()
    {
        return true;
    }
}
