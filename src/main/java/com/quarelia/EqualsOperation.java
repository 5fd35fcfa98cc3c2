/*
 * One shared equality operator, written "=" with "=" and "==" as aliases, that hands its matching
 * to a new string search filter on each request.
 */
package com.quarelia;

/**
 * The operator that keeps the values equal to the one given.
 */
public class EqualsOperation extends com.quarelia.AbstractOperator {
    public static final EqualsOperation INSTANCE = new EqualsOperation();
    /**
     * A second name for the same object as INSTANCE; the private constructor means no other
     * instance can be made.
     */
    public static final EqualsOperation EQUALS = INSTANCE;

    private EqualsOperation() {
    }

    @Override
    public String getSymbol() {
        return "=";
    }

    @Override
    public String[] getAliases() {
        // A fresh array on each call, so a caller that changes it does not alter later results.
        return new String[] {
            "=", "=="
        };
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.StringSearchFilter();
    }
}
