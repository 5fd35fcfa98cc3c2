package com.quarelia;

/**
 * The operator that keeps the values that are missing; it takes no value of its own.
 */
public class IsNullOperator extends com.quarelia.AbstractOperator {
    public static final IsNullOperator INSTANCE = new IsNullOperator();

    private IsNullOperator() {
    }

    @Override
    public String getSymbol() {
        return "isNull";
    }

    @Override
    public boolean isUnary() {
        return true;
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.IsNullCondition();
    }
}
