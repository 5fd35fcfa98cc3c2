/*
 * Locates the resources of a cache and reports its disk use for the StorageCleaner base.
 * getResources resolves them once, from the path that AllocationManager gives for getKey() or from
 * ResourceLoader2.fallback() when there is none, and keeps the result; getStoragePath and
 * currentSize are built on it. A static root override gets a default when the class loads and can
 * be replaced through initialize or setRootOverride.
 */
package com.quarelia;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import com.quarelia.resman.AllocationManager;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

public class ResourceLocator extends StorageCleaner<CacheEngine> {

	/**
	 * volatile, so a value set inside the lock is seen by threads that read it without locking.
	 */
	private volatile Resource cache;
	
	private static String rootOverride;
	
	static {
		// A default is filled in only when nothing is set yet.
		if(getRootOverride() == null) {
			setRootOverride("");
		}
	}
	
	ResourceLocator(CacheEngine cleaner) {
		super(cleaner);
	}
	
	Resource getResources() {
		final String rootOverride = getRootOverride();
		if(cache == null) {
			// The path lookup and the assignment run under this instance's lock.
			synchronized (this) {
				final Path p = AllocationManager.instance.findPath(getKey());
				if(p == null) {
					this.cache = ResourceLoader2.fallback();
					if(rootOverride == null)
						this.cache = ResourceLoader2.fromFile(p.toFile());
				} else {
					this.cache = ResourceLoader2.fromFile(p.toFile());
				}
			}
		}
		return cache;
	}

	/** The folder of the cache's files (as {@link #getResources()}). */
	Resource getCacheDirectory() {
		return getResources();
	}

	@Override
	public Path getStoragePath() {
		return getResources().toPath();
	}

	@Override
	public Long currentSize() {
		final Path p = getStoragePath();
		// Without a path the size is unknown and reported as null.
		if (p == null) {
			return null;
		}
		try (Stream<Path> files = Files.walk(p)) {
			// Only regular files count, and directories add nothing: files of 100 and 250 bytes
			// give 350.
			return files.filter(Files::isRegularFile).mapToLong(f -> f.toFile().length()).sum();
		} catch (IOException | UncheckedIOException e) {
			return null;
		}
	}

	/** Sets the root that the cache folder is taken from (as {@link #setRootOverride}). */
	public static void initialize(final String rootOverride) {
		setRootOverride(rootOverride);
	}

	public static void setRootOverride(final String rootOverride) {
		ResourceLocator.rootOverride = rootOverride;
	}

	public static String getRootOverride() {
		return rootOverride;
	}
}
