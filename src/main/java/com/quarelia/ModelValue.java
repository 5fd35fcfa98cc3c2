package com.quarelia;

import java.io.IOException;

import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

/**
 * An input value that is a stored model (BaseDocumentLoader opens it): the model is read from a resource.
 */
public interface ModelValue extends FieldValue {

	/**
	 * The resource that holds the model, found through the task.
	 */
	Resource getResource(TaskNode task) throws IOException;
}
