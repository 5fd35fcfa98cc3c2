package com.quarelia.resman;

import com.quarelia.BlockEntry;

import java.util.EnumMap;
import java.util.Map;

/**
 * Tells which of the server's managed resources a job's project works with (the job queue page): one per kind that
 * the server has registered, each named by the hash of its instance.
 */
public class ResourceExporter {

	private final ServerResourceManager resources;

	public ResourceExporter(final ServerResourceManager resources) {
		this.resources = resources;
	}

	/** The registered resources that the block's jobs run on, by kind, each with the hash of its instance. */
	public Map<ResourceKind, String> getExports(final BlockEntry block) {
		final Map<ResourceKind, String> exports = new EnumMap<>(ResourceKind.class);
		for (final ResourceKind kind : ResourceKind.values()) {
			final ManagedResource resource = resources.getResource(kind);
			if (resource != null) {
				exports.put(kind, Integer.toHexString(System.identityHashCode(resource)));
			}
		}
		return exports;
	}
}
