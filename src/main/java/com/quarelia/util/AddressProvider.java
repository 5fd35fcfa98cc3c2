package com.quarelia.util;

import com.quarelia.util.res.Resource;

import java.net.NetworkInterface;
import java.util.List;

public interface AddressProvider {

	void stop() throws Exception;

	void start3() throws Exception;

	default Resource getAddress() {
		return findAddress(false);
	}

	Resource findAddress(boolean orLocal);

	List<Resource> listAddresses();

	boolean isActive();

	boolean isReady();

	/** The server that this provider has started: the provider itself while it is active, else null. */
	default Object getStartedServer() {
		return isActive() ? this : null;
	}

	Integer getPort();

	Integer getTimeout();

	List<Pair3<Resource, NetworkInterface>> listInterfaceAddresses();

}
