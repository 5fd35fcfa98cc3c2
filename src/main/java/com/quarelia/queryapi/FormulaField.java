package com.quarelia.queryapi;

import com.quarelia.NodeVisitorChecked;
import com.quarelia.TreeNode2;

/**
 * The formula of a formula measure, parsed over the fields of the measure's input and the query's formula variables.
 * A formula that does not parse has no expression tree, and its expression visits nothing.
 */
public final class FormulaField {

    private final String formula;
    private final Expression expression;

    FormulaField(String formula, TreeNode2 tree) {
        this.formula = formula;
        this.expression = new Expression(tree);
    }

    public String getFormula() {
        return formula;
    }

    public Expression getExpression() {
        return expression;
    }

    /**
     * The parsed expression tree.
     */
    public static final class Expression {

        private final TreeNode2 tree;

        Expression(TreeNode2 tree) {
            this.tree = tree;
        }

        public TreeNode2 getTree() {
            return tree;
        }

        /**
         * Visits the nodes of the tree; an exception of the visitor is rethrown unchecked.
         */
        public void visit(NodeVisitorChecked<? extends Exception> visitor) {
            if (tree == null) {
                return;
            }
            try {
                tree.visit(visitor);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
