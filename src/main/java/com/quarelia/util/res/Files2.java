package com.quarelia.util.res;

import java.io.File;

/**
 * Finds the files and folders of the program: by path, below the root location of {@link ResourceRoots},
 * and in the home folder of the user.
 */
public final class Files2 {

	private Files2() {
	}

	private static final Files2 INSTANCE = new Files2();

	/** The one finder of the program's files. */
	public static Files2 getInstance() {
		return INSTANCE;
	}

	/**
	 * Answers the resource of the path, which may be a file path or a URL.
	 */
	public static Resource fromPath(final String path) {
		return ResourceLoader2.load(path);
	}

	/**
	 * Answers the resource at the path below the root location.
	 */
	public static Resource resolve(final String path) {
		return ResourceRoots.resolvePath(path);
	}

	/**
	 * Answers the resource at the path below the root location, or null where it must exist and does not.
	 */
	public static Resource resolve(final String path, final Boolean checkExists) {
		final Resource r = resolve(path);
		return Boolean.TRUE.equals(checkExists) && r != null && !r.exists() ? null : r;
	}

	/**
	 * Answers the first of the candidates that exists; where none does, the first one given, so that it can be made there.
	 */
	public static Resource resolve(final Resource... candidates) {
		Resource first = null;
		for (final Resource r : candidates) {
			if (r == null) continue;
			if (r.exists()) return r;
			if (first == null) first = r;
		}
		return first;
	}

	/**
	 * The first of the candidates that exists, else the first one given; the same as {@link #resolve(Resource...)}.
	 */
	public static Resource combine(final Resource[] candidates) {
		return resolve(candidates);
	}

	/**
	 * Answers the file that the program was opened with (the first command line argument that is not an option),
	 * or null where it was started without one.
	 */
	public static Resource getSetupResource() {
		final String path = com.quarelia.util.LaunchOptions.getFileArgument();
		return path == null ? null : fromPath(path);
	}

	public static Resource open(final String path) {
		return resolve(path);
	}

	public static Resource load(final String path) {
		return resolve(path);
	}

	public static Resource getResource(final String path) {
		return resolve(path);
	}

	/**
	 * Answers the resource at the path below the root location, or null where it must exist and does not: the same
	 * as {@link #resolve(String, Boolean)}.
	 */
	public static Resource loadFile(final String path, final boolean checkExists) {
		return resolve(path, checkExists);
	}

	/**
	 * Answers the folder that the program is installed in: the folder that holds its code (the jar, or the folder of
	 * its classes); null where the code has no location on this machine.
	 */
	public static Resource getInstallDir() {
		try {
			final java.security.CodeSource source = Files2.class.getProtectionDomain().getCodeSource();
			if (source == null || source.getLocation() == null) {
				return null;
			}
			final File code = new File(source.getLocation().toURI());
			final File dir = code.isDirectory() ? code : code.getParentFile();
			return dir == null ? null : ResourceLoader2.fromFile(dir);
		} catch (final java.net.URISyntaxException | IllegalArgumentException | SecurityException e) {
			return null;
		}
	}

	/**
	 * Answers the folder at the path below the root location.
	 */
	public static Resource getFolder(final String path) {
		final Resource root = ResourceRoots.getRoot();
		return root == null ? null : root.resolve(path, false);
	}

	public static Resource getDirectory(final String path) {
		return getFolder(path);
	}

	/**
	 * Answers the file of the name in the folder at the path below the root location ({@link #getFolder(String)}),
	 * or null where no root is set.
	 */
	public static Resource getResourceFile(final String name, final String folder) {
		final Resource dir = getFolder(folder);
		return dir == null ? null : dir.getChild(name);
	}

	/**
	 * Answers the root location of the program's resources (under which {@link #getFolder(String)} finds its
	 * folders), whose size the system report gives; null where none is set.
	 */
	public static Resource getResourceInfo() {
		return ResourceRoots.getRoot();
	}

	/** Answers the root location of the program's files now: the same as {@link #getResourceInfo()}. */
	public static Resource current() {
		return getResourceInfo();
	}

	/**
	 * Answers the path of the root location, or null where none is set.
	 */
	public static String getRootPath() {
		final Resource root = ResourceRoots.getRoot();
		return root == null ? null : root.getPath();
	}

	/** Answers the folders where the application of the id keeps its data for the user. */
	public static com.quarelia.StandardAppDataLocations forApp(final String appId) {
		return new com.quarelia.StandardAppDataLocations(appId);
	}

	/**
	 * Answers the resource of the name in the home folder of the user.
	 */
	public static Resource getUserResource(final String name) {
		return ResourceLoader2.fromFile(new File(System.getProperty("user.home"), name));
	}

	/**
	 * Answers the resource of the name in the folder that all users of the machine share (ALLUSERSPROFILE on
	 * Windows), or null where the system has no such folder.
	 */
	public static Resource getAllUsersResource(final String name) {
		final String folder = System.getenv("ALLUSERSPROFILE");
		return folder == null ? null : ResourceLoader2.fromFile(new File(folder, name));
	}

	/**
	 * Answers the resource of the name below the root location.
	 */
	public static Resource getLocalResource(final String name) {
		final Resource root = ResourceRoots.getRoot();
		return root == null ? null : root.getChild(name);
	}

	/** The folder the program is installed in: the root location ({@link ResourceRoots#getRoot()}). */
	public static Resource getBaseFolder() {
		return ResourceRoots.getRoot();
	}

	/** The folder the program runs in (its working directory). */
	public static Resource getWorkFolder() {
		return new Resource(new java.io.File(System.getProperty("user.dir")));
	}
}
