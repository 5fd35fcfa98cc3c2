package com.quarelia.entity;

import com.quarelia.Project;
import com.quarelia.ServerStateRevision;

import java.util.List;

/**
 * Finds a project's revision by the path that names it (ProjectChangeDiffer): its uuid, as the path's last part; and
 * lists a project's saved versions as its history (ChangelogFormatter).
 */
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

	/** The history of the project: one entry for each of its saved revisions, the latest first. */
	static ProjectHistory getHistory(Project project) {
		final ProjectHistory history = new ProjectHistory();
		final List<ServerStateRevision> revisions = project.getChangeMap().getValue();
		for (int i = revisions.size() - 1; i >= 0; i--) {
			final ServerStateRevision revision = revisions.get(i);
			final ProjectHistoryEntry entry = new ProjectHistoryEntry();
			entry.uuid = revision.uuid;
			entry.summary.add(revision.getDescription());
			entry.authors.addAll(revision.authors);
			history.entries.add(entry);
		}
		return history;
	}
}
