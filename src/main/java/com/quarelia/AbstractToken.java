/*
 * Base type for tokens that are bound to their own handler (Filter) and editor panel (Panel)
 * types. A subclass supplies the symbol, the handler factory and the panel factory. The display
 * name is looked up from the symbol, and supports() uses the reserved and binary flags to decide
 * which value types the token may be applied to.
 */
package com.quarelia;

public abstract class AbstractToken<Self extends AbstractToken<Self, Filter, Panel>, Filter extends BaseFilter<Self, Filter, Panel>, Panel extends AbstractEditorPanel<Self, Filter, Panel>> {

    public abstract String getLabel();

    public abstract String getSymbol();

    /**
     * Final, so every token's display name, and so also its toString, comes from looking up its
     * symbol in Messages.
     */
    public final String getDisplayName() {
        return com.quarelia.util.Messages.lookup(getSymbol());
    }

    public String getName() {
        return getSymbol();
    }

    public abstract Filter createHandler();

    /**
     * The reserved check comes first, so a token that is both reserved and binary accepts only
     * reservedType. A binary token accepts only the three ordered types. Any other token accepts
     * every type, including null.
     */
    public final boolean supports(Class<?> type) {
        if (isReserved())
         {
            return type == com.quarelia.util.TypeTokens.reservedType;
        }
        if (isBinary())
         {
            return type == com.quarelia.util.TypeTokens.orderedType || type == com.quarelia.util.TypeTokens.orderedNumberType || type == com.quarelia.util.TypeTokens.orderedDateType;
        }
        return true;
    }

    public boolean isReserved() {
        return false;
    }

    public boolean isBinary() {
        return false;
    }

    public boolean isUnaryPrefix() {
        return false;
    }

    public abstract Panel createNode(com.quarelia.Owner2 owner);

    @Override
    public String toString() {
        return getDisplayName();
    }

    /**
     * Null means the token declares no aliases. Subclasses return a fresh array on each call.
     */
    public String[] getAliases() {
        return null;
    }

    public String getHelpText() {
        return null;
    }

    private static int initState;

    public static void setInitState(int state) {
        initState = state;
    }

    public static int getInitState() {
        return initState;
    }

    static {
        // getInitCode returns 50 while initState is 0, so this condition is false at class load
        // and initState stays 0.
        if (getInitCode() == 0)
            setInitState(115);
    }

    /**
     * Returns 50 until a nonzero init state is set, and 0 after that.
     */
    public static int getInitCode() {
        if (getInitState() == 0)
            return 50;
        return 0;
    }
}
