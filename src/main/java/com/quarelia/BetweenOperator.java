package com.quarelia;

/**
 * The operator that keeps the values lying between two bounds, both bounds included.
 */
public class BetweenOperator extends com.quarelia.AbstractOperator {
    public static final BetweenOperator INSTANCE = new BetweenOperator();

    private BetweenOperator() {
    }

    @Override
    public String getSymbol() {
        return "between";
    }

    @Override
    public boolean isBinary() {
        return true;
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.BetweenMatcher();
    }
}
