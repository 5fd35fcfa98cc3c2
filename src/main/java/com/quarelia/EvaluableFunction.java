package com.quarelia;

/**
 * Marks the string comparison functions whose type and result are worked out
 * by ReportComparisons for a StringPredicate (ExpressionEvaluator,
 * ExpressionFunction, DefaultEvaluator).
 */
public interface EvaluableFunction {
}
