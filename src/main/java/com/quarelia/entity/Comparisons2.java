package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.res.Resource;

import java.io.IOException;

/**
 * Compares the server's folder of a kind of dashboard with the copy that the product brings in its predefined
 * resources ({@link ResourceResolver3#getDefaultRoot()}), and installs that copy: all its files, or only those that the
 * server's folder lacks.
 */
public final class Comparisons2 {

	private final DashboardType type;

	Comparisons2(DashboardType type) {
		this.type = type;
	}

	/** The product's copy of the dashboards; null where it brings none. */
	private Resource bundledFolder() {
		final Resource root = ResourceResolver3.getDefaultRoot();
		final Resource folder = root == null ? null : type.resolveFolder(null, root);
		return folder != null && folder.isFolder() ? folder : null;
	}

	/** Whether the product's copy holds files that the server's folder lacks. */
	boolean hasMissingFiles(ServerContext parent) {
		final Resource source = bundledFolder();
		if (source == null) {
			return false;
		}
		final Resource target = type.resolveFolder(parent, parent.getRootFolder());
		if (target == null || !target.exists()) {
			return source.listChildren().length > 0;
		}
		for (Resource file : source.listChildren()) {
			if (!target.getChild(file.getName()).exists()) {
				return true;
			}
		}
		return false;
	}

	/** Copies the product's dashboards into the server's folder: only the missing ones where asked, else all. */
	public DashboardStatus install(ServerContext parent, boolean missingOnly) {
		final Resource source = bundledFolder();
		if (source == null) {
			return DashboardStatus.NOT_BUNDLED;
		}
		final Resource target = type.resolveFolder(parent, parent.getRootFolder());
		if (target == null) {
			return DashboardStatus.FAILED;
		}
		try {
			target.createDirectories();
			for (Resource file : source.listChildren()) {
				file.copyTo(target, null, !missingOnly);
			}
			return DashboardStatus.SUCCESS;
		} catch (IOException e) {
			ErrorReporter3.reportWarning(e);
			return DashboardStatus.FAILED;
		}
	}
}
