/*
 * Campaign item whose reader always takes the count of placements with unlimited booked
 * impressions from the given campaign info.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class TotalPlacementsItem extends CampaignItem {

	TotalPlacementsItem(FieldMeta source, String name) {
		super(source, name);
	}
			
	@Override
	ItemBase createItem(String columnName, CampaignInfo c) {
		return new CampaignFieldReader(c, FieldKind2.TOTAL_PLACEMENTS_WITH_UNLIMITED_BOOKED_IMPRESSIONS);
	}	
}
