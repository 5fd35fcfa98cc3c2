package com.quarelia;

public class AnalysisRequest
{
    public ValueType3 value;
    private LeafType asNonNullable;
    private LeafType asNullable;
    private String describe;
    private String describeQuoted;
    private boolean nullable;
    private boolean numeric;
    private boolean isSubtypeOfNullable;
    private boolean isSubtypeOfUnion;
    private boolean top;
    private boolean matchesValueStrictWith;
    private boolean matchesValueWith;
    private ValueType3 valueType3;

    public AnalysisRequest(ValueType3 valueType3)
    {
        this.valueType3 = valueType3;
    }

    public LeafType asNonNullable()
    {
        return asNonNullable;
    }

    public LeafType asNullable()
    {
        return asNullable;
    }

    public String describe()
    {
        return describe;
    }

    public String describeQuoted()
    {
        return describeQuoted;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public boolean isNumeric()
    {
        return numeric;
    }

    protected boolean isSubtypeOfNullable(LeafType leafType)
    {
        return isSubtypeOfNullable;
    }

    protected boolean isSubtypeOfUnion(UnionType unionType)
    {
        return isSubtypeOfUnion;
    }

    public boolean isTop()
    {
        return top;
    }

    protected boolean matchesValueStrictWith(Object value, boolean flag)
    {
        return matchesValueStrictWith;
    }

    protected boolean matchesValueWith(Object value, boolean flag)
    {
        return matchesValueWith;
    }
}
