/*
 * Singleton describing the ">=" operator: one symbol and one alias, usable before a lone operand
 * or between two, each use creating a new GreaterOrEqualCondition.
 */
package com.quarelia;

public class GreaterOrEqualOperator extends com.quarelia.AbstractOperator {
    public static final GreaterOrEqualOperator INSTANCE = new GreaterOrEqualOperator();

    private GreaterOrEqualOperator() {
    }

    @Override
    public String getSymbol() {
        return ">=";
    }

    @Override
    public String[] getAliases() {
        return new String[] {
            ">="
        };
    }

    @Override
    public boolean isUnaryPrefix() {
        return true;
    }

    @Override
    public boolean isBinary() {
        return true;
    }

    @Override
    public com.quarelia.TextSearchFilterBase createHandler() {
        return new com.quarelia.GreaterOrEqualCondition();
    }
}
