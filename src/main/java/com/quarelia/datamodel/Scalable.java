/*
 * Interface that joins the matrix, metric and report provider roles with a settable scale and a
 * base that scales values.
 */
package com.quarelia.datamodel;

public interface Scalable extends MatrixProvider<Range>, MetricProvider, ReportFactory, MatrixProvider2<Range> {

    /**
     * Get current scale
     * @return Scale
     */
    double getScale();

    double getBase();

    /**
     * Scale 2, base 4, value 10 gives 2 * 10 / 4 = 5.
     */
    default double scaleValue(double value) {
        return getScale() * value / getBase();
    }

    Chunk createMapper(PairedSpan pairedSpan);

    void setScale(double scale);
}
