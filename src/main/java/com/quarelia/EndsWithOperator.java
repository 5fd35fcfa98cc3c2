package com.quarelia;

/**
 * The operator that keeps the values ending with the text given.
 */
public class EndsWithOperator extends com.quarelia.AbstractOperator {
    public static final EndsWithOperator INSTANCE = new EndsWithOperator();

    private EndsWithOperator() {
    }

    @Override
    public String getSymbol() {
        return "endsWith";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.ListSearchRoutine();
    }
}
