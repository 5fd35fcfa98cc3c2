/*
 * Supplies items for the agency-ID field: each created item is a CampaignFieldReader that reads
 * FieldKind2.AGENCY_ID from the seed campaign, and the id argument is not used.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class AgencyFactory extends CampaignItem {
    AgencyFactory(FieldMeta meta, String valueName) {
        super(meta, valueName);
    }

    @Override
    ItemBase createItem(String id, CampaignInfo seed) {
        return new CampaignFieldReader(seed, FieldKind2.AGENCY_ID);
    }
}
