package com.quarelia;

public class BindingStore
{
    private Aggregator getAggregator;
    private ProjectModel4 model;
    private CaseInsensitiveName setAggregatorCaseInsensitiveName;
    private Aggregator setAggregatorAggregator;

    public Aggregator getAggregator(CaseInsensitiveName caseInsensitiveName)
    {
        return getAggregator;
    }

    public ProjectModel4 getModel()
    {
        return model;
    }

    public void setAggregator(CaseInsensitiveName caseInsensitiveName, Aggregator aggregator)
    {
        this.setAggregatorCaseInsensitiveName = caseInsensitiveName;
        this.setAggregatorAggregator = aggregator;
    }
}
