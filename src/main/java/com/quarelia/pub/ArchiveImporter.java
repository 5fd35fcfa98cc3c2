/*
 * Loads a file resource into an editor's data tree by handing the tree, the query controller's
 * action context, the resource and the allowed extensions to a PathFilter, which does the work
 * when run. The constructor takes that action context from the controller once, and each load call
 * reuses it.
 */
package com.quarelia.pub;

import com.quarelia.util.WrappedException;
import com.quarelia.util.res.Resource;

import java.util.List;

public class ArchiveImporter {

	public ArchiveImporter(final QueryController context) {
		this.context = context;
		this.resources = context.context;
	}
	
	public void load(final EditorFactory root, final Resource fileResource, final List<String> extensions) throws WrappedException {
		new PathFilter(root.getDataTree(), this.resources, fileResource, extensions).run();
	}
	
	// Fields
	
	final QueryController context;
	final ActionContext resources;
	
}
