/*
 * Content provider for model files: it accepts only resources that are both accessible and files,
 * takes its name from the owner's display-name field and its descriptor from ModelFileOpener, and
 * applying it opens a new search for the resource with type set to MOCK_TYPE through the shared
 * ModelFileReader.
 */
package com.quarelia.dm._legacy;

import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ContentProvider;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

class VariantSource implements ContentProvider
{

	VariantSource(ModelFileOpener owner) {
		this.owner = owner;
	}

	final ModelFileOpener owner;

	@Override
	public SortableName getDescriptor() {
		return ModelFileOpener.descriptor;
	}

	@Override
	public String getName() {
		return owner.displayName.getText();
	}

	@Override
	public boolean accepts(Resource resource) {
		return resource.isAccessible() && resource.isFile();
	}

	@Override
	public void apply(ActionContext context, Resource resource) {
		FileSearch task = ModelFileReader.instance.newSearch();
		task.setResource(resource);
		task.type = MOCK_TYPE;
		ModelFileReader.instance.open(context, task);
	}
	
	private static final int MOCK_TYPE = 1;

	
}
