package com.quarelia;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.res.Resource;

/**
 * The context of one request to the REST API ({@code datamodel.RestEndpoint} and its endpoints): the request, the
 * rights of the session that sent it, the project it works on and that project's working files. A second class beside
 * {@link RequestContext}, which is the field-meta interface and can hold none of this.
 */
public class RequestContext2 {

	/** The request (its path is the part under the endpoint after {@link #derive}). */
	public final HttpRequest2 document;

	/** The rights of the session that sent the request. */
	public final ProjectPermissions factory;

	/** The project the request works on. */
	public final OpenProject project;

	/** The entry of the project in the project cache (where a block's files are found). */
	public final BlockEntry blockEntry;

	/** The project's working files. */
	public final Resource resources;

	/** Where the request's actions are logged. */
	public final Handler session;

	public RequestContext2(HttpRequest2 document, ProjectPermissions factory, Project project, Resource resources, Handler session) {
		this(document, factory, new OpenProject(project), resources, session);
	}

	private RequestContext2(HttpRequest2 document, ProjectPermissions factory, OpenProject project, Resource resources, Handler session) {
		this.document = document;
		this.factory = factory;
		this.project = project;
		this.blockEntry = project.project == null ? null : project.project.getBlockEntry();
		this.resources = resources;
		this.session = session;
	}

	/** The same context for the request under the given path (the rest of the path under an endpoint's prefix). */
	public RequestContext2 derive(String path) {
		return new RequestContext2(document.withPathSuffix(path), factory, project, resources, session);
	}

	/** The project a request works on, as the endpoints read it. */
	public static final class OpenProject {

		private final Project project;

		OpenProject(Project project) {
			this.project = project;
		}

		/** The project as it stands. */
		public Project getCurrent() {
			return project;
		}

		public Project getProject() {
			return project;
		}

		/** What applies changes to the project's workflow. */
		public Project getWorkflowManager() {
			return project.getWorkflowManager();
		}

		/** The project's file. */
		public Resource getProjectResource() {
			return project.getProjectResource();
		}

		public Resource getResource() {
			return project.getProjectResource();
		}
	}
}
