package com.quarelia.entity;

import com.quarelia.BlockEntry;
import com.quarelia.ProjectModel3;
import com.quarelia.util.res.Resource;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The project models the server has read from template files, by their file; the root block of such a file is the
 * entry named by the file.
 */
final class EditorField {

	private static final Map<Resource, ProjectModel3> models = new ConcurrentHashMap<>();

	private EditorField() {
	}

	static void register(Resource resource, ProjectModel3 model) {
		models.put(resource, model);
	}

	/** The root block of the registered file; null where no model was registered for it. */
	static BlockEntry lookup(Resource resource) {
		return models.containsKey(resource) ? BlockEntry.forName(resource.getBaseName()) : null;
	}
}
