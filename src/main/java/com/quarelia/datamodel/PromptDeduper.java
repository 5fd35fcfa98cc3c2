/*
 * Creates PromptHandles bound to this instance and records which trimmed prompt texts it has
 * already been asked about.
 */
package com.quarelia.datamodel;

import com.quarelia.ProjectModel3;
import com.quarelia.bean.Bean;

import java.util.HashSet;
import java.util.Set;
import com.quarelia.PivotConfig;

public class PromptDeduper {

	private Set<Integer> seen = new HashSet<Integer>();
	private final boolean enabled;
	
	public PromptDeduper(final boolean enabled) {
		this.enabled = enabled;
	}
	
	public PromptHandle create(final ProjectModel3 model, final String categoryId, final PivotConfig config) {
		return new PromptHandle(model, categoryId, config, this);
	}
	
	protected boolean isUnique(final String prompt) {
		if(enabled && prompt!=null) {
			// Only the hash is kept, so two different prompts with equal hashes count as repeats;
			// when disabled, or for a null prompt, the result is true and nothing is recorded.
			final int hash = prompt.trim().hashCode(); // ignore leading and trailing whitespace
			return seen.add(hash);
		}
		/* fallback */
		return true;
	}

	private static Bean[] cache;

	public static void setCache(final Bean[] cache) {
		PromptDeduper.cache = cache;
	}

	public static Bean[] getCache() {
		return cache;
	}
	static { if(getCache()==null) { setCache(new Bean[5]); } }
}
