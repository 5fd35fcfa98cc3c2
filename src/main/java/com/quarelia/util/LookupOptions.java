/*
 * Holds lookup settings in final fields: a source Md5Key, recursion and verbosity flags, excluded
 * keys and a timeout in milliseconds. Building one installs a two-slot SessionState cache when
 * Bean has no registry instance.
 */
package com.quarelia.util;

import com.quarelia.bean.Bean;
import java.util.Set;

public class LookupOptions {

	public final Md5Key source;
	public final boolean recursive;
	public final Set<Md5Key> excluded;
	public final boolean verbose;
	public final long timeoutMillis;

	public LookupOptions(
			Md5Key source,
			boolean recursive,
			Set<Md5Key> excluded,
			boolean verbose,
			long timeoutMillis
		) {
		
		final Bean[] cache = SessionState.getCache();
		this.source = source;
		this.recursive = recursive;
		this.excluded = excluded;
		this.verbose = verbose;
		this.timeoutMillis = timeoutMillis;

		if (Bean.getRegistryInstance() == null) {
			SessionState.setCache(new Bean[2]);
		}
	}

}
