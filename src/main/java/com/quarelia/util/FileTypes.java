package com.quarelia.util;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The kinds of file that the program has met, one {@link FileType} for each MIME type.
 */
public final class FileTypes {

	private static final FileTypes instance = new FileTypes();

	private final Map<String, FileType> byMimeType = new ConcurrentHashMap<>();

	private FileTypes() {
	}

	public static FileTypes getInstance() {
		return instance;
	}

	/** @return the type of the given MIME type (compared without case and parameters), or null where there is none */
	public FileType forMimeType(String mimeType) {
		if (mimeType == null) {
			return null;
		}
		int end = mimeType.indexOf(';');
		final String key = (end < 0 ? mimeType : mimeType.substring(0, end)).trim().toLowerCase(Locale.ROOT);
		if (key.isEmpty()) {
			return null;
		}
		return byMimeType.computeIfAbsent(key, FileType::new);
	}
}
