/*
 * Campaign item whose reader always takes the agency name field from the given campaign info; the
 * column name is unused.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class AgencyNameItem extends CampaignItem {

	AgencyNameItem(FieldMeta source, String name) {
		super(source, name);
	}
			
	@Override
	ItemBase createItem(String columnName, CampaignInfo c) {
		return new CampaignFieldReader(c, FieldKind2.AGENCY_NAME);
	}	
}
