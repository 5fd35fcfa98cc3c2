/*
 * Ties the exact string comparison inherited from StringResourceBase into expression evaluation.
 * Resolving and evaluating both pass this object as comparator to ReportComparisons, and matches
 * exposes the comparison as a StringPredicate.
 */
package com.quarelia;

public class ExpressionEvaluator extends StringResourceBase implements EvaluableFunction, StringPredicate
{
   @Override
   public DataType resolve(final ExpressionNode expressionNode) throws EvalException
   {
      return ReportComparisons.compareVariables(expressionNode, this);
   }

   @Override
   public Boolean evaluate(final Object[] expressionValues, final ExpressionNode expressionNode) throws ExpressionException
   {
      return ReportComparisons.compareValues(expressionValues, this);
   }

   @Override
   public boolean matches(final String left, final String right)
   {
      return this.compareStrings(left, right);
   }
}
