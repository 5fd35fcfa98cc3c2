/*
 * Supplies campaign items that read the status field of a CampaignInfo; createItem ignores the
 * label it receives.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;
import com.quarelia.FieldMeta;

class CampaignStatusFactory extends CampaignItem {

	CampaignStatusFactory (final FieldMeta fieldMeta, final String label) {
		super(fieldMeta, label);
	}

	@Override
	ItemBase createItem (final String label, final CampaignInfo campaignInfo) {
		return new CampaignFieldReader(campaignInfo, FieldKind2.CAMPAIGN_STATUS);
	}
}
