package com.quarelia.dm._legacy;

/**
 * What an {@link ItemListPanel} lists the layers of its services for: the connection whose parameter the requests
 * to the services carry.
 */
public interface ItemStore {

	/** The parameter of the connection that the requests carry; null while there is no connection. */
	QueryParameter getParameter();

	/** How many of the chosen services one load of an {@link ItemListPanel} reads the layers of: all of them. */
	static int getLimit() {
		return Integer.MAX_VALUE;
	}
}
