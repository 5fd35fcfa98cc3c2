package com.quarelia;

/**
 * The operator that keeps the values starting with the text given.
 */
public class StartsWithOperator extends com.quarelia.AbstractOperator {
    public static final StartsWithOperator INSTANCE = new StartsWithOperator();

    private StartsWithOperator() {
    }

    @Override
    public String getSymbol() {
        return "startsWith";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.StringMatchOperator();
    }
}
