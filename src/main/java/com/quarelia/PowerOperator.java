/*
 * Binary expression node for '^'. The superclass holds the operands and the token, combine builds
 * a fresh node with a copied token, and two separate objects serve execution and compiled
 * evaluation.
 */
package com.quarelia;

public class PowerOperator extends AbstractBinaryExpression {

    public PowerOperator(TreeNode2 left, Token2 op, TreeNode2 right) {
        super(left, op, right);
    }

    @Override
    public TreeNode2 self() {
        return this;
    }

    @Override
    protected TreeNode2 combine(TreeNode2 left, TreeNode2 right) {
        return new PowerOperator(left, copyToken(getOperator()), right);
    }

    @Override
    protected BaseOperation execute() {
        return new PowerOperator2(this);
    }

    @Override
    protected Operator createCompiledEvaluator() {
        return new PowerOperation(this);
    }

    @Override
    protected void appendOperator(StringBuilder sb) {
        sb.append("^");
    }
}
