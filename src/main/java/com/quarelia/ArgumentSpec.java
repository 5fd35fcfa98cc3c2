package com.quarelia;

import com.quarelia.bean.GuardToken;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A specification of a single expected argument of a function. This consists of the following items...
 * 
 * - the zero-based index within the argument list (e.g. 0 for the first argument etc)
 * - the name of the argument
 * - the accepted value types, any combination of..
 *    - Text
 *    - Boolean
 *    - Number
 *    - Date
 *    - Subset
 * - whether an argument is optional (not every call needs to pass this one)
 *    - if optional, an optional default value (otherwise default is null)
 * - whether an argument is nullable (can be null)
 * 
 * The spec is used to check the class of an argument (resolveClass) and to extract its value (getValue).
 */
public class ArgumentSpec<T> {

    public final int index;
    public final String name;
    boolean mutable = true;
    boolean optional = false;
    boolean nullable = false;
    private boolean requiresText=false, requiresBoolean=false, requiresNumber=false, requiresDate=false, requiresSubset=false;
    private T defaultValue = null;

    /** Message keys used for error reports, decoded when the class is loaded */
    private static final String[] MESSAGE_KEYS;

    static {
        String[] keys = new String[6];
        int count = decodeKeys("", 45, keys, 0);
        decodeKeys("", 105, keys, count);
        MESSAGE_KEYS = keys;
    }

