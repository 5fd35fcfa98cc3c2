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

    public boolean isSubtypeOfNullable(LeafType leafType)
    {
        return isSubtypeOfNullable;
    }

    public boolean isSubtypeOfUnion(UnionType unionType)
    {
        return isSubtypeOfUnion;
    }

    public boolean isTop()
    {
        return top;
    }

    public boolean matchesValueStrictWith(Object value, boolean flag)
    {
        return matchesValueStrictWith;
    }

    public boolean matchesValueWith(Object value, boolean flag)
    {
        return matchesValueWith;
    }
}
