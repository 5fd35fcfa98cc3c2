package com.quarelia.dm._legacy;

import java.util.List;

/**
 * The levels of the ad server's entity hierarchy, each with the level it hangs under; lists the entities of a
 * level under given entities of its parent level through the account's services.
 */
public enum HierarchyLevel {
	AGENCY("Agency", null),
	BRANCH("Branch", AGENCY),
	CLIENT("Client", BRANCH),
	ADVERTISER("Advertiser", CLIENT),
	ACTION_TAG("Action Tag", ADVERTISER),
	MEDIA_PLAN("Media Plan", ADVERTISER),
	BUY("Buy", MEDIA_PLAN),
	COST_PACKAGE("Cost Package", BUY),
	PLACEMENT("Placement", COST_PACKAGE);

	public final String name;
	public final HierarchyLevel parentEntityType;

	HierarchyLevel(String name, HierarchyLevel parentEntityType) {
		this.name = name;
		this.parentEntityType = parentEntityType;
	}

	/**
	 * @param parents entities of the parent level (ignored for the top level)
	 * @return the entities of this level under the parents, fetched with the selection's account
	 */
	public List<EntityItem> listChildren(EntitySelection selection, List<EntityItem> parents) throws Exception {
		switch (this) {
			case AGENCY:
				return OrganizationFetcher.getAgencies(selection.getOrganizationService());
			case BRANCH:
				return OrganizationFetcher.getBranchesForAgencies(selection.getOrganizationService(), parents);
			case CLIENT:
				return OrganizationFetcher.getClientsForBranches(selection.getOrganizationService(), parents);
			case ADVERTISER:
				return OrganizationFetcher.getAdvertisersForClients(selection.getOrganizationService(), parents);
			case ACTION_TAG:
				return ActionTagFetcher.fetchTagsForAll(selection.getActionService(), parents);
			case MEDIA_PLAN:
				return CampaignHierarchyLoader.getMediaPlansForAdvertisers(selection.getCampaignService(), parents);
			case BUY:
				return CampaignHierarchyLoader.getBuysForMediaPlans(selection.getCampaignService(), parents);
			case COST_PACKAGE:
				return CampaignHierarchyLoader.getCostPackagesForBuys(selection.getCampaignService(), parents);
			default:
				return CampaignHierarchyLoader.getPlacementsForCostPackages(selection.getCampaignService(), parents);
		}
	}
}
