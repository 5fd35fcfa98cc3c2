package com.quarelia.dm._legacy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.rpc.ServiceException;

public interface RemoteListing<E extends NamedItem2> {

	/** The advertisers of the given ids, out of the account's advertisers ({@link DefaultSettings#getAdvertisers(String)}). */
	RemoteListing<Advertiser> Advertiser = (tok, ids) -> {
		final List<Advertiser> result = new ArrayList<Advertiser>();
		for (Advertiser item : DefaultSettings.getAdvertisers(tok)) {
			if (ids.contains(item.id)) {
				result.add(item);
			}
		}
		return result;
	};

	/** The countries of the given ids, out of the ad server's countries ({@link SizmekCountries#getCountries(String)}). */
	RemoteListing<NamedItem2> Country = (tok, ids) -> {
		final List<NamedItem2> result = new ArrayList<NamedItem2>();
		for (NamedItem2 item : SizmekCountries.getCountries(tok)) {
			if (ids.contains(item.id)) {
				result.add(item);
			}
		}
		return result;
	};

	public abstract List<E> listByIds(String tok, Collection<Integer> ids) throws RemoteException, ServiceException;
}
