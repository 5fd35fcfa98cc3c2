package com.quarelia;

import java.util.function.Predicate;

import com.quarelia.util.res.Resource;

/**
 * The application as a source of resources: its resource root, the entries
 * found under a path, stored values, and where errors are reported
 * (ArchiveFileSystemAdapter and ResourceDelegate read it).
 */
public interface ResourceProvider {

	Resource getResources();

	void findEntries(String path, Predicate<String> pathFilter);

	boolean hasValue(String key, String value);

	void reportError(Exception e);

	/** The resource that the location options point at, as the group of the location resolves it (LocationSourceType). */
	@SuppressWarnings("unchecked")
	default Resource resolveResource(FileLocationOptions2 options) {
		return options.getTarget().resolve(options);
	}

	/** The AI integration context for the named model of a workflow decision (datamodel.AccessChecker); null where none is usable. */
	default IntegrationContext<?> openForModel(Project project, ModelRef model, AiModelOptions options) {
		return ModelSources.NAMED.resolve(project, model, options);
	}

	/** The AI integration context for the integration's default model; null where none is usable. */
	default IntegrationContext<?> openDefault(Project project, ModelRef model, AiModelOptions options) {
		return ModelSources.DEFAULT.resolve(project, model, options);
	}
}