    /**
     * Decode the length-prefixed, XOR-masked chunks of the packed text into the target array.
     * Returns the next free slot in the target.
     */
    private static int decodeKeys(String packed, int seed, String[] target, int count) {
        int length = packed.length();
        int chunkLength = '\u0017';
        int pos = -1;
        if (length == 0) return count;
        while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                    case 0: mask = 74; break;
                    case 1: mask = 5; break;
                    case 2: mask = 67; break;
                    case 3: mask = 110; break;
                    case 4: mask = 14; break;
                    case 5: mask = 122; break;
                    default: mask = 66; break;
                }
                chars[i] = (char) (chars[i] ^ (seed ^ mask));
                i++;
            } while (i < chars.length);
            target[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= length) return count;
            chunkLength = packed.charAt(pos);
        }
    }
    
    ArgumentSpec(int index, String name) {
        this.index = index;
        this.name = name;
    }
    
    /** Allow the argument to be omitted */
    public ArgumentSpec<T> optional() { this.optional=true; return this; }
    
    /** Allow the argument to be omitted, using the given default */
    public ArgumentSpec<T> optionalWithDefault(T defaultValue) { this.defaultValue = defaultValue; return optional(); }
    
    /** Allow null value as the argument */
    public ArgumentSpec<T> nullable() { this.nullable=true; return this; }
    
    public ArgumentSpec<T> nullableWithDefault(T defaultValue) { this.defaultValue = defaultValue; return this.nullable(); }

    /** Require text */
    public ArgumentSpec<T> requireText() {
        if (! requiresText) {
            if (! mutable) throw new IllegalStateException();
            requiresText=true;
        }
        return this;
    }
    
    /** Require a boolean */
    public ArgumentSpec<T> requireBoolean() {
        if (! requiresBoolean) {
            if (! mutable) throw new IllegalStateException();
            requiresBoolean=true;
        }
        return this;
    }
    
    /** Require a number */
    public ArgumentSpec<T> requireNumber() {
        if (! requiresNumber) {
            if (! mutable) throw new IllegalStateException();
            requiresNumber=true;
        }
        return this;
    }
    
    /** Require a date */
    public ArgumentSpec<T> requireDate() {
        if (! requiresDate) {
            if (! mutable) throw new IllegalStateException();
            requiresDate=true;
        }
        return this;
    }
    
    /** Require a subset */
    public ArgumentSpec<T> requireSubset() {
        if (! requiresSubset) {
            if (! mutable) throw new IllegalStateException();
            requiresSubset=true;
        }
        return this;
    }
    
    /**
     * For error messages, describe the combination of possible value types, according to the requireXXX that has been called.
     */
    public String describeTypes() {
        GuardToken[] guards = FlowGuard.get();

        // Build a list of alternative names
        List<String> alternatives = new ArrayList<String>();

        if (requiresText) alternatives.add(ValueType2.STRING.displayedName.getText());
        if (requiresBoolean) alternatives.add(ValueType2.BOOLEAN.displayedName.getText());
        if (requiresNumber) alternatives.add(ValueType2.NUMBER_REQUIREMENT.displayedName.getText());
        if (requiresDate) alternatives.add(ValueType2.DATE.displayedName.getText());
        if (requiresSubset) alternatives.add(ValueType2.SUBSET.displayedName.getText());

        // And join the names
        String messages=null;
        for (String a : alternatives) {
            if (messages==null) {
                messages = a;
                if (guards == null) continue;
            }
            messages = messages + "" + a;
            if (guards != null) break;
        }
        if (GuardToken.current() == null) FlowGuard.set(new GuardToken[2]);
        return messages;
    }
    
    /**
     * Resolve the class of this argument from a function invocation, for type checking and inference.
     * 
     * - if the argument is not given and not optional, an error is reported and null returned
     * - if the argument class is null and the argument is neither optional nor nullable, an error is reported and null returned
     * - if the argument class is not one of the required types, an error is reported
     *
     * This results in one of the following...
     * - the Class found and matched successfully
     * - null due to optional or nullable argument not given
     * - a ResolutionException
     */
    Class resolveClass(Function2<?> function, List<TreeNode2> functionArgs, ExpressionNode thisScope) throws ResolutionException  {

        // Not given?
        if (index >= functionArgs.size()) {

            // Is this ok?
            if (optional) {

                // We can continue as long as a value can be inferred at runtime
                return null;

            }

            // Otherwise we can't continue
            else {

                // Tell the user
                resolveFrom(function, thisScope, Messages.get(MESSAGE_KEYS[2]));

                // No point in inferring from this terminal point
                return null;
            }
        }

        // Class of the argument at this index
        Class argCls = thisScope.getParamClass(index);

        // Got null?
        if (argCls == null) {

            // Is this ok?
            if (optional) {

                // We can continue as long as a value can be inferred at runtime
                return null;

            }

            // Is null allowed?
            else if (nullable) {
                return null;

            } else {

                resolveFrom(function, thisScope, Messages.get(MESSAGE_KEYS[3]));

                // No point in inferring from this terminal point
                return null;
            }
        }

        // Is this a valid type?
        if (requiresText && ValueType2.STRING.accepts(argCls)) {

            // Fully resolved
            return argCls;

        } else if (requiresBoolean && ValueType2.BOOLEAN.accepts(argCls)) {

            // Fully resolved
            return argCls;

        } else if (requiresBoolean && ! requiresNumber && ValueType2.NUMBER_REQUIREMENT.accepts(argCls)) {

            // Number types are accepted for a boolean
            return argCls;

        } else if (requiresNumber && ValueType2.NUMBER_REQUIREMENT.accepts(argCls)) {

            // Fully resolved
            return argCls;

        } else if (requiresDate && ValueType2.DATE.accepts(argCls)) {

            // Fully resolved
            return argCls;

        } else if (requiresSubset && ValueType2.SUBSET.accepts(argCls)) {

            // Fully resolved
            return argCls;

        } else {

            // Whatever this class is, it's not what's allowed
            return resolveFrom(function, thisScope, Messages.get(MESSAGE_KEYS[0])+" "+describeTypes());
        }
    }
    
    /**
     * Get value of this argument.
     */
    public T getValue(Function2<?> function, Object[] args, ExpressionNode thisScope, AbstractEvaluator thisEvaluator) throws ValueException, EvaluationException {
        return getValue(function, args, thisScope, thisEvaluator, defaultValue);
    }
    
    /**
     * Extract the argument value.
     * This enforces the given optional and nullable settings.
     * 
     * If this argument is optional or nullable and not given, the result is the given default.
     * If the argument is missing or null where not allowed, an error is reported.
     * If the runtime value is not one of the allowed value classes, an error is reported.
     */
    private T getValue(Function2<?> function, Object[] args, ExpressionNode thisScope, AbstractEvaluator thisEvaluator, T alternativeDefault) throws ValueException, EvaluationException {

        // Not given?
        if (index >= args.length) {

            // Is this ok?
            if (optional) {

                // We can continue as long as a value can be inferred at runtime
                return alternativeDefault;

            }

            // Otherwise we can't continue
            else {

                // Tell the user
                resolveWithArgs(function, args, thisScope, thisEvaluator, Messages.get(MESSAGE_KEYS[5]));
                return alternativeDefault;
            }
        }

        // Given, get the value
        Object value = args[index];

        // Null provided?
        if (value == null) {

            // Is this ok?
            if (optional) {

                // We can continue as long as a value can be inferred at runtime
                return alternativeDefault;

            }

            // Is null allowed?
            else if (nullable) {
                return alternativeDefault;

            }
            else {

                resolveWithArgs(function, args, thisScope, thisEvaluator, Messages.get(MESSAGE_KEYS[1]));
                return alternativeDefault;
            }
        }

        // Check type
        if (requiresText && (value instanceof String)) {

            // We know this is text
            return (T)value;

        } else if (requiresBoolean && (value instanceof Boolean)) {

            // We know this is a boolean
            return (T)value;

        } else if (requiresBoolean && ! requiresNumber && (value instanceof Number)) {

            // Cast number types to a boolean
            return (T)(new Boolean(ScriptValueConverter.isNonZero((Number)value)));

        } else if (requiresNumber && (value instanceof Number)) {

            // We know this is a number
            return (T)value;

        } else if (requiresDate && (value instanceof Date)) {

            // We know this is a date
            return (T)value;

        } else if (requiresSubset && (value instanceof AbstractHandler2)) {

            // We know this is a subset
            return (T)value;

        } else {

            // Whatever this is, it's not what's allowed
            return resolveWithArgs(function, args, thisScope, thisEvaluator, Messages.get(MESSAGE_KEYS[4])+" "+describeTypes());
        }
    }
    
    /**
     * The single value kind that is required, or ANY when none or several are required.
     */
    public ValueKind valueKind() {
        GuardToken[] guards = FlowGuard.get();
        int choices = 0; // count how many choices are selected
        if (requiresText) choices++;
        if (requiresBoolean) choices++;
        if (requiresNumber) choices++;
        if (requiresDate) choices++;
        if (requiresSubset) choices++;
        if (choices != 1) return ValueKind.ANY; // if we have a mixture then don't assume a single type
        else if (requiresText) return ValueKind.TEXT;
        else if (requiresBoolean) return ValueKind.BOOLEAN;
        else if (requiresNumber) return ValueKind.NUMBER;
        else if (requiresDate) return ValueKind.DATE;
        else if (requiresSubset) return ValueKind.SUBSET;
        else {
            ValueKind kind = ValueKind.ANY;
            if (guards != null) GuardToken.record(new String[1]);
            return kind;
        }
    }
    
    /**
     * Convenience method to report a resolution error for this argument of the attempted function
     */
    public <X> X resolveFrom(Function2 function, ExpressionNode thisScope, String message) throws ResolutionException {
        return ErrorReporter.getAt(function, this.index, thisScope, message);
    }

    /**
     * Convenience method to report an evaluation error for this argument of the attempted function
     */
    public <X> X resolveWithArgs(Function2 function, Object[] args, ExpressionNode thisScope, AbstractEvaluator thisEvaluator, String message) throws EvaluationException {
        return ErrorReporter.invoke(function, this.index, args, thisScope, thisEvaluator, message);
    }
    
}
