/*
 * Holds one account's login and builds its organization, action-management and campaign service
 * clients lazily, each on its first request. Later calls return the same client. Every getter is
 * synchronized on this object, so concurrent callers build each client at most once.
 */
package com.quarelia.dm._legacy;

import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id.IActionManagementService;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.ICampaignManagementService;
import com.microsoft.advertising.v3.OrganizationService.AtlasOrganizationService.id.IOrganizationService;

import javax.xml.rpc.ServiceException;

/**
 * The account whose entities an {@link AbstractEntityPanel} lists: its login, and the services made from it
 * once and then shared by the levels of the hierarchy.
 */
public class EntitySelection {

	/**
	 * The login that all three services are created from; it is fixed for this object's life.
	 */
	public final TokenSource tokenSource;

	/**
	 * Each field stays null until its getter succeeds; if creation throws ServiceException, it
	 * stays null and the next call tries again.
	 */
	private IOrganizationService organizationService;
	private IActionManagementService actionService;
	private ICampaignManagementService campaignService;

	public EntitySelection(TokenSource tokenSource) {
		this.tokenSource = tokenSource;
	}

	public synchronized IOrganizationService getOrganizationService() throws ServiceException {
		if (organizationService == null)
			organizationService = OrganizationFetcher.createService(tokenSource);
		return organizationService;
	}

	public synchronized IActionManagementService getActionService() throws ServiceException {
		if (actionService == null)
			actionService = ActionTagFetcher.createService2(tokenSource);
		return actionService;
	}

	public synchronized ICampaignManagementService getCampaignService() throws ServiceException {
		if (campaignService == null)
			campaignService = CampaignHierarchyLoader.createCampaignService(tokenSource);
		return campaignService;
	}
}
