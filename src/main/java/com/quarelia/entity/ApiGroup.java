package com.quarelia.entity;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.Set;

/**
 * The API module of the scheduler's REST API (RestHandler2), whose beans are of the "SchedulerApi" group.
 */
public class ApiGroup extends ApiModule {

	public static final ApiGroup SCHEDULER = new ApiGroup("SchedulerApi");

	private ApiGroup(final String namespace) {
		super(new NamespaceUsageMeta(namespace));
	}

	@Override
	protected void onStart() {
		enableFor(SchedulerJob.class);
	}

	/** The bean classes of this API, which its docs describe. */
	public Set<Class<? extends ReflectiveBean>> getBeanClasses() {
		return getFeatures(ReflectiveBean.class);
	}
}
