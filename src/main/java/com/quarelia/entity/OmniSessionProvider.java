/*
 * Answers LookupService queries from the ServerContext of the running server. It resolves sessions
 * through Jetty's session handler and builds automation settings and transfer options from
 * omniWebServerConfig. When there is no context, most methods return development defaults in a
 * development environment and null otherwise. getRenderer checks development before it looks at
 * the context. Two answers come from ServerOptions: API approval feeds both isSupported and the
 * apisApproved setting.
 */
package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.IncludeOptions;
import com.quarelia.LookupService;
import com.quarelia.bean.restapi.BiMapHolder;
import com.quarelia.bean.restapi.RestApi;
import com.quarelia.datamodel.AutomationFrequency;
import com.quarelia.datamodel.ProjectAutomationFilter;
import com.quarelia.datamodel.ProjectAutomationGlobalSettings;
import com.quarelia.datamodel.WorkflowBlockFragmentKey;
import com.quarelia.datamodel.WorkflowBlockLastFullExecutionOutputMetaFragmentKey;
import com.quarelia.ent.omniserver.ServerContext;
import com.quarelia.ent.omniserver.ServerOptions;
import com.quarelia.ent.scheduler.projectautomation.SchedulerVersion;
import com.quarelia.util.Environment;

import java.util.List;

import javax.servlet.http.HttpSession;

import org.eclipse.jetty.server.session.Session;
import org.eclipse.jetty.server.session.SessionHandler;

class OmniSessionProvider extends LookupService {
	
	final ResourceManager owner;
	
	OmniSessionProvider(ResourceManager owner) {
		this.owner = owner;
	}
	
	@Override
	public BiMapHolder lookupByName(String sessionId) {
		ServerContext context = ServerContext.current();
		if (context == null) {
			return (Environment.isDevelopment() ? new BiMapHolder() : null);
		}
		SessionHandler sessions = context.getServerInstance().getServer().getSessionHandler();
		if (sessions == null) {
			return null;
		}
		Session jettySession = sessions.getSession(sessionId);
		if (jettySession == null) {
			return null;
		}
		// Jetty's Session implements HttpSession, so the same object can be handed to RestApi.
		var servletSession = (HttpSession) jettySession;
		return RestApi.fromSession(servletSession);
	}
	
	@Override
	public List<String> getNames() {
		// Delegates to UploadActionResolver.getAllExtensions.
		return UploadActionResolver.getAllExtensions();
	}
	
	@Override
	public ProjectAutomationFilter convertItem(BlockEntry item) {
		// The result is whatever SchedulerVersion.timeoutCache holds for this entry.
		return SchedulerVersion.timeoutCache.get(item);
	}
	
	@Override
	public ProjectAutomationGlobalSettings getOptions() {
		ServerContext context = ServerContext.current();
		if (context == null) {
			// With no server context in development, automation is enabled down to one-second
			// frequency, and apisApproved keeps its field default.
			if (Environment.isDevelopment()) {
				ProjectAutomationGlobalSettings s = new ProjectAutomationGlobalSettings();
				s.enabled = true;
				s.minimumAutomationFrequency = AutomationFrequency.SECOND;
				return s;
			}
			return null;
		}
		// Every value comes from live configuration. apisApproved mirrors the same approval flag
		// that isSupported returns.
		ServerSettings4 omniWebServerConfig = context.getConfig().omniWebServerConfig;
		ProjectAutomationGlobalSettings s = new ProjectAutomationGlobalSettings();
		s.enabled = omniWebServerConfig.isProjectAutomationEnabled();
		s.minimumAutomationFrequency = omniWebServerConfig.getMinimumAutomationFrequency();
		s.apisApproved = ServerOptions.instance.isApiAccessApproved();
		return s;
	}
	
	@Override
	public IncludeOptions getRenderer() {
		ServerContext context = ServerContext.current();
		// Development is checked first, so it always gets the defaults, whether or not a context
		// exists.
		if (Environment.isDevelopment()) {
			return IncludeOptions.defaults();
		}
		ServerSettings4 omniWebServerConfig = context.getConfig().omniWebServerConfig;
		// Passes the history, report-data and password transfer flags, in that order.
		return new IncludeOptions(omniWebServerConfig.allowProjectHistoryInTransfer, omniWebServerConfig.allowProjectReportDataInTransfer, omniWebServerConfig.allowProjectPasswordsInTransfer);
	}
	
	@Override
	public boolean isValid(Object id) {
		// Accepts only the two workflow-block fragment key types. Any other object, including
		// null, is rejected.
		return id instanceof WorkflowBlockFragmentKey || id instanceof WorkflowBlockLastFullExecutionOutputMetaFragmentKey;
	}
	
	@Override
	public boolean isSupported() {
		return ServerOptions.instance.isApiAccessApproved();
	}
	
}
