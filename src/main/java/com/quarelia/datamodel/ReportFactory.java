package com.quarelia.datamodel;

import java.util.List;

/**
 * What a projection of two variable lists reports of its fitted state ({@link Projection}, {@link Scalable}): the
 * lower and upper value matrices, whether it holds a valid fit, its mode, its categories (the current one and all),
 * the first, last and latest values and the count matrix.
 */
public interface ReportFactory {

	DenseMatrix2 getLowerValue();

	DenseMatrix2 getUpperValue();

	boolean isValid();

	Mode getType();

	Limit getCategory();

	List<Limit> getCategories();

	DenseMatrix2 getFirst();

	DenseMatrix2 getLast();

	DenseMatrix2 getLatest();

	DenseMatrix2 getCountMatrix();
}
