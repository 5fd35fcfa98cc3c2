package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.util.FormatSettings;

import java.util.List;
import java.util.Map;

/**
 * Reads the id of a campaign for the campaign field of a report ({@link CampaignFactory}), as
 * {@link CampaignFieldReader} reads the agency id for the agency field.
 */
class CampaignItemImpl implements ItemBase {

    private final CampaignItem item;
    private final CampaignInfo campaign;

    CampaignItemImpl(CampaignItem item, CampaignInfo campaign) {
        this.item = item;
        this.campaign = campaign;
    }

    @Override
    public Object readValue(List<Map<String, String>> rows, int rowIndex, FormatSettings settings) throws Exception {
        return String.valueOf(campaign.getID());
    }
}
