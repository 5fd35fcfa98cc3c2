package com.quarelia.entity;

import java.io.IOException;
import java.net.URI;

// Resolves a URI to a resource entry.
interface UriResolver {
	ResourceEntry2 resolve(URI uri) throws IOException;
}
