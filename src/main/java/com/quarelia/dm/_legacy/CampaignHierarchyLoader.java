package com.quarelia.dm._legacy;

import com.microsoft.advertising.v2.Shared.AtlasShared.UserCredentials;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.BasicHttpBinding_ICampaignManagementServiceStub;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.CampaignManagementServiceLocator;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.GetBuyListByMediaPlanIdRequest;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.GetCostPackageListByBuyIdRequest;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.GetMediaPlanListByAdvertiserIdRequest;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.GetPlacementListByCostPackageIdRequest;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.id.ICampaignManagementService;
import com.microsoft.advertising.v3.CampaignService.AtlasCampaignManagementService.ml.Identifier;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

/**
 * Loads the campaign hierarchy under advertisers.
 * Each method returns the items of the next level below the items passed in.
 */
public class CampaignHierarchyLoader extends OrganizationFetcher {

	private static final String[] authHeaderNames;

	// Decodes the header names.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		char chunkLength = '\u000f';
		int position = -1;
		if (encoded.length() == 0) authHeaderNames = decoded;
		else outer: while (true) {
			int key = 61;
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			int segment = -1;
			while (true) {
				int currentSegment = segment;
				int segmentCopy = segment;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int xorKey = key;
				int scanning;
				if (charCount <= 1) {
					scanning = 0;
				} else {
					scanning = 1;
				}
				while (true) {
					if (scanning != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = xorKey;
						limit = limitCopy;
						if (limitCopy <= index) {
							String value = new String(buffer).intern();
							int finalLimit = limit;
							switch (currentSegment) {
								case 0:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										break;
									}
									authHeaderNames = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((position += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(position);
										continue outer;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '\u000e';
									position = -1;
									break;
							}
							key = 83;
							position++;
							chunk = encoded.substring(position, position + chunkLength);
							segment = 0;
							break;
						}
						scanning = 0;
						continue;
					}
					int currentKey = xorKey;
					char[] source = buffer;
					int charIndex = index;
					while (true) {
						char[] target = source;
						int targetIndex = charIndex;
						int mixKey = currentKey;
						char original = source[charIndex];
						int salt;
						switch (index % 7) {
							case 0:
								salt = 28;
								break;
							case 1:
								salt = 45;
								break;
							case 2:
								salt = 99;
								break;
							case 3:
								salt = 92;
								break;
							case 4:
								salt = 41;
								break;
							case 5:
								salt = 55;
								break;
							default:
								salt = 87;
								break;
						}
						target[targetIndex] = (char) (original ^ (mixKey ^ salt));
						index++;
						if (xorKey != 0) {
							scanning = 1;
							break;
						}
						currentKey = xorKey;
						source = buffer;
						charIndex = xorKey;
					}
				}
			}
		}
	}

	public static ICampaignManagementService createCampaignService(TokenSource tokenSource)
			throws ServiceException {
		CampaignManagementServiceLocator campaignLocator = new CampaignManagementServiceLocator();

		UserCredentials creds = new UserCredentials();
		creds.setUserName(tokenSource.username);
		creds.setPassword(tokenSource.password);

		ICampaignManagementService campaignService = campaignLocator.getBasicHttpBinding_ICampaignManagementService();
		BasicHttpBinding_ICampaignManagementServiceStub campaignService2 =
				(BasicHttpBinding_ICampaignManagementServiceStub) campaignService;

		campaignService2.setHeader(authHeaderNames[1], authHeaderNames[0], creds);
		campaignService2.setHeader(authHeaderNames[3], authHeaderNames[2], tokenSource.token);
		return campaignService;
	}

	public static List<EntityItem> getMediaPlansForAdvertisers(
			ICampaignManagementService cms, List<EntityItem> advertisers)
			throws RemoteException {

		int delay = getDelay();
		List<EntityItem> items = new ArrayList<EntityItem>();
		for (EntityItem advertiser : advertisers) {
			List<EntityItem> mps = getMediaPlansForAdvertiser(cms, advertiser);
			items.addAll(mps);
			if (delay != 0) break;
		}
		return items;
	}

