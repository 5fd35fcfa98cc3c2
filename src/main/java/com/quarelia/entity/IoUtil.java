package com.quarelia.entity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** File reading for the server's pages. */
final class IoUtil {

	private IoUtil() {
	}

	/** The text of the file at the given path, read as UTF-8. */
	static String readText(final String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
	}
}
