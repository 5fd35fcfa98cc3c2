package com.quarelia.dm._legacy;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ContentProvider;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

class VariantSource implements ContentProvider
{

	VariantSource(VariantHost owner) {
		this.owner = owner;
	}

	final VariantHost owner;

	@Override
	public SortableName getDescriptor() {
		return VariantHost.SORTABLE_NAME;
	}

	@Override
	public String getName() {
		return owner.target.getTargetResource();
	}

	@Override
	public boolean accepts(Resource resource) {
		return resource.isAccessible() && resource.isFile();
	}

	@Override
	public void apply(ActionContext context, Resource resource) {
		FileSearch task = ModelFileReader.instance.create();
		task.setResource(resource);
		task.type = MOCK_TYPE;
		ModelFileReader.instance.submit(context, task);
	}
	
	private static final int MOCK_TYPE = 1;

	
}
