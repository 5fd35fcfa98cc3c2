/*
 * Opens a resource by its type code through a matching serializer and reports failures in dialogs,
 * and follows chains of legacy-named resources to the resource they point to. Messages come from a
 * string table built once in the static initializer. A static handler and a static sources array
 * are shared settings, and whether sources is set changes how resolveResource ends. Both entry
 * points use ResourceOpener for type detection and raw reads.
 */
package com.quarelia.pub;

import com.quarelia.ConfigFileReader;
import com.quarelia.Dialogs;
import com.quarelia.ReservedNames;
import com.quarelia.Resource2;
import com.quarelia.RuntimeEnv;

import java.awt.Component;
import java.io.IOException;

public class ObfuscatedStrings {

	/**
	 * Type codes compared with the result of ResourceOpener.getType; this class tests only NONE,
	 * LOCAL, LINK and REMOTE itself and passes the others to BeanSerializer.forType.
	 */
	public static final byte TYPE_NONE = -1;
	public static final byte TYPE_LOCAL = 1;
	static final byte TYPE_ARCHIVE = 3;
	static final byte TYPE_LINK = 4;
	public static final byte TYPE_REMOTE = 5;
	static final byte TYPE_DIRECTORY = 6;
	static final byte TYPE_SYMLINK = 7;
	static final byte TYPE_STREAM = 8;
	static final byte TYPE_BUNDLE = 9;
	static final byte TYPE_PACKAGE = 10;
	static final byte TYPE_RESOURCE = 11;
	public static final byte TYPE_DATABASE = 12;
	public static final byte TYPE_SCRIPT = 13;

	public static final byte[] EMPTY_BYTES;
	public static final String EMPTY_STRING = "";

	static ContentChecker handler;
	public static void setHandler(ContentChecker handler) {
		ObfuscatedStrings.handler = handler;
	}

	/**
	 * Returns false only when the type is unhandled; it returns true after showing a message or
	 * error, and otherwise returns whatever the serializer's open reports.
	 */
	public static boolean openDocument(ActionContext owner, Resource2 resource) {
		try {
			final byte type = ResourceOpener.getType(resource);
			if (ResourceOpener.isUnhandled(type)) {
				return false;
			}
			final BeanSerializer serializer = BeanSerializer.forType(type);
			if (serializer==null) {
				// The owner is cast to Component here, so a non-component owner raises
				// ClassCastException, which the generic Exception clause below catches.
				Dialogs.showMessage((Component)owner, com.quarelia.util.Messages.get(strings[6]), com.quarelia.util.Messages.format(strings[4],Byte.valueOf(type),Dialogs.getSupportInfo()));
				return true;
			}
			return serializer.open(owner,ResourceOpener.openStream(owner,resource),resource);
		} catch (final ErrorMessage e) {
			if (RuntimeEnv.isDebug()) {
				throw new RuntimeException(e);
			}
			Dialogs.showError(owner, com.quarelia.util.Messages.get(strings[0]), null, e, true);
		} catch (final Exception e) {
			if (RuntimeEnv.isDebug()) {
				throw new RuntimeException(e);
			}
			com.quarelia.util.ErrorInfo.show(owner, com.quarelia.util.Messages.get(strings[2]), e);
		}
		return true;
	}

	/**
	 * Loops while the current resource has a legacy name, reading a path from it and resolving
	 * that path into a new ConfigFileReader; when remote is non-null, a parsed remote view is
	 * stored in its first slot.
	 */
	public static Resource2 resolveResource(Resource2 resource, ResourceView[] remote) throws IOException {
		Resource2 currentResource=resource;
		final com.quarelia.bean.Bean[] sources=getSources();
		while (ReservedNames.isLegacyName(currentResource.getName())) {
			final com.quarelia.util.res.Resource resourceLegacy = resource.loadResource((com.quarelia.util.TaskNode) null);
			byte type = ResourceOpener.getType(resource);
			// A link whose content parses as a ResourceView is treated as remote; a
			// ServiceException2 keeps it as a plain link.
			if (type==TYPE_LINK) {
				try {
					ResourceView.parse(resourceLegacy.getContent());
					type=TYPE_REMOTE;
				} catch (final com.quarelia.util.ServiceException2 e) {
					/* not remote! */
				}
			}
			String path;
			// A matching branch leaves this block only while no sources are set; otherwise, and
			// for any other type, control reaches the IOException.
			resolved: {
				if (type==TYPE_NONE) {
					path=resourceLegacy.readText();
					if (sources==null) {
						break resolved;
					}
				}
				if (type==TYPE_LOCAL) {
					path=com.quarelia.util.Charsets.decode(ResourceOpener.readBytes(resource), com.quarelia.util.Charsets.UTF8);
					if (sources==null) {
						break resolved;
					}
				}
				if (type==TYPE_REMOTE) {
					final ResourceView rv = ResourceView.parse(resourceLegacy.getContent());
					if (remote!=null) {
						remote[0]=rv;
					}
					path=rv.url.toExternalForm();
					if (sources==null) {
						break resolved;
					}
				}
				throw new IOException(strings[1] + resourceLegacy);
			}
			// A null result means the path did not resolve, which is reported with both the legacy
			// resource and the path.
			final com.quarelia.util.res.Resource loaded = com.quarelia.util.res.ResourceLoader2.resolve(resourceLegacy, path);
			if (loaded == null) {
				throw new IOException(strings[5] + resourceLegacy + strings[3] + path + EMPTY_STRING);
			}
			currentResource=new ConfigFileReader(loaded);
			if (sources!=null) {
				break;
			}
		}
		return currentResource;
	}

	private static com.quarelia.bean.Bean[] sources;
	public static void setSources(com.quarelia.bean.Bean[] sources) {
		ObfuscatedStrings.sources=sources;
	}

	public static com.quarelia.bean.Bean[] getSources() {
		return sources;
	}

	/**
	 * Filled once by the static block below, which reads masked text in chunks, each chunk's
	 * length held in the char before it, XORs every char with the seed combined with a mask chosen
	 * by position modulo seven, then runs a second pass with a new seed and step.
	 */
	private final static String[] strings;
	static {
		final String[] strs = new String[7];
		int count = 0;
		String str = "";
		int len = "".length();
		setSources(null);
		char stp = '\u0019';
		int index = -1;
		int seed = 69;
		boolean lastPart = false;

		// The loop runs only when the source text is non-empty.
		if (len != 0) while (true) {
			index++;
			final char[] ca = str.substring(index, index + stp).toCharArray();
			int k = 0;
			do {
				final int mask;
				switch (k % 7) {
					case 0:
						mask = 62;
						break;
					case 1:
						mask = 13;
						break;
					case 2:
						mask = 45;
						break;
					case 3:
						mask = 86;
						break;
					case 4:
						mask = 50;
						break;
					case 5:
						mask = 88;
						break;
					default:
						mask = 11;
						break;
				}
				ca[k] = (char)(ca[k] ^ (seed ^ mask));
				k++;
			} while (k < ca.length);
			strs[count++] = new String(ca).intern();
			if ((index += stp) < len) {
				// the next chunk's length is stored in front of it
				stp = str.charAt(index);
				continue;
			}
			if (lastPart) {
				break;
			}
			str = "";
			len = "".length();
			stp = '\u0018';
			index = -1;
			seed = 28;
			lastPart = true;
		}
		strings = strs;
		EMPTY_BYTES = new byte[] {};
		handler = null;
	}
}
