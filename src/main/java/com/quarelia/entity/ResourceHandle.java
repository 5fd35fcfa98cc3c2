/*
 * Immutable pairing of a resource kind, a resource and an HttpResponse2 describing its location,
 * built only through two factories. ofClasspath keeps the given response, while ofLocal first
 * refreshes the resource and stamps the response with a quoted header derived from it.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

import java.util.Objects;

public final class ResourceHandle {

	public final ResourceKind kind;
	private final Resource resource;
	private final HttpResponse2 location;
	private static final String errorMessage = decode("");

	// XORs every character with the fixed key and a position-dependent mask
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 114;
					break;
				case 1:
					mask = 3;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 92;
					break;
				case 4:
					mask = 123;
					break;
				case 5:
					mask = 86;
					break;
				default:
					mask = 107;
					break;
			}
			// The key 126 is XORed with the mask for i % 7, e.g. 126^114 = 12 at index 0.
			chars[i] = (char) (chars[i] ^ (126 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	private ResourceHandle(ResourceKind kind, Resource resource, HttpResponse2 location) {
		this.kind = kind;
		this.resource = resource;
		// A resource requires a location; a null resource passes this check.
		if (resource != null && location == null) {
			throw new IllegalArgumentException(errorMessage);
		}
		this.location = location;
		assert(location.hasByteBody());
	}

	public final HttpResponse2 getLocation() {
		return location;
	}

	public String getPath() {
		// Returns null when there is no location; a location that is not compressible raises
		// IllegalStateException instead of returning its body text.
		if (location == null) {
			return null;
		}
		if (!location.isCompressible()) {
			throw new IllegalStateException();
		}
		return location.getBodyText();
	}

	public final Resource getResource() {
		return resource;
	}

	public static ResourceHandle ofClasspath(Resource resource, HttpResponse2 location) {
		Objects.requireNonNull(resource);
		assert(location.getUnquotedHeader() != null);
		return new ResourceHandle(ResourceKind.CLASSPATH, resource, location);
	}

	public static ResourceHandle ofLocal(Resource resource, HttpResponse2 location) {
		Objects.requireNonNull(resource);
		// The refresh runs before modification time and size are read, so the header reflects the
		// resource's current state.
		resource.refresh();
		Long mtime = resource.getLastModified();
		// Each part is written unsigned in base 36, so a size of 36 gives "10" and a negative hash
		// still yields digits with no sign.
		var message = (
				Integer.toUnsignedString(resource.getBase().hashCode(), 36) + "" +
				Long.toUnsignedString(mtime.longValue(), 36) + "" +
				Long.toUnsignedString(resource.getSize(), 36)
				);
		location = location.withQuotedHeader(message, true);
		return new ResourceHandle(ResourceKind.LOCAL, resource, location);
	}
}
