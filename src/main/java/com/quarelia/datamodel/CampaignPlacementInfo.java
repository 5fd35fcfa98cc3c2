/*
 * Campaign item whose createItem ignores its name argument and returns a CampaignFieldReader over
 * the campaign's TOTAL_PLACEMENTS field.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;

class CampaignPlacementInfo extends CampaignItem{
    CampaignPlacementInfo(com.quarelia.FieldMeta d, String name) {
        super(d, name);
    }

    @Override
    ItemBase createItem(String name, CampaignInfo c) {
        return new CampaignFieldReader(c, FieldKind2.TOTAL_PLACEMENTS);
    }
}
