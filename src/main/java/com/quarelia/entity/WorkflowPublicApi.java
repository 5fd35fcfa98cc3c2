package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.Set;

/**
 * The API module of the workflow public API (WorkflowPublicApiHandler, WorkflowPublicApiDocs), whose beans are of the
 * "WorkflowApi" group.
 */
public class WorkflowPublicApi extends ApiModule {

	public static final WorkflowPublicApi INSTANCE = new WorkflowPublicApi("WorkflowApi");

	private WorkflowPublicApi(final String namespace) {
		super(new NamespaceUsageMeta(namespace));
	}

	@Override
	protected void onStart() {
		enableFor(ExecuteWorkflowRequest.class);
		enableFor(ExecuteWorkflowResponse.class);
		enableFor(ExecuteLambdaWorkflowRequest.class);
		enableFor(UpdateWorkflowParametersRequest.class);
		enableFor(MetaResult.class);
		enableFor(CheckWorkflowStateResponse.class);
	}

	/** The bean classes of this API, which its docs describe. */
	public Set<Class<? extends ReflectiveBean>> getBeanClasses() {
		return getFeatures(ReflectiveBean.class);
	}
}
