package com.quarelia.ent;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.entity.FolderEntry;
import com.quarelia.entity.FolderListResponse;
import com.quarelia.entity.ProjectCreateRequest;
import com.quarelia.entity.ProjectSummary;
import com.quarelia.entity.ProjectTemplateMeta;

import java.util.Set;

/**
 * The API module of the server's project API (DataCatalog documents it), whose beans are of the "ProjectApi" group.
 */
public class DocsSection extends ApiModule {

	public static final DocsSection CATALOG = new DocsSection("ProjectApi");

	private DocsSection(final String namespace) {
		super(new NamespaceUsageMeta(namespace));
	}

	@Override
	protected void onStart() {
		enableFor(ProjectCreateRequest.class);
		enableFor(FolderListResponse.class);
		enableFor(FolderEntry.class);
		enableFor(ProjectSummary.class);
		enableFor(ProjectTemplateMeta.class);
	}

	/** The bean classes of this API, which its docs describe. */
	public Set<Class<? extends ReflectiveBean>> getBeanClasses() {
		return getFeatures(ReflectiveBean.class);
	}
}
