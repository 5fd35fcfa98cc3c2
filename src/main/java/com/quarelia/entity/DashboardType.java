package com.quarelia.entity;

import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;

/**
 * The kinds of dashboard that the admin app lists and installs (AdminDashboardRequest, AdminDashboardSection,
 * DashboardsEndpoint). Each kind lives in a folder of its own name under the server's root folder; the product
 * brings its copy of the folder in its predefined resources ({@link Comparisons2}).
 */
public enum DashboardType {
	ADMIN_DASHBOARDS("Admin dashboards");

	/** The name of the folder that the dashboards of this kind live in. */
	final String folderName;

	DashboardType(String folderName) {
		this.folderName = folderName;
	}

	/** The comparison of this kind's folder with the product's copy, which installs the copy. */
	public Comparisons2 getComparisons() {
		return new Comparisons2(this);
	}

	/** The section of the admin app that lists the dashboards of this kind; the endpoint adds the dashboards. */
	public AdminDashboardSection buildSection(ServerContext parent) {
		final AdminDashboardSection section = new AdminDashboardSection();
		section.type = this;
		final Resource folder = resolveFolder(parent, parent.getRootFolder());
		section.folderExists = folder != null && folder.exists();
		section.hasMissingFiles = getComparisons().hasMissingFiles(parent);
		section.dashboards = new ArrayList<>();
		return section;
	}

	/** The folder of this kind's dashboards under the given root folder; null without a root folder. */
	public Resource resolveFolder(ServerContext parent, Resource root) {
		return root == null ? null : root.getChild(folderName);
	}
}
