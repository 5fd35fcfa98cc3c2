/*
 * Serves one static file after vetting it. open() gets the resource through getResource, which
 * rejects an existing file whose lowercased name contains a table entry, or which lies outside the
 * owner unless skipCheck is set. In restricted folders, existing files get a text reply instead: a
 * link page for the primary product extension, or a 501 for files that are neither blocked nor
 * requested with the cache parameter. Every other file needs either a permitted extension together
 * with the cache parameter, or a product extension, before its content is resolved.
 */
package com.quarelia.entity;

import com.quarelia.ProductRegistry;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestException;
import com.quarelia.util.res.Resource;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Action that serves a static resource.
 */
@ResourceDescription("get static resource")
@RequiresPermission(Permission2.GET_STATIC)
public class StaticResourceAction extends BaseResource {

	private Resource resource;
	private final boolean skipCheck;

	private static final String[] strings;

	// Decodes the string table used by this action.
	static {
		final String[] decoded = new String[17];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\n';
		int position = -1;
		int key = 51;
		boolean lastPart = false;
		// Runs two passes over the string data. When the first pass is used up, the position,
		// chunk length and key are reset and lastPart is set, so the second pass fills further
		// slots of the 17 and then stops.
		if (data.length() != 0) while (true) {
			position++;
			final char[] chars = data.substring(position,
					position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 57;
					break;
				case 1:
					mask = 64;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 45;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 56;
					break;
				default:
					mask = 64;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '}';
			position = -1;
			key = 50;
			lastPart = true;
		}
		strings = decoded;
	}

	public StaticResourceAction(HttpRequest2 request, Resource file,
			ProjectSettings project, boolean skipCheck) {
		super(request, project);
		this.resource = file;
		this.skipCheck = skipCheck;
	}

	@Override
	public HttpResponse2 open() throws IOException, FileNotFoundException,
			RequestException {
		final Resource resource = resolveResource();
		if (folderPermissions != null && folderPermissions.isRestricted() && resource.exists()) {
			// A file with the primary product extension gets a text page holding a localized
			// message and a target URL built from the server base URL and table entry 0, not the
			// file itself.
			if (resource.hasExtension(new String[] { ProductRegistry.primary.extension })) {
				String baseUrl = peerName.getServer().baseUrl;
				if (baseUrl.endsWith("")) {
					baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
				}
				final String target = baseUrl + strings[0];
				final String message = Messages.get(strings[12]);
				final String body = strings[10]
					+ message
					+ strings[5]
					+ target
					+ strings[11];
				return HttpResponse2.staticText(body + strings[9]);
			}

			// The 501 reply goes only to files that isBlocked does not flag and that lack the
			// cache parameter; blocked or cached requests fall through to the checks below.
			if (!isBlocked(resource) && !isCached()) {
				final String firstMessage = Messages
						.get(strings[14]);
				final String secondMessage = Messages
						.get(strings[15]);
				String body = strings[6]
					+ firstMessage
					+ strings[2]
					+ secondMessage
					+ strings[16];
				body += strings[7];
				return HttpResponse2.staticTextWithStatus(
						HttpStatus2.CODE_501_NOT_IMPLEMENTED, body);
			}
		}

		final boolean elevated = securityContext != null && securityContext.elevated;
		final String[] extensions = UploadActionResolver.getExtensions(
				elevated, folderPermissions, null);
		// A file passes when it has a permitted extension and the cache parameter, or when it has
		// a product extension. For example, a permitted extension without the parameter and with
		// no product extension throws FileNotFoundException.
		if (!(resource.hasExtension(extensions) && isCached())) {
			if (!resource.hasExtension(ProductRegistry.names)) {
				throw new FileNotFoundException(
						Messages.format(
								strings[13],
								new Object[] { resource
										.getName() }));
			}
		}

		if (resource.exists()) {
			return FileTransformTask.resolveFile(peerName, resource,
					false);
		}
		throw ProjectLocator.notFound(resource
				.getName());
	}

	private boolean isCached() {
		return peerName.queryParams
				.containsKey(strings[1]);
	}

	/**
	 * True for product extensions and for any extension outside the full upload list.
	 */
	public static boolean isBlocked(final Resource resource) {
		return resource.hasExtension(ProductRegistry.names)
				|| !resource.hasExtension(UploadActionResolver.getAllExtensions()
						.toArray(new String[0]));
	}

	@Override
	public Resource getResource() throws IOException, RequestException {
		// Checks run only on existing resources; a missing one is returned unchanged, and open()
		// later reports it as not found.
		if (resource.exists()) {
			String name = resource
					.getName().toLowerCase(
							Locales.DEFAULT);
			if (name.contains(strings[4])) {
				throw new RequestException(HttpStatus2.CODE_400_BAD_REQUEST, strings[3]);
			}
			if (!skipCheck && !resource.isWithin(getOwner())) {
				throw new RequestException(HttpStatus2.CODE_400_BAD_REQUEST, strings[8]);
			}
		}

		return resource;
	}

	/** The resource that the request names, as {@link #getResource()} checks it. */
	private Resource resolveResource() throws IOException, RequestException {
		return getResource();
	}

	@Override
	protected Resource getFallbackResource() {
		return null;
	}

	@Override
	public boolean isCacheable() {
		return false;
	}

}
