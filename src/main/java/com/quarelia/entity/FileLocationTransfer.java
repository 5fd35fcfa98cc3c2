package com.quarelia.entity;

import com.quarelia.FileLocationOptions;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.util.function.Consumer;

/**
 * Carries file locations between the server configuration, which keeps them as paths, and the settings beans,
 * which show them as file locations. A location that is not set is not handed on: the receiver keeps what it
 * has.
 */
public final class FileLocationTransfer {

	private FileLocationTransfer() {
	}

	/**
	 * Hands the location at the given path of the server configuration to the setter.
	 */
	public static void fetchFileLocation(RefreshOwner owner, String path, Consumer<FileLocationOptions> setter) {
		if (path == null || path.isEmpty()) return;
		final Resource location = ResourceLoader2.getResource(path);
		if (location == null) return;
		setter.accept(new FileLocationOptions(location));
	}

	/**
	 * Hands the path of the given location to the setter, to be kept in the server configuration.
	 */
	public static void decodeInto(FileLocationOptions options, Consumer<String> setter) {
		if (options == null) return;
		final Resource location = options.getLocation();
		if (location == null) return;
		setter.accept(location.getPath());
	}
}
