/*
 * Base for connection handlers whose options point at a resource: subclasses supply
 * resolveResource, which maps options to a resource, and applyResource, which maps a resource back
 * to options. The path, name, file-source and location comparison queries are built on these two,
 * and each returns null when the options do not resolve. It also turns ResourcePath2 components
 * into a resource path and holds a static bean cache array.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public abstract class ResourceBinding<OPTIONS extends FileLocationOptions2> extends AbstractConnectionHandler<OPTIONS> {
	
	
	@Override
	public String getPath(final OPTIONS options) {
		final Resource resource = resolveResource(options);
		return resource == null ? null : resource.getPath();
	}
	
	
	public abstract Resource resolveResource(OPTIONS options);
	
	
	public OPTIONS createOptionsFor(final Resource resource) {
		// New options come from newOptions and are then filled by the subclass's applyResource.
		final OPTIONS options = newOptions();
		applyResource(options, resource);
		return options;
	}
	
	
	/**
	 * Example: components a and b with isFolder true give "/a/b/" off Windows and "a/b/" on
	 * Windows; a null isFolder counts as false, and a root path gives null.
	 */
	public Resource resolvePath(final ResourcePath2 source) {
		if (source.isRoot()) {
			return null;
		}
		
		// Initial separator
		String path = PlatformDetector.isWindows() ? "" : "/";
		
		// Components
		path += String.join("/", source.components);
		
		// Trailing separator
		if (source.isFolder != null && source.isFolder) {
			path += "/";
		}
		
		return ResourceLoader2.fromPath(path);
	}
	
	
	@Override
	public FileSource getFileSource(final OPTIONS options) {
		final Resource resource = resolveResource(options);
		// An existing folder gets no file source, while a resource that does not exist yet still
		// gets one.
		return (resource == null || (resource.exists() && resource.isFolder())) ? null : new FileSource(resource);
	}
	
	
	protected abstract void applyResource(OPTIONS options, Resource resource);
	
	
	@Override
	public String getName(final OPTIONS options) {
		final Resource resource = resolveResource(options);
		return resource == null ? null : resource.getName();
	}
	
	
	@Override
	public void setName(final OPTIONS options, final String name) {
		final Resource resource = resolveResource(options);
		if (resource == null) {
			return;
		}
		// Without a parent there is no sibling to switch to, so the name stays unchanged;
		// otherwise the sibling with the new name is written back through applyResource.
		if (resource.getParent() == null) {
			return;
		}
		applyResource(options, resource.getSibling(name));
	}
	
	
	@Override
	public String compareLocations(final OPTIONS options1, final OPTIONS options2) {
		final Resource resource1 = resolveResource(options1);
		if (resource1 == null) {
			return null;
		}
		// The second options are resolved only when the first succeed; either failing gives null.
		final Resource resource2 = resolveResource(options2);
		if (resource2 == null) {
			return null;
		}
		return ResourceLoader2.relativePath(resource1, resource2);
	}
	
	
	
	private static Bean[] beanCache = null;
	
	static {
		// Ensures a non-null one-slot cache at class load; setBeanCache can later replace it with
		// any array, null included.
		if (getBeanCache() == null) {
			setBeanCache(new Bean[1]);
		}
	}
	public static void setBeanCache(final Bean[] beanCache) {
		ResourceBinding.beanCache = beanCache;
	}
	public static Bean[] getBeanCache() {
		return beanCache;
	}
	
	
	
}
