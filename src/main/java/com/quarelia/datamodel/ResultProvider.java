package com.quarelia.datamodel;

/**
 * A data provider of paired spans that exposes its result as a statistical data set.
 *
 * @param <RESULT> the type of the result
 */
public interface ResultProvider<RESULT extends StatisticalDataSet>
extends DataProvider<PairedSpan> {

    /**
     * @return the result, narrowed to <RESULT>
     */
    @Override
    RESULT getState();
}
