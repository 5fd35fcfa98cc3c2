package com.quarelia;

import java.util.List;

/**
 * The workflow formula of one setting: NAME(field) gives the setting's value over the named field's column of the
 * data that the formula is evaluated on (the expression editor writes these calls); the name is the setting's upper
 * name.
 */
public class Buffers implements Function2<Object>
{
    public final AbstractAttribute source;

    public Buffers(AbstractAttribute source)
    {
        this.source = source;
    }

    /** The buffers that the subset functions share while they run (ArgumentEvaluator2). */
    public static int[] active()
    {
        // nothing in this program sets these buffers: they read as unset
        return null;
    }

    public static String getName(AbstractAttribute abstractAttribute)
    {
        return abstractAttribute.getUpperName();
    }

    @Override
    public String getName()
    {
        return getName(source);
    }

    @Override
    public boolean acceptsArgCount(int count)
    {
        return count == 1;
    }

    @Override
    public Class resolveType(List<TreeNode2> arguments, ExpressionNode node) throws TypeResolutionException
    {
        return source.resolveClass(Object.class);
    }

    @Override
    public Object evaluate(Object[] arguments, ExpressionNode node) throws EvaluationException
    {
        int column = ErrorReporter.requireIndex(this, arguments, 0, node, node.context);
        DataTable2 table = node.context instanceof ProjectEvaluator ? ((ProjectEvaluator) node.context).getSource() : null;
        // an evaluator over no project data has no column to read
        if (table == null)
            return null;
        return source.getValue(table, column);
    }
}
