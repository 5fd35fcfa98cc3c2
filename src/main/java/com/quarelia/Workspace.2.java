package com.quarelia;

import java.util.Objects;

import com.quarelia.bean.Bean;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

@CreatedBy(WorkspaceFactory.class)
public class Workspace {

	public HttpRequest2 document;
	public final BlockEntry session;
	public final ItemInfo project;
	public final Resource resources;
	public final WorkspaceFactory factory;
	private static Bean[] sharedParts;

	static {
		if (getSharedParts() == null)
			setSharedParts(new Bean[5]);
	}

	public Workspace(HttpRequest2 document, ItemInfo projectFolder, Resource resources, WorkspaceFactory factory) {
		super();
		Bean[] parts = getSharedParts();
		this.document = Objects.requireNonNull(document);
		this.project = Objects.requireNonNull(projectFolder);
		this.session = this.project.getProject().getSession();
		this.resources = Objects.requireNonNull(resources);
		this.factory = factory;
		if (parts == null)
			Bean.setFlags(new String[3]);
	}

	public Workspace derive(String relativePath) {
		Workspace derived = new Workspace(this.document.withPathSuffix(relativePath), this.project, this.resources, this.factory);
		if (Bean.getFlags() == null)
			setSharedParts(new Bean[3]);
		return derived;
	}

	public static void setSharedParts(Bean[] sharedParts) {
		Workspace.sharedParts = sharedParts;
	}

	public static Bean[] getSharedParts() {
		return sharedParts;
	}
}
