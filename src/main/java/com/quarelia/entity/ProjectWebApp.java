package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.datamodel.AbstractWorkflowModel;
import com.quarelia.datamodel.InputResolver;
import com.quarelia.ent.WorkflowPublicApiHandler;
import com.quarelia.ent.omniserver.ServerInfo;
import com.quarelia.ent.omniserver.security.SecurityContext;
import com.quarelia.queryapi.Connection2;
import com.quarelia.util.ConfigHolder;
import com.quarelia.util.HttpException;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpResponseException;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.UrlUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Optional;

import org.apache.logging.log4j.Logger;

/**
 * The web app that the server's web server serves a folder with ({@link com.quarelia.ent.omniserver.OmniServer#serve}):
 * the configuration page under {@link ApiEndpoints#CONFIG} for a server administrator; the APIs of a project under
 * the project file's path (the data model and tools APIs through {@link ApiRouteHandler}, the custom views through
 * {@link CustomViewHandler}, the public workflow API through {@link WorkflowPublicApiHandler}, the query API under
 * {@link ApiRequestHandler2#API_PATH}, the apps through {@link ReportAppUrls}) for a signed-in user; any other request
 * goes to the endpoints registered with {@link ConfigHolder}, then to the status pages ({@link FileResolverAdapter}).
 */
public final class ProjectWebApp implements Service, ResourceLoader2 {

	private final ProjectSettings settings;

	public ProjectWebApp(final ProjectSettings settings) {
		this.settings = settings;
	}

	@Override
	public String getName() {
		return settings.getName();
	}

	@Override
	public Logger getLogger() {
		return settings.getLogger();
	}

	/** Answers the request; a request that is refused (as sign-in refuses one: 401, 403) is answered with its refusal. */
	@Override
	public HttpResponse2 load(final HttpRequest2 request) {
		try {
			return route(request);
		} catch (final HttpResponseException e) {
			if (e.response == null) {
				throw e;
			}
			return e.response;
		}
	}

	private HttpResponse2 route(final HttpRequest2 request) {
		final String[] split = UrlUtil.splitFirst(request.path);
		final String head = split == null ? null : UrlUtil.decode(split[0]);
		if (ApiEndpoints.CONFIG.urlPath.equals(head)) {
			signIn(request, AdminAccess.class);
			final HttpRequest2 page = request.stripPrefix(ApiEndpoints.CONFIG.path());
			return new ConfigServlet(settings.getServerContext(), new DefaultErrorHandler(getLogger())).load(page);
		}
		if (namesProjectApi(request.path)) {
			return openProject(request, signIn(request, ProjectListDirApiAction.class));
		}
		final HttpResponse2 registered = ConfigHolder.load(request);
		return registered != null ? registered : new FileResolverAdapter(settings.getServerContext()).load(request);
	}

	/** Whether a part of the path names an API or app of a project: the query API, a gated API or an app. */
	private static boolean namesProjectApi(final String path) {
		for (final String part : path.split("/")) {
			final String name = UrlUtil.decode(part);
			if (ApiRequestHandler2.API_PATH.equals(name) || ApiEndpoints.forApp(name, null).gated) {
				return true;
			}
			for (final AppType app : AppType.values()) {
				if (app.urlPath.equals(name)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Signs the request in to the served folder for what the resource asks for (an administrator's access, a project's
	 * API); sign-in refuses a request that nobody signs in (401).
	 */
	private SecurityContext signIn(final HttpRequest2 request, final Class<? extends BaseResource> resource) {
		return settings.createSecurityContext(request, settings.getRootResource(), Optional.empty(), new TypeAnnotationInfo(resource), new ServerInfo());
	}

	/** Opens the project file that the request's path names, and answers the rest of the path in it. */
	private HttpResponse2 openProject(final HttpRequest2 request, final SecurityContext security) {
		try {
			final ResolvedResource file = new ResolvedResource(settings, request.path, PathMatchMode.FILE_THAT_EXISTS, request, true);
			if (!file.resource.isFile()) {
				return null;
			}
			final ItemSync session = new ItemSync(settings, settings.getServerContext(),
					ProjectOpener.openProject(ClientContext.fromRequest(request), file.resource, settings), security,
					request.withPathSuffix(file.path), false, null);
			switch (ApiEndpoints.forContext(session)) {
				case DM_API:
				case NINJA_MCP_API:
				case NINJA_TOOLS_API:
					return new ApiRouteHandler(session).processRequest();
				case CUSTOM_VIEW_EDITVIEW_API:
					return new CustomViewHandler(session).processRequest();
				case WORKFLOW_PUBLIC_API:
					return ((AbstractRequestHandler) new WorkflowPublicApiHandler(session)).processRequest();
				default:
					final HttpRequest2 query = session.settings.stripPrefix("/" + ApiRequestHandler2.API_PATH);
					return query != null ? new ProjectQueryApi(session).load(query) : ReportAppUrls.handle(session);
			}
		} catch (final HttpException e) {
			return e.code;
		} catch (final IOException e) {
			throw new com.quarelia.util.ServiceException(e.getMessage(), e);
		}
	}

	/** The query API of a project: queries over the data sets that the project's blocks take in. */
	private static final class ProjectQueryApi extends ApiRequestHandler2 {

		private final ItemSync session;

		private volatile Connection2 connection;

		ProjectQueryApi(final ItemSync session) {
			super(session.report.getEnvironment(), createOptions(session, false));
			this.session = session;
		}

		@Override
		protected Connection2 openSession() {
			final ArrayList<com.quarelia.datamodel.DataSetRef> inputs = new ArrayList<>(
					context.applyToProject(model -> InputResolver.listInputs(model.getBlocks())));
			connection = com.quarelia.QueryFactory.createQuery(session.report, session.getRestrictedPermissions(false), inputs,
					null, null, session.getSettings());
			return connection;
		}

		@Override
		public Collection<AbstractWorkflowModel> getSources() {
			final Connection2 current = connection;
			return current != null && current.getNodeResolver() instanceof EntryProvider
					? ((EntryProvider) current.getNodeResolver()).getEntries() : Collections.emptyList();
		}
	}
}
