package com.quarelia;

public class ExpressionFunction extends StringEqualsFunction implements EvaluableFunction, StringPredicate
{
  @Override
  public ResolvedType resolve(ExpressionNode nd) throws ResolutionException
  {
    return ReportComparisons.resolve(nd, this);
  }

  @Override
  public Boolean evaluate(Object[] argChildren, ExpressionNode nd) throws EvaluationException
  {
    return ReportComparisons.evaluate(argChildren, this);
  }

  @Override
  public boolean matches(String a, String b)
  {
    return stringsMatch(a, b);
  }
}
