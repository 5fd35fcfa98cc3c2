package com.quarelia.entity;

import com.quarelia.bean.BeanUtils3;

import com.quarelia.util.res.Resource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Reads the folder configurations of the served folders: each folder may hold its own configuration in a file
 * of its own; a folder without one takes that of the nearest folder above it, and the root folder the default
 * configuration of the server.
 */
public class FolderConfigHelper {

	private static final int[] guard = new int[0];

	public static int[] getGuard() {
		return guard;
	}

	/** The name of the file in which a folder keeps its own configuration. */
	public static final String FOLDER_CONFIG_FILE_NAME = "folderconfig.xml";

	private final FolderConfig2 defaultConfig;
	private final Resource root;
	private final Logger logger;

	/**
	 * @param defaultConfig the configuration of the root folder, where it holds none of its own
	 * @param root the root of the served folders
	 * @param logger where failures to read a folder's configuration are logged
	 */
	public FolderConfigHelper(FolderConfig2 defaultConfig, Resource root, Logger logger) {
		this.defaultConfig = defaultConfig == null ? createDefault() : defaultConfig;
		this.root = root;
		this.logger = logger;
	}

	/** A folder configuration with the default settings. */
	public static FolderConfig2 createDefault() {
		return new FolderConfig2();
	}

	/**
	 * The folders from the root down to the given folder, each with the configuration that holds in it.
	 */
	public List<ResourceNode> listNodes(Resource folder) {
		final List<ResourceNode> nodes = new ArrayList<>();
		FolderConfig2 config = defaultConfig;
		for (Resource r : pathFromRoot(folder)) {
			final FolderConfig2 own = readOwnConfig(r);
			if (own != null) config = own;
			nodes.add(new ResourceNode(r, config, null));
		}
		return nodes;
	}

	/**
	 * The folders from the root down to the given folder that set a configuration: the root with the default
	 * one, then each folder that holds its own.
	 */
	public List<ResourceNode> entriesFor(Resource folder) {
		final List<ResourceNode> entries = new ArrayList<>();
		for (Resource r : pathFromRoot(folder)) {
			final FolderConfig2 own = readOwnConfig(r);
			if (own != null) {
				entries.add(new ResourceNode(r, own, null));
			} else if (entries.isEmpty()) {
				entries.add(new ResourceNode(r, defaultConfig, null));
			}
		}
		return entries;
	}

	/**
	 * The nearest folder at or above the given one that sets a configuration, with that configuration.
	 */
	public ResourceNode getFolderConfig(Resource folder) {
		final List<ResourceNode> entries = entriesFor(folder);
		if (entries.isEmpty()) return new ResourceNode(root, defaultConfig, null);
		return entries.get(entries.size() - 1);
	}

	/**
	 * The folder whose configuration holds in the given one: the nearest folder at or above it that sets one (the
	 * root where none does).
	 */
	public Resource resolve(Resource folder) {
		return getFolderConfig(folder).resource;
	}

	/**
	 * The given folder with the configuration that holds in it; its own configuration, where it holds one, is
	 * the secondary one.
	 */
	public ResourceNode find(Resource folder) {
		return getFolderConfig(folder).withSecondary(readOwnConfig(folder));
	}

	/**
	 * The configuration that holds in the given folder and the folder it comes from: the nearest folder at or above
	 * it that keeps one in a file of its own, else the server's default configuration, from no folder.
	 *
	 * @throws IOException where a folder's configuration file cannot be read
	 */
	public FolderConfigResult locate(Resource folder) throws IOException {
		final List<Resource> path = pathFromRoot(folder);
		for (int i = path.size() - 1; i >= 0; i--) {
			final Resource r = path.get(i);
			if (!r.isFolder()) continue;
			final Resource file = r.getChild(FOLDER_CONFIG_FILE_NAME);
			if (file == null || !file.exists()) continue;
			final Object config = file.readBean();
			if (config instanceof FolderConfig2) return new FolderConfigResult((FolderConfig2) config, r);
		}
		return new FolderConfigResult(defaultConfig, null);
	}

	/**
	 * The given folder with the configuration that holds in it.
	 */
	public ResourceNode resolveNode(Resource folder) {
		final List<ResourceNode> nodes = listNodes(folder);
		if (nodes.isEmpty()) return new ResourceNode(folder, defaultConfig, null);
		return nodes.get(nodes.size() - 1);
	}

	/**
	 * The security settings for a requested resource: the nearest folder at or above it that sets a
	 * configuration, with a copy of that configuration.
	 */
	public ResourceSettings createSettings(Resource resource) {
		final ResourceNode node = getFolderConfig(resource);
		return new ResourceSettings(node.resource, node.metadata, BeanUtils3.copyOf(node.parent));
	}

	/**
	 * The folders from the root down to the given one; only the given one where it does not lie in the root.
	 */
	private List<Resource> pathFromRoot(Resource folder) {
		final List<Resource> path = new ArrayList<>();
		Resource r = folder;
		while (r != null) {
			path.add(r);
			if (root == null || r.isSameAs(root)) break;
			if (!r.isInside(root)) {
				path.clear();
				path.add(folder);
				break;
			}
			r = r.getParent();
		}
		Collections.reverse(path);
		return path;
	}

	/**
	 * The configuration that the folder holds of its own, or null where it holds none or it cannot be read.
	 */
	private FolderConfig2 readOwnConfig(Resource folder) {
		if (folder == null || !folder.isFolder()) return null;
		final Resource file = folder.getChild(FOLDER_CONFIG_FILE_NAME);
		if (file == null || !file.exists()) return null;
		try {
			final Object config = file.readBean();
			return config instanceof FolderConfig2 ? (FolderConfig2) config : null;
		} catch (IOException e) {
			if (logger != null) logger.warn("Cannot read the folder configuration " + file, e);
			return null;
		}
	}
}
