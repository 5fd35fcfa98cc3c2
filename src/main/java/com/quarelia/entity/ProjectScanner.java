package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.util.res.Resource;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;

/**
 * Collects the folders and projects of a project listing ({@link ProjectListing}): those directly in a folder, or,
 * with a name filter, those anywhere below it whose names match. A subfolder is listed only where the client may list
 * it (all are where it may manage the root folder); a search stops after {@link ProjectListing#LARGE_LIMIT} entries
 * and marks the result truncated.
 */
final class ProjectScanner {

	final List<FolderEntry> folders = new ArrayList<>();
	final List<ProjectSummary> projects = new ArrayList<>();
	/** Whether a search stopped before it went through every folder. */
	boolean truncated;

	private final ProjectSettings settings;
	private final ClientContext clientContext;
	private final boolean allowMutateAll;
	private final boolean finer;

	ProjectScanner(ProjectSettings settings, ClientContext clientContext, boolean allowMutateAll, boolean finer) {
		this.settings = settings;
		this.clientContext = clientContext;
		this.allowMutateAll = allowMutateAll;
		this.finer = finer;
	}

	/** Lists the folders and projects directly in the folder, whose path in the listing is given. */
	void scan(Resource folder, String path) {
		for (Resource child : folder.listChildren()) {
			add(child, ProjectListing.joinPath(path, child.getName()), name -> true);
		}
	}

	/** Lists the folders and projects anywhere below the folder whose names the filter matches. */
	void scan(Resource folder, String path, Predicate<String> filter) {
		final Deque<Resource> pending = new ArrayDeque<>();
		final Deque<String> pendingPaths = new ArrayDeque<>();
		pending.add(folder);
		pendingPaths.add(path);
		int seen = 0;
		while (!pending.isEmpty()) {
			final Resource current = pending.poll();
			final String currentPath = pendingPaths.poll();
			for (Resource child : current.listChildren()) {
				if (++seen > ProjectListing.LARGE_LIMIT) {
					truncated = true;
					return;
				}
				final String childPath = ProjectListing.joinPath(currentPath, child.getName());
				if (add(child, childPath, filter) && child.isDirectory()) {
					pending.add(child);
					pendingPaths.add(childPath);
				}
			}
		}
	}

	/**
	 * Adds the folder or project where the filter matches its name; answers whether it is a folder the client may
	 * list (so that a search goes into it).
	 */
	private boolean add(Resource child, String childPath, Predicate<String> filter) {
		if (child.isHidden()) {
			return false;
		}
		if (child.isDirectory()) {
			if (!allowMutateAll && !ProjectListing.canAccess(settings, clientContext,
					finer ? FieldMapping.FOLDER_ACCESS.alternate() : FieldMapping.FOLDER_ACCESS, child)) {
				return false;
			}
			if (filter.test(child.getName())) {
				final FolderEntry entry = new FolderEntry();
				entry.name = child.getName();
				entry.path = childPath;
				folders.add(entry);
			}
			return true;
		}
		if (ProjectListing.isVerified(child)) {
			final String name = ProjectListing.stripSuffix(child.getName());
			if (filter.test(name)) {
				final ProjectSummary summary = new ProjectSummary();
				summary.name = name;
				summary.path = childPath;
				final long modified = child.getLastModified();
				summary.modified = modified > 0 ? new Date(modified) : null;
				projects.add(summary);
			}
		}
		return false;
	}
}
