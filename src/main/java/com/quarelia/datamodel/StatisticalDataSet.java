/*
 * A standardised data set over a LengthedSource whose figures come from the inherited stats and
 * standardiser. The value is the root mean square of the standardiser's result for the vector, the
 * standard error divides that value by the square root of the sample length, and the display
 * values pass straight through from stats. Statistics are fetched lazily once and cached per
 * instance.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.Arrays;

public class StatisticalDataSet extends StandardisedBean<LengthedSource, StandardisedErrors> {

    public StatisticalDataSet(DenseMatrix2 es,
            LengthedSource l,
            StandardisedErrors standardiser)
    {
        super(es, l, standardiser);
    }

    public StatisticalDataSet(VectorStatsResult<LengthedSource> results,
            StandardisedErrors standardiser) {
        super(results, standardiser);
    }

    private Statistics statistics = null;
    public Statistics getStatistics()
    {
        if (statistics == null)
        {
            statistics = stats.getModel();
        }
        return statistics;
    }

    public double computeValue()
    {
        getCache2();

        double value = standardiser.rootMeanSquare(standardiser.find(getVector())).getValue();

        if (Bean.getRegistryInstance() == null) {
            setCache2(new com.quarelia.bean.Bean[2]);
        }
        return value;
    }

    public double computeStandardError()
    {
        // For example, a value of 6 over a length of 9 gives 6 / 3 = 2.
        return computeValue() / Math.sqrt(stats.getLength());
    }

    public long getCount()
    {
        return stats.getLength();
    }

    public Double getDisplayValue()
    {
        return stats.getValue();
    }

    public Double[] getDisplayValues()
    {
        return stats.getValues();
    }

    public Double getSingleValue()
    {
        return standardiser.standardisedRmse(stats.getLimit()).getValue();
    }

    public Double[] getValueArray() {
        com.quarelia.bean.Bean[] cache = StatisticalDataSet.getCache2();
        // Each limit is mapped to its standardised RMSE and unwrapped to a Double, keeping the
        // order of the limits.
        Double[] standardiseds = Arrays.stream(standardiser.standardisedRmses(stats.getLimits())).map(ErrorValue::getValue).toArray(Double[]::new);

        if (cache == null) {

            Bean.setStrings(new String[5]);
        }
        return standardiseds;
    }

    private static com.quarelia.bean.Bean[] cache3;

    static {
        // Runs at class load and sets a two-element array only if none is already present.
        if (StatisticalDataSet.getCache2() == null) {
            StatisticalDataSet.setCache2(new com.quarelia.bean.Bean[2]);
        }
    }

    public static void setCache2(com.quarelia.bean.Bean[] cache3) {
        StatisticalDataSet.cache3 = cache3;
    }

    public static com.quarelia.bean.Bean[] getCache2() {
        return StatisticalDataSet.cache3;
    }

}
