package com.quarelia.standardviews;

import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.bean.restapi.NamespaceUsageMeta;

/**
 * The API module of the custom view edit API, whose beans are of the "EditViewApi" group (ViewTypeEntity) and
 * which its docs (CustomViewEditViewDocs) are built over.
 */
public class DocsContext extends ApiModule {

	public static final DocsContext DEFAULT = new DocsContext("EditViewApi");

	private DocsContext(final String namespace) {
		super(new NamespaceUsageMeta(namespace));
	}

	@Override
	protected void onStart() {
		enableFor(ViewTypeEntity.class);
	}
}
