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

    /** Checks that the argument at the index, where it is given, is a boolean. */
    public static ValueType2 checkBoolean(Function2 f, int index, ExpressionNode node) throws EvalException
    {
        return ValueType2.BOOLEAN.checkArgument(f, index, node);
    }

    /** The same as {@link #checkBoolean}: the argument at the index is a boolean (SearchIndexFunction's flags). */
    public static ValueType2 checkArgument(Function2 f, int index, ExpressionNode node) throws EvalException
    {
        return checkBoolean(f, index, node);
    }

    /** The same as {@link #checkBoolean}: the argument at the index is a boolean (SearchIndexFunction's flags). */
    public static ValueType2 checkType(Function2 f, int index, ExpressionNode node) throws EvalException
    {
        return checkBoolean(f, index, node);
    }

    /** The boolean argument at the index; null where it is left out. */
    public static Boolean getBoolean(Function2 f, Object[] args, int index, ExpressionNode node, AbstractEvaluator evaluator)
            throws EvaluationException
    {
        return evalBooleanNullable(f, args, index, node, evaluator);
    }
}
