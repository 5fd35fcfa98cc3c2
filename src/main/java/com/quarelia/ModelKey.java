package com.quarelia;

import com.quarelia.util.res.Resource;

public enum ModelKey {
	BLANK_PROJECT(null);

	/** The project file the template's model is read from; null where the model is made afresh (the blank project). */
	private final Resource resource;

	ModelKey(Resource resource) {
		this.resource = resource;
	}

	public Resource getResource() {
		return resource;
	}

	/** The key with the given name; null where no template has it. */
	public static ModelKey forId(String id) {
		for (ModelKey key : values()) {
			if (key.name().equals(id)) {
				return key;
			}
		}
		return null;
	}

	/** Whether the template's model can be had: it is made afresh, or its file exists. */
	public boolean isAvailable(Resource r) {
		return resource == null || resource.exists();
	}

	/** The template's metadata as its model holds it (named by the key where it holds none), its parameters applied. */
	public ProjectTemplateMetaInformation getMetaInformation() {
		final ProjectModel3 model = com.quarelia.entity.ModelCache.instance.getModel(this);
		final ProjectTemplateMetaInformation info = new ProjectTemplateMetaInformation();
		info.meta = model.projectTemplateMeta;
		if (info.meta == null) {
			info.meta = new ProjectTemplate();
			info.meta.name = name();
		}
		info.applyParameters(model.workflow.parametersRegistry);
		return info;
	}
}
