package com.quarelia.entity;

import java.util.Collections;
import java.util.List;

/**
 * The AI clients that the MCP integration can allow by name (McpAllowedClientRuntime.client),
 * each with the client ids and callback addresses it is known by; OTHER is one not on the list,
 * which names its own id.
 */
public enum ConfigurableSetting {
	CLAUDE_CODE(Collections.emptyList(), Collections.emptyList()),
	OTHER(Collections.emptyList(), Collections.emptyList());

	public final List<String> clientIds;
	public final List<String> redirectUris;


	ConfigurableSetting(List<String> clientIds, List<String> redirectUris) {
		this.clientIds = clientIds;
		this.redirectUris = redirectUris;
	}

	public static int stopFlag() {
		// nothing in this program sets this flag: it reads as unset
		return 0;
	}
}
