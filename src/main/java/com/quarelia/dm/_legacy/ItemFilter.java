package com.quarelia.dm._legacy;

import com.quarelia.bean.Bean;

/**
 * Chooses which of the items a remote store lists are kept ({@link OAuthRestClient#listItems}).
 */
public abstract class ItemFilter {

	/** The marker the filters read before their loops; an empty array keeps them going through all entries. */
	private static Bean[] beans = new Bean[0];

	public static Bean[] beans() {
		return beans;
	}

	/** Whether the item is kept. */
	public abstract boolean accepts(RemoteItem item);
}
