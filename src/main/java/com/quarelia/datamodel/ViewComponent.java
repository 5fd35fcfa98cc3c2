/*
 * Gathers campaign details from a remote campaign service for a session key, by campaign id, by
 * advertiser or by agency. Each public method starts a new list and fills it from a
 * DefaultSettings lookup; each Campaign3 the lookup returns adds only its details to the list. The
 * lookups' RemoteException and ServiceException pass straight to the caller, so a failure partway
 * through a loop returns no partial list. getCampaignsForAdvertisers and loadByAdvertiserIds do
 * the same work, and loadByAgency hands off to getCampaignsForAgency.
 */
package com.quarelia.datamodel;

import com.eyeblaster.api.V1.DataContracts.CampaignInfo;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import com.quarelia.dm._legacy.Campaign3;
import com.quarelia.dm._legacy.DefaultSettings;

/**
 * The Sizmek campaign look-ups of the Sizmek report sources ({@link CampaignPerformanceReportHandler},
 * {@link CampaignReportSource2}): the campaigns of given ids, advertisers or an agency, through the Sizmek campaign
 * service ({@link DefaultSettings}).
 */
public class ViewComponent {

	public static List<CampaignInfo> getCampaignsForAdvertisers(String sessionKey, int[] advertiserIds, boolean deep)
			throws RemoteException, ServiceException {
		final List<CampaignInfo> campaigns = new ArrayList<>();
		// Campaigns are appended advertiser by advertiser, in the order of the ids; an empty array
		// gives an empty list, and a repeated id is looked up and appended again.
		for (final int id : advertiserIds)
			addAll(campaigns, DefaultSettings.getCampaignsByAdvertiser(sessionKey, id, deep));
		return campaigns;
	}

	public static List<CampaignInfo> getCampaignsForAgency(String sessionKey, int agencyId, boolean deep)
			throws RemoteException, ServiceException {
		final List<CampaignInfo> campaigns = new ArrayList<>();
		addAll(campaigns, DefaultSettings.getCampaignsByAgency(sessionKey, agencyId, deep));
		return campaigns;
	}

	public static List<CampaignInfo> loadByCampaignIds(String sessionKey, int[] campaignIds, boolean deep)
			throws RemoteException, ServiceException {
		final List<CampaignInfo> campaigns = new ArrayList<>();
		for (final int id : campaignIds) {
			final Campaign3 campaign = DefaultSettings.getCampaign(sessionKey, id, deep);
			// A null lookup result is skipped, so the list can be shorter than the ids and its
			// positions need not match them.
			if (campaign != null)
				campaigns.add(campaign.details);
		}
		return campaigns;
	}

	public static List<CampaignInfo> loadByAdvertiserIds(String sessionKey, int[] advertiserIds, boolean deep)
			throws RemoteException, ServiceException {
		final List<CampaignInfo> campaigns = new ArrayList<>();
		for (final int id : advertiserIds)
			addAll(campaigns, DefaultSettings.getCampaignsByAdvertiser(sessionKey, id, deep));
		return campaigns;
	}

	public static List<CampaignInfo> loadByAgency(String sessionKey, int agencyId, boolean deep)
			throws RemoteException, ServiceException {
		return getCampaignsForAgency(sessionKey, agencyId, deep);
	}

	/**
	 * Keeps the order in which found lists the campaigns, appending after what the list already
	 * holds.
	 */
	private static void addAll(List<CampaignInfo> campaigns, List<Campaign3> found) {
		for (final Campaign3 campaign : found)
			campaigns.add(campaign.details);
	}
}
