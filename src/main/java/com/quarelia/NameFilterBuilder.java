package com.quarelia;

/**
 * Builds the set of functions that formulas are classified against;
 * the same builder as {@link FormulaSetBuilder}.
 */
public class NameFilterBuilder extends FormulaSetBuilder {
}
