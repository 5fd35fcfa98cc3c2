package com.quarelia.entity;

import java.io.IOException;
import java.util.function.Supplier;

import org.apache.logging.log4j.Logger;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.util.ConfigReader;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Messages;
import com.quarelia.util.RequestException;
import com.quarelia.util.UrlUtil;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * Utility class that has methods to resolve paths.
 */
public class ResourceResolver {


	private static final String[] strings;

	// Decodes the packed strings: two packed parts, each chunk prefixed by its length
	static {
		String[] decoded = new String[10];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0002';
		int offset = -1;
		int base = 58;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 44;
						break;
					case 1:
						key = 105;
						break;
					case 2:
						key = 8;
						break;
					case 3:
						key = 40;
						break;
					case 4:
						key = 66;
						break;
					case 5:
						key = 46;
						break;
					default:
						key = 41;
						break;
				}
				chars[index] = (char) (chars[index] ^ (base ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < packedLength) {
				chunkLength = packed.charAt(offset);
			}else if (!secondPart) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '5';
				offset = -1;
				base = 38;
				secondPart = true;
			}else {
				break;
			}
		}
		strings = decoded;
	}

	static Resource resolve(HttpRequest2 request, final ConfigReader folderConfig, final Resource rootFolder, final boolean primaryServer, boolean isDefaultProject, Logger logger, Supplier<Resource> invokeFilterResourceChain) throws IOException, RequestException {

		// Get initial resource
		Resource entryResource = resolveFromSupplier(request, folderConfig, rootFolder, isDefaultProject, invokeFilterResourceChain);

		final String folderAttribute = getPath(folderConfig);
		if (folderAttribute == null) {
			return entryResource;
		}

		Resource resource = resolveWithFallback(request, folderConfig, rootFolder, primaryServer, logger, entryResource);
		if (resource == null) {
			throw new RequestException(HttpStatus2.CODE_400_BAD_REQUEST, Messages.get(strings[6]));
		}

		return resource;
	}

	private static Resource resolveFromSupplier(HttpRequest2 request, final ConfigReader folderConfig, final Resource rootFolder, boolean isDefaultProject, Supplier<Resource> invokeFilterResourceChain) throws RequestException, IOException {
		Resource entryResource;
		{
			final String requestPath = folderConfig.getParameter(strings[9]);
			if (requestPath == null) {
				throw new RequestException(request.notFound());
			}
			String unescapedRequestPath = UrlUtil.decode(requestPath);
			if (ResolvedResource.isOmniPath(unescapedRequestPath)) {
				throw new RequestException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(strings[7]));
			}
			if (invokeFilterResourceChain != null) {
				entryResource = invokeFilterResourceChain.get();
			}else if (unescapedRequestPath.equals("")) {
				entryResource = rootFolder;
			}else {
				if (unescapedRequestPath.startsWith(strings[4])) {
					unescapedRequestPath = unescapedRequestPath.substring(strings[0].length());
				}
				entryResource = rootFolder.resolve(unescapedRequestPath);
			}
			if (entryResource == null || !entryResource.exists() || !entryResource.isFolder()) {
				throw new RequestException(request.notFound());
			}
			if (!entryResource.isWithin(rootFolder)) {
				throw new RequestException(request.notFound());
			}
		}

		return entryResource;
	}

	private static Resource resolveWithFallback(HttpRequest2 request, final ConfigReader folderConfig, final Resource rootFolder, final boolean primaryServer, Logger logger, Resource entryResource) throws RequestException, IOException {

		Resource resource;
		final String folderAttribute = getPath(folderConfig);
		if (folderAttribute == null) {
			return null;
		}else {
			String unescapedFolderAttribute = UrlUtil.decode(folderAttribute);
			resource = resolveFile(request, rootFolder, primaryServer, logger, entryResource, unescapedFolderAttribute);
		}

		return resource;
	}

	public static Resource resolveFile(HttpRequest2 request, final Resource rootFolder, final boolean primaryServer, Logger logger, Resource entryResource, String unescapedFolderAttribute) throws RequestException, IOException {
		Resource resource;
		{

			final String entryLocation = ResourceLoader2.getRelativePath(rootFolder, entryResource);
			final String entryPrefix;
			if (entryLocation.endsWith("")) {
				entryPrefix = entryLocation;
			}else {
				entryPrefix = entryLocation + "" ;
			}
			Resource folderResource = rootFolder.resolvePath(entryPrefix + unescapedFolderAttribute, Boolean.valueOf(false));
			if (folderResource == null || !folderResource.isFolder()) {
				throw new RequestException(request.notFound());
			}
			if (! folderResource.isWithin(entryResource)) {
				System.err.println(strings[1] + folderResource + strings[2] + rootFolder);
				throw new RequestException(request.notFound());
			}
			resource = folderResource;
			final FolderConfigHelper folderConfigHelper = new FolderConfigHelper(ServerContext.getInstance().getConfig().omniWebServerConfig.defaultFolderConfig, rootFolder, logger);
			Resource ancestor = folderResource;
			{
				if (!ancestor.isSameAs(entryResource)) {
					ResourceNode folderConfigEntry = folderConfigHelper.getFolderConfig(ancestor);
					if (folderConfigEntry.resource.isWithin(entryResource)) {
						if (! folderConfigEntry.resource.isSameAs(entryResource)) {
							throw new RequestException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(strings[8]));
						}
					}
				}
			}
			// Walk up from the folder to the entry resource, refusing to pass a root
			while (!ancestor.isSameAs(entryResource)) {
				if (ancestor.isRoot()) {
					throw new RequestException(HttpStatus2.CODE_403_FORBIDDEN, Messages.get(strings[3]));
				}
				ancestor = ancestor.getParent();
			}
		}

		return resource;
	}

	private static String getPath(final ConfigReader folderConfig) {
		return folderConfig.getParameter(strings[5]);
	}
}
