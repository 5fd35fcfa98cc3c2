package com.quarelia;

/**
 * The choose function of the workflow formulas (FormulaRegistry): choose(n, value1, value2, ...), as
 * {@link ChooseFunction}.
 */
public class ChooseFormula extends ChooseFunction
{
}
