/*
 * Represents a binary subtraction node in an expression tree that prints as a minus sign. It hands
 * evaluation to SubtractOperation and compiled evaluation to NumericCombiner.
 */
package com.quarelia;

public class DashedSegment extends AbstractBinaryExpression
{

    public DashedSegment(TreeNode2 left, Token2 operator, TreeNode2 right)
    {
        super(left, operator, right);
    }

    @Override
    protected TreeNode2 combine(TreeNode2 left, TreeNode2 right)
    {
        // Builds a node of the same kind over the given operands, passing the operator through
        // copyToken rather than reusing it directly.
        return new DashedSegment(left, copyToken(getOperator()), right);
    }

    @Override
    protected void appendOperator(StringBuilder builder)
    {
        builder.append("-");
    }

    @Override
    protected BaseOperation execute()
    {
        return new SubtractOperation(this);
    }

    @Override
    protected Operator createCompiledEvaluator()
    {
        return new NumericCombiner(this);
    }

    @Override
    public TreeNode2 self()
    {
        return this;
    }

}
