/*
 * Supplies campaign items: each created item is a CampaignItemImpl built from this factory and the
 * seed campaign, and the id argument is not used.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class CampaignFactory extends CampaignItem {
    CampaignFactory(FieldMeta meta, String valueName) {
        super(meta, valueName);
    }

    @Override
    ItemBase createItem(String id, CampaignInfo seed) {
        return new CampaignItemImpl(this, seed);
    }
}
