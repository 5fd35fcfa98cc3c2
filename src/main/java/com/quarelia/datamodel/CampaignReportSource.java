package com.quarelia.datamodel;

public interface CampaignReportSource extends AdsServiceContract,
    ReportCapability, ScoreSource,
    StatisticsMixin, TypedSource,
    AiCall<PairedSpan>, DoubleTransform {
}
