package com.quarelia.entity;

/**
 * Hears how the fetch of a published template goes ({@link RemoteTemplates}): a template or its file that is not
 * there, a descriptor of a newer version than this program reads, or a fetch that fails.
 */
interface TemplateListener {

	void notFound(String message);

	void warning(String message);

	void failed(String message, Exception e);
}
