package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;

/** The index of the users connected to a document (ConnectedUsersIndexer): each client's mode by name, and each user once. */
public class IndexRegistry {

	/** The access mode of each client, by the client's name. */
	public final Map<String, AccessMode> namedEntries = new LinkedHashMap<String, AccessMode>();

	/** The connected users by identity, each with the number of its sessions. */
	public final Map<Identity, ConnectedUserSettings> entriesByKey = new LinkedHashMap<Identity, ConnectedUserSettings>();
}
