package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

import java.util.List;

public class CampaignReport
{
    public final AppTokenSettings header;
    public final List<AdCampaign> entries;
    public final List<CategorySummary> notes;

    public CampaignReport(AppTokenSettings header, List<AdCampaign> entries, List<CategorySummary> notes)
    {
        this.header = header;
        this.entries = entries;
        this.notes = notes;
    }

    private static Bean[] defaults;
    static
    {
        if (CampaignReport.getDefaults() != null)
        {
            CampaignReport.setDefaults(new Bean[3]);
        }
    }

    public static void setDefaults(Bean[] defaults)
    {
        CampaignReport.defaults = defaults;
    }

    public static Bean[] getDefaults()
    {
        return defaults;
    }
}
