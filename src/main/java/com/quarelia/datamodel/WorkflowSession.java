package com.quarelia.datamodel;

import com.quarelia.ResourceMap;

/**
 * The session whose active tags an {@link ActiveItemSummary} counts: its registry (a 'map' resource) gives, by tag,
 * whether the tag is left out of the summary ("true").
 */
class WorkflowSession {

	final ResourceMap registry;

	WorkflowSession(final ResourceMap registry) {
		this.registry = registry;
	}
}
