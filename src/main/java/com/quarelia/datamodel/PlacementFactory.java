/*
 * Supplies placement items: each created item is an EntityNameResolver for the given id with type
 * PLACEMENT. The seed campaign is not used, and the optimise flag is passed to CampaignItem.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class PlacementFactory extends CampaignItem {
    PlacementFactory(FieldMeta meta, String valueName, boolean optimise) {
        super(meta, valueName, optimise);
    }

    @Override
    ItemBase createItem(String id, CampaignInfo seed) {
        return new EntityNameResolver(id, AdEntityType.PLACEMENT);
    }
}
