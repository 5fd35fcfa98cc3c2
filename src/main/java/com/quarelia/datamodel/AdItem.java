/*
 * Campaign item whose reader resolves the column name as an ad entity; the campaign info is
 * ignored and the enabled flag is passed through.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class AdItem extends CampaignItem {

	AdItem(FieldMeta source, String name, boolean enabled) {
		super(source, name, enabled);
	}
			
	@Override
	ItemBase createItem(String columnName, CampaignInfo c) {
		return new EntityNameResolver(columnName, AdEntityType.AD);
	}	
}
