/*
 * Resolves slash-separated paths against a base directory and splits them into parent and name.
 * The constructor makes the base end with the separator so resolve can join by concatenation;
 * normalize trims, resolves and rewrites the alternate separator before parentOf and nameOf split
 * on the separator.
 */
package com.quarelia;

import java.util.Arrays;
import java.util.Objects;
import java.util.regex.Pattern;

class PathHelper {
	
	static final String SEPARATOR = "/"; //$NON-NLS-1$
	
	private final String basePath;
	
	PathHelper(String basePath) {
		assert basePath.startsWith(SEPARATOR);
		// Relative paths are appended directly, e.g. base "/data" and "a.txt" give "/data/a.txt".
		this.basePath = (basePath.endsWith(SEPARATOR)) ? basePath : basePath + SEPARATOR;
		assert this.basePath.endsWith(SEPARATOR);
	}
	
	String parentOf(String targetPath) {
		String normalizedPath = normalize(targetPath);
		if(SEPARATOR.equals(normalizedPath)) return SEPARATOR;
		assert !normalizedPath.isEmpty();
		String parts[] = normalizedPath.split(Pattern.quote(SEPARATOR));
		assert parts.length > 0;
		// Drops the last segment, e.g. "/a/b/c" splits to "", "a", "b", "c" and yields "/a/b/".
		String stem = String.join(SEPARATOR, Arrays.copyOfRange(parts, 0, parts.length-1));
		return stem + SEPARATOR;
	}
	
	String resolve(String path) {
		return isAbsolute(path) ? path : (basePath + path);
	}
	
	String extensionOf(String path) {
		path = path.trim();
		// Only the text after the last dot counts: "x.tar.gz" gives "gz"; no dot gives null.
		String entries[] = path.split(Pattern.quote("."));
		if(entries.length > 1) {
			return entries[entries.length-1];
		} else {
			return null;
		}
	}
	
	String nameOf(String path) {
		String entries[] = normalize(path).split(Pattern.quote(SEPARATOR));
		// A path of only separators splits to no entries, so its name is the separator.
		if(entries.length == 0) return SEPARATOR;
		return entries[entries.length-1];
	}
	
	String withTrailingSlash(String path) {
		return path.endsWith(SEPARATOR) ? path : path + SEPARATOR;
	}
	
	// replaced by SEPARATOR during normalization
	private static final String ALT_SEPARATOR;
	
	// decodes ALT_SEPARATOR
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length != 0) do {
			int mask;
			switch(index % 7) {
				case 0:  mask = 127; break;
				case 1:  mask = 106; break;
				case 2:  mask = 22;  break;
				case 3:  mask = 90;  break;
				case 4:  mask = 63;  break;
				case 5:  mask = 124; break;
				default: mask = 58;  break;
			}
			chars[index] = (char) (chars[index] ^ (125 ^ mask));
			index++;
		} while(index < chars.length);
		ALT_SEPARATOR = new String(chars).intern();
	}
	
	private String normalize(String path) {
		path = Objects.requireNonNull(path).trim();
		path = resolve(path).replaceAll(Pattern.quote(ALT_SEPARATOR), SEPARATOR);
		return path;
	}
	
	private boolean isAbsolute(String str) {
		return str.startsWith(SEPARATOR);
	}
	
}
