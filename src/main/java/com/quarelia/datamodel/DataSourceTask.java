package com.quarelia.datamodel;

import com.quarelia.ProjectModel3;
import com.quarelia.RequestContext2;
import com.quarelia.util.HttpMethod2;

/**
 * Answers the project's state as the data manager's API shows it (ProjectState, the API's view of the project model:
 * its workflow, localisation, lock, origin, template meta and notes), read from the project's model. A GET: the
 * request (FormulaRequest, the data manager's request bean without fields) carries nothing.
 */
public class DataSourceTask extends RestEndpoint<FormulaRequest, ProjectState> {

	public static final DataSourceTask INSTANCE = new DataSourceTask();

	private DataSourceTask() {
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
		return "/state";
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
	public Class<ProjectState> getResponseType() {
		return ProjectState.class;
	}

	@Override
	protected ProjectState execute(RequestContext2 context, FormulaRequest request) {
		return context.project.getCurrent().readModel(model -> {
			ProjectModel3 copy = (ProjectModel3) model.copy();
			ProjectState state = new ProjectState();
			state.workflow = copy.workflow;
			state.localisation = copy.localisation;
			state.repairMessage = copy.repairMessage;
			state.serverOptions = copy.serverOptions;
			state.projectOrigin = copy.projectOrigin;
			state.projectLock = copy.projectLock;
			state.projectTemplateMeta = copy.projectTemplateMeta;
			state.projectNotes = copy.projectNotes;
			return state;
		});
	}
}
