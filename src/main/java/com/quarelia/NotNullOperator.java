package com.quarelia;

/**
 * The operator that keeps the values that are present; it takes no value of its own.
 */
public class NotNullOperator extends com.quarelia.AbstractOperator {
    public static final NotNullOperator INSTANCE = new NotNullOperator();

    private NotNullOperator() {
    }

    @Override
    public String getSymbol() {
        return "notNull";
    }

    @Override
    public boolean isUnary() {
        return true;
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.NotNullCondition();
    }
}
