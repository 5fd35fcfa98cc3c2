/*
 * Supplies the common behaviour of the search operators: the label is the display name, each
 * operator builds a SearchOptionsPanel for itself, and it is not unary unless a subclass says so.
 * It also holds two static integers, a shared counter and an init state, that any code can read or
 * replace through static accessors.
 */
package com.quarelia;

public abstract class AbstractOperator extends com.quarelia.AbstractToken<com.quarelia.AbstractOperator, com.quarelia.TextSearchFilterBase, com.quarelia.SearchOptionsPanel> {
    protected AbstractOperator() {
    }

    @Override
    public String getLabel() {
        return getDisplayName();
    }

    @Override
    public com.quarelia.SearchOptionsPanel createNode(com.quarelia.Owner2 owner) {
        return new com.quarelia.SearchOptionsPanel(owner, this);
    }

    /**
     * Separate from isUnaryPrefix, which the comparison operators override to true while this
     * stays false for them.
     */
    public boolean isUnary() {
        return false;
    }

    private static int initState3;

    /** A count shared by the operators' conditions. */
    private static int counter;

    public static int getCounter() {
        return counter;
    }

    public static void setCounter(int value) {
        counter = value;
    }

    public static void setInitState3(int state) {
        initState3 = state;
    }

    public static int getInitState3() {
        return initState3;
    }

    static {
        // initState3 is still 0 when this runs, so the branch is skipped unless the state was set
        // to a nonzero value first.
        if (getInitState3() != 0)
            setInitState3(54);
    }

    /**
     * Returns 11 while initState3 is 0 and returns 0 once any nonzero state has been set.
     */
    public static int getInitCode2() {
        if (getInitState3() == 0)
            return 11;
        return 0;
    }
}