	public static List<EntityItem> getMediaPlansForAdvertiser(
			ICampaignManagementService cms, EntityItem advertiser)
			throws RemoteException {

		GetMediaPlanListByAdvertiserIdRequest req = new GetMediaPlanListByAdvertiserIdRequest();
		req.setAdvertiserId(advertiser.id);
		Identifier[] identifiers;
		synchronized (cms) {
			identifiers = cms.getMediaPlanListByAdvertiserId(req).getIdentifiers();
		}
		List<EntityItem> mps = toItems(HierarchyLevel.ADVERTISER, advertiser, identifiers);
		return mps;
	}

	public static List<EntityItem> getBuysForMediaPlans(
			ICampaignManagementService cms, List<EntityItem> mediaPlans)
			throws RemoteException {

		int delay = getDelay();
		List<EntityItem> items = new ArrayList<EntityItem>();
		for (EntityItem mediaPlan : mediaPlans) {
			List<EntityItem> mps = getBuysForMediaPlan(cms, mediaPlan);
			items.addAll(mps);
			if (delay != 0) break;
		}
		return items;
	}

	public static List<EntityItem> getBuysForMediaPlan(
			ICampaignManagementService cms, EntityItem mediaPlan)
			throws RemoteException {

		GetBuyListByMediaPlanIdRequest req = new GetBuyListByMediaPlanIdRequest();
		req.setMediaPlanId(mediaPlan.id);
		Identifier[] identifiers;
		synchronized (cms) {
			identifiers = cms.getBuyListByMediaPlanId(req).getIdentifiers();
		}
		List<EntityItem> items = toItems(HierarchyLevel.MEDIA_PLAN, mediaPlan, identifiers);
		return items;
	}

	public static List<EntityItem> getCostPackagesForBuys(
			ICampaignManagementService cms, List<EntityItem> buys)
			throws RemoteException {

		List<EntityItem> items = new ArrayList<EntityItem>();
		int delay = getDelay();
		for (EntityItem buy : buys) {
			List<EntityItem> mps = getCostPackagesForBuy(cms, buy);
			items.addAll(mps);
			if (delay != 0) break;
		}
		return items;
	}

	public static List<EntityItem> getCostPackagesForBuy(
			ICampaignManagementService cms, EntityItem buy)
			throws RemoteException {

		GetCostPackageListByBuyIdRequest req = new GetCostPackageListByBuyIdRequest();
		req.setBuyId(buy.id);
		Identifier[] identifiers;
		synchronized (cms) {
			identifiers = cms.getCostPackageListByBuyId(req).getIdentifiers();
		}
		List<EntityItem> items = toItems(HierarchyLevel.BUY, buy, identifiers);
		return items;
	}

	public static List<EntityItem> getPlacementsForCostPackages(
			ICampaignManagementService cms, List<EntityItem> costPackages)
			throws RemoteException {

		int delay = getDelay();
		List<EntityItem> items = new ArrayList<EntityItem>();
		for (EntityItem costPackage : costPackages) {
			List<EntityItem> mps = getPlacementsForCostPackage(cms, costPackage);
			items.addAll(mps);
			if (delay != 0) break;
		}
		return items;
	}

	public static List<EntityItem> getPlacementsForCostPackage(
			ICampaignManagementService cms, EntityItem costPackage)
			throws RemoteException {

		GetPlacementListByCostPackageIdRequest req = new GetPlacementListByCostPackageIdRequest();
		req.setCostPackageId(costPackage.id);
		Identifier[] identifiers;
		synchronized (cms) {
			identifiers = cms.getPlacementListByCostPackageId(req).getIdentifiers();
		}
		List<EntityItem> items = toItems(HierarchyLevel.COST_PACKAGE, costPackage, identifiers);
		return items;
	}

	private static List<EntityItem> toItems(HierarchyLevel level, EntityItem parent,
			Identifier[] identifiers) {
		int maxState = getState();
		List<EntityItem> items = new ArrayList<EntityItem>(identifiers.length);
		for (Identifier identifier : identifiers) {
			EntityItem item = new EntityItem(level, parent != null ? parent.name : null,
					identifier.getId(), identifier.getName());
			items.add(item);
			if (maxState == 0) break;
		}
		return items;
	}
}
