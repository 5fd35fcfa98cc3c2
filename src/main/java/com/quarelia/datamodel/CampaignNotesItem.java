/*
 * Campaign item whose reader always takes the campaign notes field from the given campaign info;
 * the column name is unused.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class CampaignNotesItem extends CampaignItem {

	CampaignNotesItem(FieldMeta source, String name) {
		super(source, name);
	}
			
	@Override
	ItemBase createItem(String columnName, CampaignInfo c) {
		return new CampaignFieldReader(c, FieldKind2.CAMPAIGN_NOTES);
	}	
}
