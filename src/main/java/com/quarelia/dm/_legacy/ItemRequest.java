package com.quarelia.dm._legacy;

import java.util.List;

/**
 * What an {@link ItemListPanel} loads the layers for: the services chosen and the parameter of the connection.
 */
public class ItemRequest {

	public final QueryParameter parameter;
	public final List<ResourceLink> links;

	public ItemRequest(QueryParameter parameter, List<ResourceLink> links) {
		this.parameter = parameter;
		this.links = links;
	}
}
