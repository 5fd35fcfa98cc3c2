/*
 * Turns a function that is a campaign report source, a typed data source and an ads service
 * contract into a calculator with a length, values and limits. getState wraps the parent's
 * VectorStatsResult and the function in a StatisticalDataSet and keeps it in lastResult. getValue
 * and getLimit apply the function's evaluation and score to that data set's vector, calling
 * getState first if nothing is kept. getModel pairs the function's source with the default
 * expression the function finds for this calculator.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class CachedBeanCalculator<FUNCTION extends CampaignReportSource & TypedDataSource & AdsServiceContract> extends DataFunctionAdapter<FUNCTION, PairedSpan>
implements LengthedSource, ResultProvider<StatisticalDataSet> {

    protected final FUNCTION function3;
    // Result of the last getState() call
    private StatisticalDataSet lastResult = null;

    public CachedBeanCalculator(FunctionSource<FUNCTION> function) {
        super(function);
        function3 = function.getFunction();
        if (Bean.getRegistryInstance() == null) {
            setBeanCache(new Bean[3]);
        }
    }

    @Override
    public StatisticalDataSet getState() {
        VectorStatsResult vbu = super.getState();
        if (vbu == null) {
            return null;
        }

        // Only a non-null parent result replaces lastResult, so a call that yields null keeps the
        // previous data set.
        lastResult = new StatisticalDataSet(vbu, function3);
        return lastResult;
    }

    private static Bean[] beanCache;

    public static void setBeanCache(Bean[] beanCache) {
        CachedBeanCalculator.beanCache = beanCache;
    }

    public static Bean[] getBeanCache() {
        return beanCache;
    }

    @Override
    public CalculatorModel getModel() {
        Bean[] cache = getBeanCache();
        ErrorValue<Expression2> output = function3.findDefault(this);
        CalculatorModel model = new CalculatorModel(function3.getSource(), output.getValue());
        if (cache == null) {
            Bean.setLabels(new String[4]);
        }
        return model;
    }

    @Override
    public long getLength() {
        return function3.getTotalCount();
    }

    @Override
    public Double[] getValues() {
        // Returns a new array sized by the function's count with every element null; getLimits
        // does the same.
        return new Double[function3.getCount()];
    }

    @Override
    public Double getValue() {
        if (lastResult == null) {
            getState();
        }
        return function3.apply(lastResult.getVector());
    }

    @Override
    public Double getLimit() {
        if (lastResult == null) {
            getState();
        }
        return function3.getScore(lastResult.getVector());
    }

    @Override
    public Double[] getLimits() {
        return new Double[function3.getCount()];
    }

    static {
        if (getBeanCache() == null) {
            setBeanCache(new Bean[4]);
        }
    }

}
