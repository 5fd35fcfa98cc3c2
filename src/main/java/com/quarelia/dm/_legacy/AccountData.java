package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

import java.util.List;

/**
 * What an advertiser account holds, as fetched by {@link CriteoReportClient#fetchAccountData}: the connection
 * it was read with, its campaigns and its categories.
 */
public class AccountData
{
    public final ResourceHost header;
    public final List<AdCampaign> labels;
    public final List<CategorySummary> notes;

    public AccountData(ResourceHost header, List<AdCampaign> labels, List<CategorySummary> notes)
    {
        this.header = header;
        this.labels = labels;
        this.notes = notes;
    }

    private static Bean[] defaults;
    static
    {
        if (AccountData.getDefaults() != null)
        {
            AccountData.setDefaults(new Bean[3]);
        }
    }

    public static void setDefaults(Bean[] defaults)
    {
        AccountData.defaults = defaults;
    }

    public static Bean[] getDefaults()
    {
        return defaults;
    }
}
