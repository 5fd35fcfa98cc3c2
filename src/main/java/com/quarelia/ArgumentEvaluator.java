package com.quarelia;

/**
 * The argument checks and evaluations of functions under the name some functions use: they are
 * {@link ScriptValueConverter}'s.
 */
public class ArgumentEvaluator extends ScriptValueConverter
{
    /** The value type of the given variable types (see {@link #typeOfVariables(DataType)}). */
    @SuppressWarnings("deprecation")
    public static ValueType2 typeOf(DataType type)
    {
        return typeOfVariables(type);
    }
}
