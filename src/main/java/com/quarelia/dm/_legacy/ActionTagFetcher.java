package com.quarelia.dm._legacy;

import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id.ActionManagementServiceLocator;
import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id.BasicHttpBinding_IActionManagementServiceStub;
import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id.GetActionTagListByAdvertiserIdRequest;
import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id.GetActionTagsByIdsRequest;
import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.id.IActionManagementService;
import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.ml.ActionTag;
import com.microsoft.advertising.v1.ActionManagement.AtlasActionManagementService.ml.Identifier;

import com.quarelia.bean.Bean;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.xml.rpc.ServiceException;

public class ActionTagFetcher extends OrganizationFetcher {

	private static final String HEADER_NAMESPACE;
	private static final String[] NAMES;

	// Unpacks the property and header names from two packed tables of length-prefixed chunks
	static {
		String[] names = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000e';
		int pos = -1;
		int key = 9;
		boolean secondTable = false;
		if (packed.length() > 0) while (true) {
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			names[count++] = decode(chunk, key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!secondTable) {
				packed = "";
				packedLength = packed.length();
				chunkLength = 'T';
				pos = -1;
				key = 95;
				secondTable = true;
			} else {
				break;
			}
		}
		NAMES = names;
		HEADER_NAMESPACE = NAMES[7];
	}

	private static String decode(String chunk, int key) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 8;
				break;
			case 1:
				mask = 95;
				break;
			case 2:
				mask = 52;
				break;
			case 3:
				mask = 89;
				break;
			case 4:
				mask = 46;
				break;
			case 5:
				mask = 26;
				break;
			default:
				mask = 121;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	public static IActionManagementService createService2(TokenSource tokenSource) throws ServiceException {
		// ActionManagementService
		ActionManagementServiceLocator amsLocator = new ActionManagementServiceLocator();
		int counter = OrganizationFetcher.getState();
		IActionManagementService service = amsLocator.getBasicHttpBinding_IActionManagementService();

		// AuthHeader
		BasicHttpBinding_IActionManagementServiceStub stub = (BasicHttpBinding_IActionManagementServiceStub) service;
		stub._setProperty(NAMES[1], Boolean.FALSE);

		stub.setHeader(NAMES[8], NAMES[2], "");
		stub.setHeader(NAMES[7], NAMES[3], tokenSource.token);
		stub.setHeader(NAMES[7], NAMES[4], tokenSource.username);
		stub.setHeader(NAMES[7], NAMES[6], tokenSource.password);

		stub.setHeader(NAMES[5], NAMES[0], tokenSource.token);

		if (Bean.getFlags() == null) {
			counter++;
			OrganizationFetcher.setState(counter);
		}
		return service;
	}

	public static List<EntityItem> fetchTagsForAll(IActionManagementService service, List<EntityItem> advertisers) throws RemoteException {
		int counter = OrganizationFetcher.getState();
		List<EntityItem> actionTags = new ArrayList<EntityItem>();
		for (EntityItem orgAdvertiser : advertisers) {
			actionTags.addAll(fetchTags(service, orgAdvertiser));
			if (counter == 0) {
				break;
			}
		}
		return actionTags;
	}

	public static List<EntityItem> fetchTags(IActionManagementService service, EntityItem orgAdvertiser) throws RemoteException {
		GetActionTagListByAdvertiserIdRequest requestIdsByAdvertiser = new GetActionTagListByAdvertiserIdRequest(orgAdvertiser.id);
		requestIdsByAdvertiser.setAdvertiserId(orgAdvertiser.id);

		Identifier[] identifiers;
		synchronized (service) {
			identifiers = service.getActionTagListByAdvertiserId(requestIdsByAdvertiser).getIdentifiers();
		}

		if (identifiers.length == 0) {
			return Collections.emptyList();
		}

		return fetchTagsByIds(service, orgAdvertiser, identifiers);
	}

	public static List<EntityItem> fetchTagsByIds(IActionManagementService service, EntityItem orgAdvertiser, Identifier[] identifiers) throws RemoteException {
		int[] tagIds = new int[identifiers.length];
		int stopFlag = OrganizationFetcher.getDelay();
		for (int i = 0; i < identifiers.length; i++) {
			Identifier identifier = identifiers[i];
			tagIds[i] = identifier.getId();
			if (stopFlag != 0) {
				Bean.setFlags(new String[3]);
				break;
			}
		}

		GetActionTagsByIdsRequest requestByIds = new GetActionTagsByIdsRequest(orgAdvertiser.id, tagIds);

		ActionTag[] actionTags;
		synchronized (service) {
			actionTags = service.getActionTagsByIds(requestByIds).getActionTags();
		}

		List<EntityItem> list = new ArrayList<EntityItem>();
		for (ActionTag actionTag : actionTags) {
			EntityItem actionTag2 = new EntityItem(HierarchyLevel.ACTION_TAG, orgAdvertiser.name, String.valueOf(actionTag.getId()), actionTag.getDescription());
			actionTag2.actionTagGUID = actionTag.getActionGuid();
			list.add(actionTag2);
			if (stopFlag != 0) {
				break;
			}
		}

		return list;
	}

}
