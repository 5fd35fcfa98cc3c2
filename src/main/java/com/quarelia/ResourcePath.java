package com.quarelia;

import java.io.IOException;

import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.Resources;

public class ResourcePath
{
	public static final String EMPTY = "";
	private static int[] codes;
	private static final String[] resourceKeys;

	static {
		final String[] resourceKeys2 = new String[2];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		setCodes(new int[4]);
		int chunkLength = 6;
		int pos = -1;
		// Entries after the first are prefixed by their length
		while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int n = 0;
			do {
				final int key;
				switch (n % 7) {
					case 0:
						key = 4;
						break;
					case 1:
						key = 63;
						break;
					case 2:
						key = 49;
						break;
					case 3:
						key = 67;
						break;
					case 4:
						key = 19;
						break;
					case 5:
						key = 114;
						break;
					default:
						key = 114;
						break;
				}
				chars[n] = (char) (chars[n] ^ (110 ^ key));
				n++;
			} while (n < chars.length);
			resourceKeys2[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		resourceKeys = resourceKeys2;
	}

	public static String loadText() {
		try {
			return Resources.open(ResourcePath.resourceKeys[1]).readText();
		}
		catch (IOException ex) {
			ErrorReporter2.log(ex);
			return null;
		}
	}

	public static String resolveOrDefault(final String s, final String s2) {
		final Resource resource = toResource(s);
		if (resource == null) {
			return s2;
		}
		final Resource resolved = Resources.resolve(resource, s2);
		if (resolved == null) {
			return s2;
		}
		return resolved.toPathString();
	}

	public static String resolveRelative(final String s, final String s2) {
		final Resource resource = toResource(s);
		if (resource == null) {
			return s2;
		}
		final Resource resource2 = toResource(s2);
		if (resource2 == null) {
			return s2;
		}
		return Resources.relativize(resource, resource2).replace('\\', '/');
	}

	public static String resolvePath(final String path) {
		final Resource resource = toResource(path);
		String path2 = path;
		if (resource != null) {
			path2 = path;
			if (!resource.isUrl()) {
				path2 = resource.toFile().getPath();
			}
		}
		return path2;
	}

	public static Resource toResource(final String obj) {
		if (obj == null || obj.trim().length() == 0 || obj.startsWith(ResourcePath.resourceKeys[0])) {
			return null;
		}
		return Resources.parse(obj);
	}

	public static void setCodes(final int[] codes) {
		ResourcePath.codes = codes;
	}

	public static int[] getCodes() {
		return ResourcePath.codes;
	}
}
