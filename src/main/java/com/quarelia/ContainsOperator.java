package com.quarelia;

/**
 * The operator that keeps the values containing the text given.
 */
public class ContainsOperator extends com.quarelia.AbstractOperator {
    public static final ContainsOperator INSTANCE = new ContainsOperator();

    private ContainsOperator() {
    }

    @Override
    public String getSymbol() {
        return "contains";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.ContainsCondition();
    }
}
