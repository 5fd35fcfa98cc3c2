/*
 * The less-than operator, held as the singleton INSTANCE. Because it is binary, supports() allows
 * it only on the ordered types, and it uses LessThanOperator2 as its handler.
 */
package com.quarelia;

public class LessThanOperator extends AbstractOperator {
    public static final LessThanOperator INSTANCE = new LessThanOperator();

    private LessThanOperator() {
    }

    @Override
    public String getSymbol() {
        return "<";
    }

    @Override
    public String[] getAliases() {
        return new String[] {
            "<"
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
        return new com.quarelia.LessThanOperator2();
    }
}
