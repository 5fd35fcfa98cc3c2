/*
 * Evaluator that hands type resolution and value comparison to ReportComparisons, passing itself
 * as the comparer. It matches strings through the inherited compareStrings.
 */
package com.quarelia;

public class DefaultEvaluator extends AlternateStringResource implements EvaluableFunction, StringPredicate {

  public DataType resolve(ExpressionNode e) throws EvalException {
    DataType resolved = ReportComparisons.compareVariables(e, this);
    return resolved;
  }

  public Boolean evaluate(Object[] values, ExpressionNode e) throws EvaluationException {
    // The expression node is not passed on; only the values decide the result.
    Boolean equal = ReportComparisons.compareValues(values, this);
    return equal;
  }

  public boolean matches(String p0, String p1) {
    return compareStrings(p0, p1);
  }

}
