/*
 * Multiplication operation for expression evaluation: two numeric operands give a Double product,
 * any other non-null pair goes to the context's fallback operation, and null on either side gives
 * null.
 */
package com.quarelia;

public class MultiplyOperation extends BaseOperation<MultiplicationNode> {
   public MultiplyOperation(MultiplicationNode node) {
      super(node);
   }

   @Override
   public Class convertType(Class leftType, Class rightType) throws EvalException {
      // A missing type on either side makes the result type unknown.
      if(leftType == null || rightType == null) {
         return null;
      }

      // Both operands numeric always yields Double, even for integer operands such as 3 and 4
      // (12.0).
      if(ValueType2.NUMBER_REQUIREMENT.accepts(leftType) && ValueType2.NUMBER_REQUIREMENT.accepts(rightType)) {
         return Double.class;
      }

      return (Class)this.context.resolveType(this.context.operations.fallback);
   }

   @Override
   public Object computeValue(Object left, Object right, AbstractEvaluator evaluator) throws ComputeException {
      if(left == null || right == null) {
         return null;
      }

      if(left instanceof Number && right instanceof Number) {
         return new Double(((Number)left).doubleValue() * ((Number)right).doubleValue());
      }

      // Non-numeric operands are handed to the fallback operation instead of raising an error
      // here.
      return this.context.apply(this.context.operations.fallback, left, right);
   }

}
