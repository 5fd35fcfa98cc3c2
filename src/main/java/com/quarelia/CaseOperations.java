package com.quarelia;

/**
 * The operator that keeps the values not containing the text given.
 */
public class CaseOperations extends com.quarelia.AbstractOperator {
    public static final CaseOperations INSTANCE = new CaseOperations();

    private CaseOperations() {
    }

    @Override
    public String getSymbol() {
        return "not contains";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.NotContainsCondition();
    }
}
