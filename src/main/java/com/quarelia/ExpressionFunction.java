/*
 * Adapts string equality to the expression engine: resolution and evaluation are handed to
 * ReportComparisons with this object as the comparator, and matches routes the predicate call to
 * the inherited compareStrings.
 */
package com.quarelia;

public class ExpressionFunction extends StringEqualsFunction implements EvaluableFunction, StringPredicate
{
  @Override
  public DataType resolve(ExpressionNode nd) throws ResolutionException
  {
    return ReportComparisons.compareVariables(nd, this);
  }

  @Override
  public Boolean evaluate(Object[] argChildren, ExpressionNode nd) throws EvaluationException
  {
    return ReportComparisons.compareValues(argChildren, this);
  }

  @Override
  public boolean matches(String a, String b)
  {
    return compareStrings(a, b);
  }
}
