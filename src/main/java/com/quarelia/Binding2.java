package com.quarelia;

/**
 * The comparisons that a field can be filtered with (queryapi's ComparisonOperatorIndex, the data engine's subset
 * function EngineFunction): each names the operator token that defines it.
 */
public enum Binding2
{
    CONTAINS(ContainsOperator.INSTANCE, false),
    EQUALS(EqualsOperation.INSTANCE, true),
    GREATER_THAN(GreaterThanOperator.INSTANCE, false),
    GREATER_THAN_OR_EQUAL(GreaterOrEqualOperator.INSTANCE, false),
    LESS_THAN(LessThanOperator.INSTANCE, false),
    LESS_THAN_OR_EQUAL(LessOrEqualOperator.INSTANCE, false),
    NOT_EQUALS(NotEqualsOperation.INSTANCE, true);

    /** The operator token of the comparison: its name and the filter it makes. */
    public final AbstractToken definition;

    /** Whether a value that can be missing may be compared (equality tests a missing value; an ordering can't). */
    public final boolean acceptsNulls;

    Binding2(final AbstractToken definition, final boolean acceptsNulls)
    {
        this.definition = definition;
        this.acceptsNulls = acceptsNulls;
    }

    /** The comparison that the operator token defines, or null where it defines none of these. */
    public static Binding2 of(final AbstractToken definition)
    {
        if (definition == null)
            return null;
        for (final Binding2 binding : values())
        {
            if (binding.definition.getClass() == definition.getClass())
                return binding;
        }
        return null;
    }

    /**
     * Whether the comparison takes values of the type: that of the field (field true) or of the value it is compared
     * with; the operator takes the same kinds on both sides.
     */
    public boolean accepts(final DataType type, final boolean field)
    {
        return definition.supports(ScriptValueConverter.typeOfVariables(type).mespType);
    }
}
