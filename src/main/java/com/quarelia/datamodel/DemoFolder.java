/*
 * Builds the demo folder path under the export root and checks whether a named entry is that
 * folder. The folder-name segment is computed once in the static initializer and interned.
 */
package com.quarelia.datamodel;

import java.nio.file.Files;
import java.nio.file.Path;

public class DemoFolder {
	public final static String DEMO_FOLDER_NAME = "Demo";
	private final static String folderName;

	/**
	 * True only when root/name exists as a directory and, as a path, equals root/Demo/folderName.
	 */
	public static boolean isDemoDirectory(final String name) {
		final Path path = Path.of(ExportService.getRootDirectory().toString(), name);
		return Files.isDirectory(path) && path.equals(getDemoPath());
	}

	public static Path getDemoPath() {
		return Path.of(ExportService.getRootDirectory().toString(), DEMO_FOLDER_NAME, folderName);
	}

	static {
		// Each character is XORed with one of seven keys, picked by its position mod 7, so
		// positions 0 and 7 share a key.
		final String encoded = "";
		final StringBuilder sb = new StringBuilder(encoded.length());
		int i = 0;
		if (encoded.length() > 0) do {// for each character
			final int mask = i % 7;// apply a mask
			switch (mask) {
			case 0:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 12)));
				break;

			case 1:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 39)));
				break;

			case 2:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 97)));
				break;

			case 3:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 72)));
				break;

			case 4:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 68)));
				break;

			case 5:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 99)));
				break;

			default:
				sb.append((char)(encoded.charAt(i) ^ ('P' ^ 6)));
				break;
			}
			i++;
		} while (i < encoded.length());

		folderName = sb.toString().intern();
	}
}
