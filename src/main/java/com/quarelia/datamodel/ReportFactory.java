package com.quarelia.datamodel;

/**
 * What a projection of two variable lists reports of its fitted state ({@link Projection}, {@link Scalable}): the
 * {@link RangeSpec} of its lower and upper variables (their value matrices, the learners of their spread, whether it
 * holds a valid fit, its mode and its categories). Its sums of products and count are the {@link MetricProvider}
 * matrices.
 */
public interface ReportFactory extends RangeSpec {
}
