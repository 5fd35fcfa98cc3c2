package com.quarelia.datamodel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import com.quarelia.dm._legacy.AdInfoRecord;
import com.quarelia.dm._legacy.DefaultSettings;

/** The Sizmek ads with the given ids, from the ad service (DefaultSettings.getAds, which asks for them shallow). */
final class AdQueries {

	private AdQueries() {
	}

	static List<AdInfoRecord> getAds(String authToken, int[] ids, boolean deep) throws RemoteException, ServiceException {
		final List<Integer> list = new ArrayList<>(ids.length);
		for (int id : ids) {
			list.add(id);
		}
		return DefaultSettings.getAds(authToken, list);
	}
}
