package com.quarelia.ent;

import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The addresses that the web server serves on (its status panel counts them, the mobile web app lists them).
 */
public class ServingSet {

	private final List<Resource> addresses;

	public ServingSet(final List<Resource> addresses) {
		this.addresses = addresses == null ? Collections.<Resource>emptyList() : new ArrayList<>(addresses);
	}

	/** The number of addresses. */
	public int getCount() {
		return addresses.size();
	}

	/** The addresses, in the order the server gives them. */
	public List<Resource> getAddresses() {
		return Collections.unmodifiableList(addresses);
	}

	/** The first address served over http, or null where there is none. */
	public Resource getHttpAddress() {
		for (final Resource address : addresses) {
			if (address != null && address.getUrl() != null && "http".equals(address.getUrl().getProtocol())) {
				return address;
			}
		}
		return null;
	}
}
