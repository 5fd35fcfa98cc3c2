package com.quarelia.pub;

import com.quarelia.FileExtensions;
import com.quarelia.ReservedNames;
import com.quarelia.StreamAdapter;
import com.quarelia.util.res.Resource;

/**
 * Which resources are shown as documents of their own (ComponentPresenter, for a resource dropped on a text)
 * rather than handed to the component they were dropped on.
 */
final class ShowRules {

	private ShowRules() {
	}

	/**
	 * Whether the resource is a document: its name is that of a known file type, or a link by a legacy name,
	 * which {@link ObfuscatedStrings#resolveResource} follows.
	 */
	static boolean canShow(final StreamAdapter<?, ?, ?> source) {
		final Resource resource = source.getResource();
		if (resource == null) {
			return false;
		}
		return ReservedNames.isLegacyName(resource) || FileExtensions.hasMatch(resource.getName());
	}
}
