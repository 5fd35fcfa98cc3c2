package com.quarelia.datamodel;

public interface CampaignReportSource extends AdsServiceContract,
    ReportCapability, ScoreSource,
    StatisticsMixin, TypedSource,
    AiCall<PairedSpan>, DoubleTransform {

    /** The number of observations that the source's data holds. */
    long getTotalCount();
}
