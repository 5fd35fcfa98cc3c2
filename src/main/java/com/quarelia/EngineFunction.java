/*
 * Validates calls to a one-argument-count function over named bindings. resolve first lets the
 * superclass compute the return type, then reports errors through expr.error for: a restricted
 * context, the engine mode held in state, aggregate value fields inside the second argument, a
 * void second argument, and, in the three-argument form, a constant string naming a binding. That
 * binding's accepts, acceptsNulls and TypeFactory.isConversion are then checked against the first
 * two argument types. lookup, shared with lookupEntry, maps a name through NameLookup to a
 * Binding2. The static initializer fills the message table and fixes state before any call.
 */
package com.quarelia;

import com.quarelia.util.Messages;

public class EngineFunction extends ArgumentEvaluator2 implements FunctionInfo {
    public static final EngineMode state;
    private static final String[] messages;
    private static int ENGINE_ARGUMENT;
    
    public EngineFunction(final boolean lenient) {
        super(1, lenient);
    }
    
    @Override
    public ArrayFunction withCount(final int count) {
        // Only a count of 1 is supported, matching the 1 passed to the superclass constructor; any
        // other count throws.
        switch (count) {
            case 1: {
                return new EngineFunction(this.lenient);
            }
            default: {
                throw new IllegalStateException();
            }
        }
    }
    
    @Override
    protected BaseFilter lookupEntry(final String name) {
        // Yields null both when the name is unknown and when its operator has no Binding2.
        final Binding2 binding = lookup(name);
        if (binding == null) {
            return null;
        }
        return binding.definition.createHandler();
    }
    
    @Override
    public String describe(final boolean full) {
        // Lists only definitions that Binding2.of can wrap, so the names match what lookup can
        // resolve.
        return NameLookup.joinNamesWhere(definition -> Binding2.of(definition) != null, full);
    }
    
    @Override
    public DataType resolve(final ExpressionNode expr) throws EvalException {
        if (expr.isRestricted()) {
            expr.error(Messages.format(EngineFunction.messages[0], new Object[] { this.getName() }));
        }
        // The superclass result is returned unchanged at the end; everything after this only
        // reports problems.
        final DataType resolveReturnType = super.resolve(expr);
        DataType firstType = null;
        if (expr.getChildCount() > 0) {
            firstType = expr.getParamType(0);
        }
        boolean enabled;
        // Only BANNER_DISABLED turns enabled off; an EngineMode value not listed here throws.
        switch (state) {
            case ENABLED_BY_DATA_ENGINE: {
                enabled = true;
                break;
            }
            case DISABLED: {
                enabled = true;
                break;
            }
            case BANNER_DISABLED: {
                enabled = false;
                break;
            }
            default: {
                throw new IllegalStateException();
            }
        }
        if (!enabled && isSimple(expr)) {
            if (state == EngineMode.DISABLED) {
                expr.error(Messages.get(EngineFunction.messages[4]));
            }
            else {
                expr.error(Messages.get(EngineFunction.messages[2]));
            }
        }
        // The second argument is the value being checked; the first only supplies firstType.
        if (expr.getChildCount() >= 2) {
            final TreeNode2 item = expr.getChild(1);
            if (!this.lenient) {
                // Walks the whole second argument in strict mode. A CalculatedField is flagged
                // only when its value type is VALUE and it is aggregate; every branch returns
                // true.
                item.visit((NodeVisitorChecked<EvalException>) child -> {
                    if (child instanceof CalculatedField) {
                        final CalculatedField field = (CalculatedField) child;
                        if (field.valueType() != ValueType6.VALUE) {
                            return true;
                        }
                        if (!field.isAggregate()) {
                            return true;
                        }
                        child.error(Messages.get(EngineFunction.messages[3]));
                        return true;
                    }
                    return true;
                });
            }
            if (item.getConstraints().isTypeOfVoid()) {
                item.error(Messages.get(EngineFunction.messages[1]));
            }
        }
        // With a third argument, it must be a constant String naming a binding; its types are then
        // matched against the first two arguments.
        if (expr.getChildCount() == 3) {
            final TreeNode2 item = expr.getChild(2);
            nameCheck: {
                if (item.isConstant()) {
                    if (item.getConstantValue() instanceof String) {
                        break nameCheck;
                    }
                }
                expr.error(Messages.get(EngineFunction.messages[8]));
            }
            final Binding2 lookup = lookup((String)item.getConstantValue());
            if (lookup == null) {
                expr.error(Messages.get(EngineFunction.messages[5]));
            }
            final DataType secondType = expr.getChild(1).getConstraints();
            // The boolean passed to accepts tells the binding which argument is being checked:
            // true for the first, false for the second.
            if (!lookup.accepts(firstType, true)) {
                expr.error(Messages.format(EngineFunction.messages[7], new Object[] { lookup.definition.getName(), firstType.describe() }));
            }
            if (!lookup.accepts(secondType, false)) {
                expr.error(Messages.format(EngineFunction.messages[9], new Object[] { lookup.definition.getName(), secondType.describe() }));
            }
            // When the two types need a conversion, the conversion issue is reported, preceded by
            // the multi-valued variant if either side is a union.
            if (TypeFactory.isConversion(firstType, secondType)) {
                if (firstType.isUnion() || secondType.isUnion()) {
                    expr.error(expr.issues.multiValuedConversion);
                }
                expr.error(expr.issues.conversion);
            }
            // A nullable second argument is accepted only by bindings with acceptsNulls set.
            if (secondType.isNullable() && !lookup.acceptsNulls) {
                expr.error(Messages.format(EngineFunction.messages[6], new Object[] { lookup.definition.getName() }));
            }
        }
        return resolveReturnType;
    }
    
