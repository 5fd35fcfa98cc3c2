package com.quarelia;

/**
 * The operator that keeps the values that are none of the values given.
 */
public class NotInOperator extends com.quarelia.AbstractOperator {
    public static final NotInOperator INSTANCE = new NotInOperator();

    private NotInOperator() {
    }

    @Override
    public String getSymbol() {
        return "not in";
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.NotInCondition();
    }
}
