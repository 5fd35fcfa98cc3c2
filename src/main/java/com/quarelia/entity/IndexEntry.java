package com.quarelia.entity;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.res.Resource;

/**
 * The page-build environment of the running server, when one is installed: it prepares the output
 * folder of the index pages, versions the app scripts and collects the messages of the resource folders.
 * Without one, pages are built from the shipped resources.
 */
public abstract class IndexEntry {

	private static volatile IndexEntry current;

	/** The installed environment, or null. */
	public static IndexEntry current() {
		return current;
	}

	/** Whether the pages are served by the server itself (not from a separate build folder). */
	public abstract boolean isOnServer();

	/** Whether the app scripts are served minified. */
	public abstract boolean isMinified();

	/** Whether the index pages are the default ones. */
	public abstract boolean isDefault();

	/** Whether the output folder has been prepared. */
	public abstract boolean isLoaded();

	/** Prepares the output folder of the index pages, rebuilding it when forced. */
	public abstract void prepare(boolean force, String outputDir);

	/** The version to append to the URL of the given script path. */
	public abstract String versionFor(String path);

	/** Records a message of a resource folder. */
	public abstract void addMessage(Object message);

	/** Records a static file that a page being built uses (JsonRequestBuilder: the page's dependencies). */
	public abstract void attach(Resource resource);

	/** Whether the environment serves no files itself just now (StaticFileHandler then serves them as usual). */
	public abstract boolean isDisabled();

	/** The response of the environment for the requested file, or null where the file is served as usual. */
	public abstract HttpResponse2 lookup(HttpRequest2 request, Resource resource);

	/** What stands in for or adds to the index pages built for the request (PageInterceptor), or null. */
	public abstract PageInterceptor interceptorFor(HttpRequest2 request);
}
