package com.quarelia.dm._legacy;

import java.io.IOException;

import org.w3c.dom.Element;

/**
 * Creates {@link ClientConfig}s from the XML descriptions that the server lists.
 */
class ClientConfigParser implements ElementReader<ClientConfig> {

	@Override
	public ClientConfig read(Element element) throws IOException {
		return new ClientConfig(element);
	}
}
