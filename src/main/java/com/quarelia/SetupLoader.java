/*
 * Loads a metadata object of type SETUP from a named resource, either found under a group's parent
 * metadata or fetched through a caller-supplied function. Subclasses give the resource suffix
 * through getName, say through isRequired whether it must exist, and turn the stream into the
 * object in parse. Both load and loadWith return null when the resource is absent and not
 * required, and throw LoadException when it is absent but required. checkState throws while
 * DebugFlags3 reports active.
 */
package com.quarelia;

import java.io.IOException;
import java.io.InputStream;
import java.util.function.Function;

import com.quarelia.DebugFlags3;
import com.quarelia.LoadException;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * Abstract framework for loading metadata objects in a particular state and context.
 *
 * @param <SETUP> The runtime type of metadata object which is being loaded
 * @param <CHUNK> The type of chunk subobject to be loaded
 */
abstract class SetupLoader<SETUP, CHUNK> {

	/**
	 * Four-entry message table built once by the static block: entry 0 is used by load for a
	 * missing localized name, 1 by load and 2 by loadWith for a missing required resource, and 3
	 * by checkState.
	 */
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0012';
		int pos = -1;
		// Each chunk is read starting one past pos, with length chunkLength. The character right
		// after the chunk gives the next chunk's length, and the loop ends once pos reaches
		// packedLength.
		if (packedLength == 0) strings = decoded; else outer: while (true) {
			int key = 76;
			pos++;
			String chunk = packed.substring(pos, pos + chunkLength);
			int section = -1;
			while (true) {
				int currentSection = section;
				int sectionCopy = section;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int limit = charCount;
				char[] buffer = chars;
				int keyValue = key;
				int phase;
				if (charCount <= 1) {
					phase = 0;
				} else {
					phase = 1;
				}
				while (true) {
					if (phase != 0) {
						int limitCopy = limit;
						char[] bufferCopy = buffer;
						int keyCopy = keyValue;
						limit = limitCopy;
						if (limitCopy <= index) {
							String text = new String(buffer).intern();
							int limitAfter = limit;
							// Section -1 is the first pass. When its text runs out, the default
							// branch switches to a second packed source read with key 86 as
							// section 0. Only case 0 publishes the table.
							switch (currentSection) {
								case 0:
									decoded[count++] = text;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = text;
									if ((pos += chunkLength) < packedLength) {
										chunkLength = packed.charAt(pos);
										continue outer;
									}
									packed = "";
									packedLength = ""
									        .length();
									chunkLength = '\u0013';
									pos = -1;
									break;
							}
							key = 86;
							pos++;
							chunk = packed.substring(pos, pos + chunkLength);
							section = 0;
							break;
						}
						phase = 0;
						continue;
					}
					int keyCopy = keyValue;
					char[] source = buffer;
					int at = index;
					while (true) {
						char[] target = source;
						int targetIndex = at;
						int keyMask = keyCopy;
						char ch = source[at];
						int mask;
						// Each character is XORed with the key combined with one of seven masks,
						// chosen by index mod 7. Because the key is nonzero, the inner loop
						// handles one character per pass.
						switch (index % 7) {
							case 0:
								mask = 74;
								break;
							case 1:
								mask = 44;
								break;
							case 2:
								mask = 103;
								break;
							case 3:
								mask = 33;
								break;
							case 4:
								mask = 117;
								break;
							case 5:
								mask = 40;
								break;
							default:
								mask = 26;
								break;
						}
						target[targetIndex] = (char) (ch ^ (keyMask ^ mask));
						index++;
						if (keyValue != 0) {
							phase = 1;
							break;
						}
						keyCopy = keyValue;
						source = buffer;
						at = keyValue;
					}
				}
			}
		}
	}

	/**
	 *
	 * @return true if chunk is mandatory (entry must exist)
	 */
	protected abstract boolean isRequired();

	protected abstract String getName();

	/**
	 * The stream is opened with the task and handed straight to parse. This method does not close
	 * it.
	 */
	protected final SETUP loadFrom(final Resource res, final TaskNode task) throws IOException {
		return parse(res.openStream(task));
	}

	protected abstract SETUP parse(InputStream is) throws IOException;

	protected abstract CHUNK readChunk() throws IOException;

	protected abstract void close();

	/**
	 *
	 * @param group
	 * @param task
	 * @return null if the resource is not found and not required
	 * @throws IOException
	 */
	final SETUP load(final Resource2 group, final TaskNode task) throws IOException, LoadException {
		// The resource is looked up under the parent's metadata, using the group's localized name
		// plus the suffix from getName.
		final Resource2 lp2 = group.getParent();
		final String localizedName = group.getLocalizedName();
		// Without a localized name no child can be addressed, so this fails before any metadata
		// lookup.
		if (localizedName == null)
			throw new IOException(strings[0]);
		final String suffix = getName();

		final Resource ver = lp2.getMetadata();
		final Resource res = ver.getChild(localizedName, suffix);

		// A null child and one that does not exist are both treated as absent.
		if (res != null && res.exists())
			return loadFrom(res, task);

		if (isRequired()) {
			// This path is used only in the error message. The localized name and the suffix are
			// joined with nothing between them.
			final String resFileSpec = ver.getPath()
			        + localizedName + "" + suffix;
			throw new LoadException(
			        Messages.format(strings[1], new Object[]{resFileSpec}));
		}
		return null;
	}

	final SETUP loadWith(Function<String, InputStream> getInputStream) throws IOException, LoadException {
		// The suffix is lowercased with Locales.DEFAULT, not the JVM default locale.
		final String suffix = getName().toLowerCase(Locales.DEFAULT);
		final InputStream is = getInputStream.apply(suffix);
		// A null stream from the function means absent. The error message reports getName without
		// lowercasing.
		if (is != null)
			return parse(is);

		if (isRequired())
			throw new LoadException(
			        Messages.format(strings[2], new Object[]{getName()}));

		return null;
	}

	protected final void checkState() {
		// Throws whenever the debug flag is active and otherwise returns.
		if (DebugFlags3.isActive())
			throw new IllegalStateException(strings[3]);
	}
}
