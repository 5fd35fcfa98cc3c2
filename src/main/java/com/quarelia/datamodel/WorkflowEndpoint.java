package com.quarelia.datamodel;

import com.quarelia.Project;
import com.quarelia.RequestContext2;

/**
 * The data manager's workflow execute endpoint: an execute request (start the named blocks, or stop the run) is set as
 * the project's pending workflow execute request, which the workflow sync (dm.WorkflowSync) starts or stops the run
 * from; answers the workflow as it then stands.
 */
public class WorkflowEndpoint extends RestEndpoint<ExecuteRequest, Workflow> {

	public static final WorkflowEndpoint INSTANCE = new WorkflowEndpoint();

	private WorkflowEndpoint() {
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
		return "/workflow";
	}

	@Override
	public Class<ExecuteRequest> getRequestType() {
		return ExecuteRequest.class;
	}

	@Override
	public Class<Workflow> getResponseType() {
		return Workflow.class;
	}

	@Override
	protected Workflow execute(RequestContext2 context, ExecuteRequest request) {
		Project project = context.project.getCurrent();
		project.modify(model -> {
			model.workflow.executeRequest = request;
		});
		return project.readModel(model -> new Workflow(model.workflow, null));
	}
}
