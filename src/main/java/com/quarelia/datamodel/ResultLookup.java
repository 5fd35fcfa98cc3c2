/*
 * Declares four lookups, each returning an ErrorValue, taking an input row, an ExpressionProvider
 * source, or both.
 */
package com.quarelia.datamodel;

public interface ResultLookup
{
	ErrorValue<DenseMatrix2> find(DenseMatrix2 inputRow);

	ErrorValue<DenseMatrix2> findAll(ExpressionProvider source);

	ErrorValue<DenseMatrix2> findIn(ExpressionProvider source, DenseMatrix2 inputRow);

	/**
	 * Unlike the other three, this returns an Expression2 rather than a DenseMatrix2.
	 */
	ErrorValue<Expression2> findDefault(ExpressionProvider source);
}
