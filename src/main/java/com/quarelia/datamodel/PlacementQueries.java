/*
 * Turns an array of placement ids into the boxed list that DefaultSettings.getPlacements takes,
 * and passes the token and that list to it unchanged.
 */
package com.quarelia.datamodel;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.rpc.ServiceException;

import com.quarelia.dm._legacy.DefaultSettings;
import com.quarelia.dm._legacy.PlacementItem;

/** The Sizmek placements with the given ids, from the placement service (DefaultSettings.getPlacements). */
final class PlacementQueries {

	private PlacementQueries() {
	}

	static List<PlacementItem> getPlacements(String authToken, int[] ids) throws RemoteException, ServiceException {
		// An empty array gives an empty list; a null array throws NullPointerException here.
		final List<Integer> list = new ArrayList<>(ids.length);
		for (int id : ids) {
			list.add(id);
		}
		return DefaultSettings.getPlacements(authToken, list);
	}
}
