package com.quarelia;

/**
 * Resolves an expression that names a field of the context's table ({@link ExpressionResolver}, before the variable and path
 * resolvers): the field becomes a {@link DataField} under a new key.
 */
public class CustomFieldResolver
{
    private final StringUtil2 context;

    public CustomFieldResolver(StringUtil2 context, ParserContext resolver)
    {
        this.context = context;
    }

    /** The field that the expression names (its first argument, a field of the context's table), or null where it names none. */
    public DataField resolve(TreeNode2 node)
    {
        if (!(node instanceof ExpressionNode) || node.getChildCount() < 1 || context == null || context.dataTable == null)
        {
            return null;
        }
        final String name = NodeUtils.strip(node.getChild(0).getComponent());
        final int column = context.dataTable.columnIndex(name);
        if (column < 0)
        {
            return null;
        }
        return new DataField(StringUtil2.generateId(), name, null, context.dataTable.getColumnType(column));
    }
}
