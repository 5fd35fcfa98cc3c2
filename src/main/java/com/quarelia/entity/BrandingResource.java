/*
 * Serves a single resource for requests that isBrandingPath accepts. open first runs the checks in
 * getResource, then requires the resource to exist for the names in ProductRegistry. It then
 * resolves a handle through ResourceResolver3 and returns that handle's location as the response.
 * The cached flag picks how the handle is resolved and whether a shared resource must lie inside
 * the owner. The texts in messages are built once by the static block at class load, and every
 * method reads them by index.
 */
package com.quarelia.entity;

import com.quarelia.ProductRegistry;
import com.quarelia.util.HttpIOException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

@ResourceDescription("get branding resource") @TypeMarker @Exported
public class BrandingResource extends BaseResource {
	private Resource resource;
	private ResourceHandle builder;
	/**
	 * Set once in the constructor. When true, resolution uses the path alone and the containment
	 * check for shared resources is skipped.
	 */
	private final boolean cached;
	private static final String[] messages;

	public BrandingResource(HttpRequest2 httpRequest, Resource resource, ProjectSettings projectSettings, boolean cached) {
		super(httpRequest, projectSettings);
		this.resource = resource;
		this.cached = cached;
	}

	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException, HttpIOException {
		// Going through getResolvedResource means the shared-resource checks can throw before the
		// existence check or any resolution runs.
		final Resource resource = getResolvedResource();
		if (! resource.existsFor(ProductRegistry.names))
			throw new FileNotFoundException(Messages.format(messages[2], resource.getPath()));

		final String name = resource.getPath();
		ResourceResolver3.debugLog(true, messages[5] + name);

		// Kept in a field, so after a successful open the handle stays reachable from this object.
		this.builder = openBuilder();
		final HttpResponse2 response = builder!=null ? builder.getLocation() : null;

		// Covers both a null handle and a handle whose location is null; either one is reported
		// through ProjectLocator.notFound.
		if (response==null)
			throw ProjectLocator.notFound(resource.getPath());

		return response;
	}

	private ResourceHandle openBuilder() throws IOException, FileNotFoundException, HttpIOException {
		return cached
				? ResourceResolver3.resolve(getResolvedResource().getPath(), true, false)
				: ResourceResolver3.resolve(getOwner(), getResolvedResource().getRoot(), getResolvedResource().getPath(), true, false);
	}

	@Override
	public Resource getResource() throws IOException, HttpIOException {
		// Only shared resources are checked here; any other resource is returned as is. The path
		// is lowercased with Locales.DEFAULT, so the text test ignores case.
		if (resource.isShared()) {
			if (resource.getPath().toLowerCase(Locales.DEFAULT).contains(messages[1]))
				throw new HttpIOException(HttpStatus2.CODE_400_BAD_REQUEST, messages[4]);
			else if (! cached) {
				if (! resource.isInside(getOwner()))
					throw new HttpIOException(HttpStatus2.CODE_400_BAD_REQUEST, messages[0]);
			}
		}
		return resource;
	}

	/** The resource that the request names, as {@link #getResource()} checks it. */
	private Resource getResolvedResource() throws IOException, HttpIOException {
		return getResource();
	}

	@Override
	protected Resource getFallbackResource() {
		return null;
	}

	@Override
	public boolean isCacheable() {
		// Always false, so every response from this resource is treated as not cacheable.
		return false;
	}


	/* --- Predicates --- */

	public static boolean isBrandingRequest(HttpRequest2 httpRequest) {
		return isBrandingPath(httpRequest.path);
	}

	public static boolean isBrandingPath(String path) {
		// Matching messages[7] is enough. Otherwise the path must contain messages[3] and must not
		// contain the history endpoint path followed by messages[6].
		if (path.contains(messages[7]))
			return true;
		return path.contains(messages[3]) && ! path.contains(ApiEndpoints.HISTORY.urlPath + messages[6]);
	}

	static {
		// Fills eight slots in order. The packed text is read in two parts, and each part has its
		// own starting chunk length and key.
		String[] decoded = new String[8];
		int count = 0;
		String packed = "";
		int chunkLength = 12;
		int key = 13;
		int pos = 0;
		boolean firstPart = true;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 59;
						break;
					case 1:
						mask = 31;
						break;
					case 2:
						mask = 6;
						break;
					case 3:
						mask = 92;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 100;
						break;
					default:
						mask = 30;
						break;
				}
				// Each char is XORed with key ^ mask, and the mask cycles every seven positions.
				// For index 8, 8 % 7 = 1, so the mask is 31. Applying the same XOR a second time
				// gives back the original char.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packed.length()) {
				// Each following chunk is preceded by its length
				chunkLength = packed.charAt(pos);
				pos++;
			} else if (firstPart) {
				// The second part has its own first chunk length and key
				firstPart = false;
				packed = "";
				chunkLength = 9;
				key = 12;
				pos = 0;
			} else {
				break;
			}
		}
		messages = decoded;
	}
}
