package com.quarelia;

import java.util.Arrays;

/**
 * The selector of a {@link ProviderSelectionPanel}: one item per provider that the panel can show.
 */
class ProviderSelector extends BaseSelector {

	final ProviderSelectionPanel owner;

	ProviderSelector(ProviderSelectionPanel owner, Object[] providers) {
		super(null, Arrays.asList(providers), false);
		this.owner = owner;
	}
}
