package com.quarelia.entity;

import com.quarelia.ServerStateRevision;

import java.util.List;

/** Finds a project's revision by the path that names it (ProjectChangeDiffer): its uuid, as the path's last part. */
final class ChangesetFactory {

	private ChangesetFactory() {
	}

	static ServerStateRevision findRevision(List<ServerStateRevision> revisions, String path) {
		if (revisions == null || path == null) return null;
		final String uuid = path.substring(path.lastIndexOf('/') + 1);
		for (ServerStateRevision revision : revisions) {
			if (uuid.equals(revision.uuid)) return revision;
		}
		return null;
	}
}
