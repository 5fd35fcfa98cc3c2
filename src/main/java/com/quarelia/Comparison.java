package com.quarelia;

/**
 * How a parameter's lookup order compares with a given order: the parameters ordered before it
 * ({@link #LESS_THAN}) or after it ({@link #GREATER_THAN}). A parameter with no lookup order matches neither.
 */
public enum Comparison
{
    LESS_THAN,
    GREATER_THAN;

    public boolean matches(ParameterDefinition field, long order)
    {
        if (field == null || field.lookupOrder == null)
            return false;
        final long own = field.lookupOrder.longValue();
        return this == LESS_THAN ? own < order : own > order;
    }
}