    /**
     * With no children the call is not simple and with one it is. f(a, 5) is not simple because
     * its second argument is constant. f(a, field) is simple exactly when the CalculatedField is
     * scalar, and any other non-constant second argument counts as simple.
     */
    public static boolean isSimple(final ExpressionNode expr) {
        // Checked only when assertions are enabled.
        assert expr.lookupFunction() instanceof ArrayFunction;
        if (expr.getChildCount() == 0) {
            return false;
        }
        if (expr.getChildCount() == 1) {
            return true;
        }
        final TreeNode2 argument = expr.getChild(1);
        if (argument.isConstant()) {
            return false;
        }
        if (argument instanceof CalculatedField) {
            return ((CalculatedField)argument).isScalar();
        }
        return true;
    }
    
    public static Binding2 lookup(final String name) {
        final BaseFilter filter = NameLookup.lookupLenient(name);
        if (filter == null) {
            return null;
        }
        return Binding2.of(filter.getOperator());
    }
    
    static {
        // Decodes the message table from two encoded parts.
        final String[] decoded = new String[10];
        int count = 0;
        // ENGINE_ARGUMENT starts at 0 here, so getDepth returns 83 until setENGINE_ARGUMENT stores
        // another value.
        setENGINE_ARGUMENT(0);
        String data = "";
        int dataLength = data.length();
        char chunkLength = '\u0015';
        int pos = -1;
        int key = 42;
        boolean secondPart = false;
        // Each chunk is preceded by a length character. Every character is XORed with key ^ mask,
        // where the mask cycles over seven values by position, and the result is interned into the
        // next slot. After the first part, the loop restarts once on the second part with key 67.
        if (data.length() != 0) while (true) {
            ++pos;
            final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int mask;
                switch (j % 7) {
                    case 0: {
                        mask = 67;
                        break;
                    }
                    case 1: {
                        mask = 26;
                        break;
                    }
                    case 2: {
                        mask = 3;
                        break;
                    }
                    case 3: {
                        mask = 62;
                        break;
                    }
                    case 4: {
                        mask = 18;
                        break;
                    }
                    case 5: {
                        mask = 79;
                        break;
                    }
                    default: {
                        mask = 118;
                        break;
                    }
                }
                chars[j] = (char)(chars[j] ^ (key ^ mask));
                ++j;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((pos += chunkLength) < dataLength) {
                chunkLength = data.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            dataLength = data.length();
            chunkLength = '\u0015';
            pos = -1;
            key = 67;
        }
        messages = decoded;
        // state is final, so this value holds for the life of the class.
        state = EngineMode.ENABLED_BY_DATA_ENGINE;
    }
    
    public static void setENGINE_ARGUMENT(final int engine_ARGUMENT) {
        com.quarelia.EngineFunction.ENGINE_ARGUMENT = engine_ARGUMENT;
    }
    
    public static int getENGINE_ARGUMENT() {
        return EngineFunction.ENGINE_ARGUMENT;
    }
    
    public static int getDepth() {
        return (getENGINE_ARGUMENT() == 0) ? 83 : 0;
    }
}
