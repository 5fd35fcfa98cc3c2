package com.quarelia.datamodel;

import com.quarelia.ProjectLock;
import com.quarelia.RequestContext2;
import com.quarelia.util.HttpMethod2;

/**
 * Answers the project's lock: whether another author holds the project open, and that author's message. A GET: the
 * request (FormulaRequest, the data manager's request bean without fields) carries nothing.
 */
public class ConnectionTask extends RestEndpoint<FormulaRequest, ProjectLock> {

	public static final ConnectionTask INSTANCE = new ConnectionTask();

	private ConnectionTask() {
	}

	@Override
	public WorkflowType getResource() {
		return WorkflowType.WORKFLOW;
	}

	@Override
	public String getSummary() {
		return "";
	}

	@Override
	public String getDescription() {
		return "";
	}

	@Override
	public String getPathPrefix() {
		return "/lock";
	}

	@Override
	public HttpMethod2 getHttpMethod() {
		return HttpMethod2.GET;
	}

	@Override
	public Class<FormulaRequest> getRequestType() {
		return FormulaRequest.class;
	}

	@Override
	public Class<ProjectLock> getResponseType() {
		return ProjectLock.class;
	}

	@Override
	protected ProjectLock execute(RequestContext2 context, FormulaRequest request) {
		return context.project.getCurrent().readModel(model -> new ProjectLock(model.projectLock, null));
	}
}
