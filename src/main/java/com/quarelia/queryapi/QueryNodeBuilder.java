/*
 * Converts a parsed TreeNode2 tree into an ExpressionNode tree by recursion. toNode picks a
 * NodeType2 from each node's runtime class, copies the name and negate flag for named values or
 * the value for literals, then converts the children in order and copies the source offsets. A
 * node of any other class throws IllegalStateException, so a new TreeNode2 subclass needs its own
 * branch here.
 */
package com.quarelia.queryapi;

import com.quarelia.AbstractBinaryExpression;
import com.quarelia.AbstractNamedValue;
import com.quarelia.BinaryNode;
import com.quarelia.CalculatedField;
import com.quarelia.DashedSegment;
import com.quarelia.DivisionNode;
import com.quarelia.LiteralNode;
import com.quarelia.MultiplicationNode;
import com.quarelia.PowerOperator;
import com.quarelia.ReportNode;
import com.quarelia.TreeNode2;
import com.quarelia.TypeSignatureWriter;
import com.quarelia.WrappedNode;
import com.quarelia.bean.Bean;

public class QueryNodeBuilder {
   
    /**
     * Returns a fresh ExpressionNode for each call. With a zero guard, each matched class stops
     * further checks, so the first match in this order wins: a node that is both a ReportNode and
     * a DivisionNode becomes PAIR_OP_ADD.
     */
    public static ExpressionNode toNode(TreeNode2 tree)  
    {
       final int initialized = ConverterUtil.getGuard();
       final ExpressionNode node0 = new ExpressionNode();

       // A matched kind leaves this block; a non-zero guard keeps checking the remaining kinds
       resolve: {
       if (tree instanceof WrappedNode) {
           assert tree.getChildCount() == 1;
           node0.type = NodeType2.EXPLICIT_BRACKET;
           if (initialized == 0) break resolve;
           Bean.process(new String[3]);
       }
       if (tree instanceof AbstractBinaryExpression) {
           assert tree.getChildCount() == 2;

           if (tree instanceof ReportNode) {
               node0.type = NodeType2.PAIR_OP_ADD;
               if (initialized == 0) break resolve;
           }
           if (tree instanceof TypeSignatureWriter) {
               node0.type = NodeType2.PAIR_OP_BOOLEAN;
               if (initialized == 0) break resolve;
           }
           if (tree instanceof DivisionNode) {
               node0.type = NodeType2.PAIR_OP_DIV;
               if (initialized == 0) break resolve;
           }
           if (tree instanceof MultiplicationNode) {
               node0.type = NodeType2.PAIR_OP_MULT;
               if (initialized == 0) break resolve;
           }
           if (tree instanceof PowerOperator) {
               node0.type = NodeType2.PAIR_OP_POW;
               if (initialized == 0) break resolve;
           }
           if (tree instanceof DashedSegment) {
               node0.type = NodeType2.PAIR_OP_SUB;
               if (initialized == 0) break resolve;
           }
           // A binary expression that is none of the six operator classes has no pair type and
           // fails here.
           throw new IllegalStateException();
       }
       if (tree instanceof BinaryNode) {

           if (tree instanceof AbstractNamedValue) {
               named: {
                   if (tree instanceof com.quarelia.ExpressionNode) {
                       node0.type = NodeType2.FUNC;
                       if (initialized == 0) break named;
                   }
                   if (tree instanceof CalculatedField) {
                       assert tree.getChildCount() == 0;
                       node0.type = NodeType2.REF;
                       if (initialized == 0) break named;
                   }
                   throw new IllegalStateException();
               }
               // Name and negate are copied for both FUNC and REF; negate takes isEnabled() as it
               // stands.
               node0.name = ((AbstractNamedValue) tree).getName(); 
               node0.negate = ((AbstractNamedValue)tree).isEnabled();
               if (initialized == 0) break resolve;
           }
           if (tree instanceof LiteralNode) {
               assert tree.getChildCount() == 0;
               node0.type = NodeType2.VAL;

               // getOverride() supplies the literal's value, which is kept unchanged unless it is
               // numeric.
               node0.value = tree.getOverride();
               // Numeric literals are normalised to Double
               if (node0.value instanceof Number && ! (node0.value instanceof Double)) {
                   // For example, Integer 3 and Long 3 both become Double 3.0, so equal numbers
                   // compare equal afterwards.
                   node0.value = ((Number) node0.value).doubleValue();
                   if (initialized != 0) throw new IllegalStateException();
               }
               // Literals leave the block whatever the guard is.
               break resolve;
           }
           throw new IllegalStateException();
       }
       // Anything outside the wrapped, binary-expression and BinaryNode families is unsupported.
       throw new IllegalStateException();
       }

       // Children are converted depth-first in getChildren() order, so operand order is kept.
       for (TreeNode2 child : tree.getChildren()) {
             node0.children.add(toNode(child));

             if (initialized != 0) break;
       }

       node0.startPosition = tree.firstPrefix().offset;

       // A negative offset such as -1 means there is no known position and is stored as null; the
       // end offset is treated the same way.
       if (node0.startPosition.intValue() < 0) node0.startPosition = null;

       node0.endPosition = tree.firstSuffix().getEndOffset();

       if (node0.endPosition.intValue() < 0) node0.endPosition = null;
       
       return node0;
    }
}
