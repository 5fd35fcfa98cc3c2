package com.quarelia;

/**
 * The operator that keeps the values in which the regular expression given is found.
 */
public class MatchesOperator extends com.quarelia.AbstractOperator {
    public static final MatchesOperator INSTANCE = new MatchesOperator();

    private MatchesOperator() {
    }

    @Override
    public String getSymbol() {
        return "matches";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.MatchesCondition();
    }
}
