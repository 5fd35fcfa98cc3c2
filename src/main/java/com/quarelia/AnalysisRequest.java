/*
 * Holds a value type and a set of yes-or-no flags about it. Each query returns its stored flag,
 * and no code in this class assigns one, so each reads false.
 */
package com.quarelia;

public class AnalysisRequest
{
    public ValueType3 value;
    private boolean nullable;
    private boolean numeric;
    private boolean isSubtypeOfNullable;
    private boolean isSubtypeOfUnion;
    private boolean top;
    private ValueType3 valueType3;

    /**
     * Only the private type is stored; the public field value stays null.
     */
    public AnalysisRequest(ValueType3 valueType3)
    {
        this.valueType3 = valueType3;
    }

    public boolean isNullable()
    {
        return nullable;
    }

    public boolean isNumeric()
    {
        return numeric;
    }

    /**
     * The given leaf type is not consulted; the stored flag is the answer.
     */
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
}
