package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanBase;
import com.quarelia.bean.CopyMarker;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * The settings of one scheduler action as the web scheduler shows and edits them. Each kind of action has its own
 * subclass, which names the action class that the scheduler keeps ({@link #getActionClass()}) and copies its
 * fields from and into such an action.
 *
 * @param <PERSISTENT> the action that the scheduler keeps
 */
public abstract class ChainableActionBean<PERSISTENT extends Bean> extends BeanBase {

	public ChainableActionBean() {
	}

	public ChainableActionBean(ChainableActionBean<PERSISTENT> copyFrom, CopyMarker marker) {
		copyChainableFields(copyFrom);
	}

	protected void copyChainableFields(ChainableActionBean<PERSISTENT> copyFrom) {
	}

	/** The class of the action that the scheduler keeps, or null where the action is not known here. */
	public abstract Class<PERSISTENT> getActionClass();

	/** The name of the kind of action, as the user sees it. */
	public abstract String getTitle();

	/** The name under which the kind of action is stored. */
	public abstract String getTypeName();

	/** What the kind of action does, as the user sees it. */
	public String getDescription() {
		return getTitle();
	}

	/** Reads the name of the action from the kept action. */
	public void readActionName(PERSISTENT persistent, RefreshOwner owner) {
	}

	/** Writes the name of the action into the kept action. */
	protected void writeActionName(PERSISTENT persistent, RefreshOwner owner) {
	}

	/** Reads the fields of this kind of action from the kept action. */
	protected void readFromPersistedBean(PERSISTENT persistent, RefreshOwner owner) {
	}

	/** Writes the fields of this kind of action into the kept action. */
	protected void writeToPersistedBean(PERSISTENT persistent, RefreshOwner owner) {
	}

	/**
	 * Whether these settings may be written out as they are; by default only the action made by
	 * {@link #toAction(RefreshOwner)} is kept.
	 */
	protected boolean allowsSerialisation() {
		return false;
	}

	/**
	 * Whether these settings may be saved as they are, without the action made by
	 * {@link #toAction(RefreshOwner)}; by default they may not.
	 */
	protected boolean isValidForSave() {
		return false;
	}

	/**
	 * Fills these settings from the action that the scheduler keeps.
	 */
	public void init(PERSISTENT persistent, RefreshOwner owner) {
		readActionName(persistent, owner);
		readFromPersistedBean(persistent, owner);
	}

	/**
	 * Makes the action that the scheduler keeps from these settings.
	 */
	public PERSISTENT toAction(RefreshOwner owner) {
		final Class<PERSISTENT> actionClass = getActionClass();
		if (actionClass == null) {
			throw new IllegalStateException("No action class for " + getTypeName());
		}
		final PERSISTENT action;
		try {
			action = actionClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + actionClass.getName(), e);
		}
		writeActionName(action, owner);
		writeToPersistedBean(action, owner);
		return action;
	}

	/** The action that the scheduler runs for these settings, as {@link #toAction(RefreshOwner)} makes it. */
	public PERSISTENT resolve(RefreshOwner owner) {
		return toAction(owner);
	}

	/** The path of the given location, or null where none is set. */
	public static String toPath(com.quarelia.FileLocationOptions2 location) {
		if (location == null || location.getLocation() == null) return null;
		return location.getLocation().getPath();
	}

	/** The path of the given location, as {@link #toPath(com.quarelia.FileLocationOptions2)}: where the scheduler loads the project from. */
	public static String getLocationPath(com.quarelia.FileLocationOptions2 location) {
		return toPath(location);
	}

	/** The path of the given location, as {@link #toPath(com.quarelia.FileLocationOptions2)}: the project that an action works on. */
	public static String resolveLocationPath(com.quarelia.FileLocationOptions2 location) {
		return toPath(location);
	}

	/** The location at the given path, as {@link #toFileLocation(String)}: a path as a settings page shows it. */
	public static FileLocationOptions locationOf(String path) {
		return toFileLocation(path);
	}

	/** The path of the given location, as {@link #toPath(com.quarelia.FileLocationOptions2)}. */
	public static String pathOf(com.quarelia.FileLocationOptions2 location) {
		return toPath(location);
	}

	/** The path as a configuration file keeps it: with forward slashes and without a closing slash. */
	public static String fileRefOf(String path) {
		return path == null ? null : normalizePath(path);
	}

	/** The location at the given path, or null for no path. */
	public static FileLocationOptions toFileLocation(String path) {
		if (path == null) return null;
		final Resource resource = ResourceLoader2.getResource(path);
		return resource == null ? null : new FileLocationOptions(resource);
	}

	/** The folder or file at the given path, or null for no path. */
	public static FileLocationOptions toFolderOrFile(String path) {
		return toFileLocation(path);
	}

	/** The folder or file at the given path, as {@link #toFolderOrFile(String)}. */
	public static FileLocationOptions convertLocation(String path) {
		return toFolderOrFile(path);
	}

	/** The path of the given location, as {@link #toPath(FileLocationOptions)}. */
	public static String convertLocation(FileLocationOptions location) {
		return toPath(location);
	}

	/** The path of the given location, as {@link #toPath(com.quarelia.FileLocationOptions2)}. */
	public static String resolvePath(FileLocationOptions location) {
		return toPath(location);
	}

	/** The name of the file or folder at the given path: its last part. */
	public static String decodeName(String path) {
		final String normalized = normalizePath(path);
		return normalized.substring(normalized.lastIndexOf('/') + 1);
	}

	/** The path with forward slashes and without a closing slash. */
	public static String normalizePath(String path) {
		String normalized = path.replace('\\', '/');
		while (normalized.length() > 1 && normalized.endsWith("/")) {
			normalized = normalized.substring(0, normalized.length() - 1);
		}
		return normalized;
	}

	/** The full path of the given path, as the server resolves it. */
	public static String resolveLocation(String path) {
		final Resource resource = ResourceLoader2.getResource(path);
		return resource == null ? path : resource.getAbsolutePath();
	}
}
