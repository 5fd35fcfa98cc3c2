/*
 * Lazily loads words from a resource whose location a ResourceConfig gives, then answers
 * case-insensitive membership queries. The first contains call opens the resource, reads UTF-8
 * lines, trims them into a case-insensitive TreeSet and caches it, and later calls reuse that set.
 * ResourceConfig's static flags, which the constructor may replace, decide how many lines are
 * read.
 */
package com.quarelia.datamodel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.TreeSet;

public class ResourceWordList {

	public ResourceWordList(ResourceConfig config) {
		ResourceConfig.getFlags();
		try {
			words = null;
			this.config = config;
			// With no registry instance the flags become a two-element array, which is non-null
			// and so lets contains read every line.
			if (com.quarelia.bean.Bean.getRegistryInstance() == null) {
				ResourceConfig.setFlags(new int[2]);
			}
		} catch (RuntimeException e) {
			throw unwrap(e);
		}
	}

	/** The language whose list this is, where it was made for one. */
	public com.quarelia.Language source;

	/** The common-word list of the language (see {@link ResourceConfig#forLanguage}). */
	public ResourceWordList(com.quarelia.Language language) {
		this(ResourceConfig.forLanguage(language));
		this.source = language;
	}

	public final ResourceConfig config;

	private TreeSet<String> words;

	public boolean contains(String value) {
		int[] flags = ResourceConfig.getFlags();
		if (words == null) {
			String location = config.location;
			com.quarelia.util.res.Resource resource = com.quarelia.util.res.ResourceLoader2.load(location);

			InputStream in = null;
			try {
				// The set is assigned before the resource opens, so if loading throws, later calls
				// see a non-null, partly filled set and do not reload.
				words = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
				in = resource.open((com.quarelia.OpenOptions) null);
				BufferedReader reader = new BufferedReader(new InputStreamReader(in, com.quarelia.util.Charsets.UTF8));
				String line;
				// Only the first line is read when no flags are set
				do {
					if ((line = reader.readLine()) == null) {
						break;
					}
					line = com.quarelia.util.TextUtil.trim(line);
					words.add(line);
				} while (flags != null);
			} catch (IOException ex) {
				// The IOException is rethrown unchecked, so contains declares no checked
				// exception.
				throw new RuntimeException(ex);
			} finally {
				// A failure while closing is ignored so that it cannot replace the result or an
				// exception already thrown.
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				}
			}
		}
		return words.contains(value);
	}

	private static RuntimeException unwrap(RuntimeException __ex) {
		return __ex;
	}
}
