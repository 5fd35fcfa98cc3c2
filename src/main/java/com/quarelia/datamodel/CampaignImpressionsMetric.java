package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class CampaignImpressionsMetric extends CampaignItem
{

    CampaignImpressionsMetric(FieldMeta meta, String name)
    {
        super(meta, name);
    }

    /**
     * Creates a value of this type (impressions) for a specific campaign.
     */
    @Override
    ItemBase createItem(String collectionId, CampaignInfo s)
    {
        return new CampaignFieldReader(s, FieldKind2.ACTUAL_IMPRESSIONS);
    }

}
