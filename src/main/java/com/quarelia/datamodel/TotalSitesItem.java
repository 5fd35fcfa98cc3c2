/*
 * Campaign item whose reader always takes the total sites field from the given campaign info; the
 * column name is unused.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

/**
 * Item constant for total sites.
 */
class TotalSitesItem extends CampaignItem {

	TotalSitesItem(FieldMeta source, String name) {
		super(source, name);
	}
			
	@Override
	ItemBase createItem(String columnName, CampaignInfo c) {
		return new CampaignFieldReader(c, FieldKind2.TOTAL_SITES);
	}	
}
