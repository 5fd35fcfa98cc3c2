/*
 * Wraps formula text, its syntax tree and type constraints in an ExpressionBase, adding no
 * behaviour.
 */
package com.quarelia.queryapi;

import com.quarelia.ExpressionBase;
import com.quarelia.DataType;
import com.quarelia.TreeNode2;

public class QueryExpression extends ExpressionBase {
    public QueryExpression(String formula, TreeNode2 ast, DataType constraints) {
        super (formula, ast, constraints);
    }
}
