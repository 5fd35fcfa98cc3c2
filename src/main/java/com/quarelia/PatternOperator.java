package com.quarelia;

/**
 * The operator that keeps the values in which the wildcard pattern given is found.
 */
public class PatternOperator extends com.quarelia.AbstractOperator {
    public static final PatternOperator INSTANCE = new PatternOperator();

    private PatternOperator() {
    }

    @Override
    public String getSymbol() {
        return "pattern";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.PatternCondition();
    }
}
