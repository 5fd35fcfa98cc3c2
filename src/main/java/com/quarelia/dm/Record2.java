package com.quarelia.dm;

import com.quarelia.bean.restapi.ArrayCache;
import com.quarelia.bean.restapi.ChoiceMeta;
import com.quarelia.bean.restapi.ChoiceProvider;
import com.quarelia.datamodel.ApiClient;
import com.quarelia.datamodel.FlashtalkingOptions;
import com.quarelia.datamodel.PeriodSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The campaigns of the connected Flashtalking account that a Flashtalking block may report on
 * ({@link FlashtalkingOptions#campaigns}, choices "FlashtalkingCampaigns"): each by its code, shown by its display name.
 */
public class Record2 extends ChoiceProvider<FlashtalkingOptions> {

    public static final String CAMPAIGNS_NAME = "FlashtalkingCampaigns";
    public static final Record2 INSTANCE = new Record2();

    private Record2() {}

    @Override
    public String getKey() {
        return CAMPAIGNS_NAME;
    }

    @Override
    public boolean isCacheable() {
        return true;
    }

    @Override
    public List<ChoiceMeta> fetchChoices(FlashtalkingOptions options, String query, Locale locale) throws Exception {
        final List<ChoiceMeta> result = new ArrayList<ChoiceMeta>();
        for (PeriodSummary campaign : ApiClient.listAll(options.connectionOptions)) {
            result.add(ChoiceMeta.of(campaign.code, campaign.getDisplayName(), null));
        }
        return result;
    }

    @Override
    public ArrayCache getCachePolicy() {
        return ArrayCache.HOURLY;
    }
}
