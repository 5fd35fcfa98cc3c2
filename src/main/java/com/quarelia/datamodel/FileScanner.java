/*
 * Walks a file location tree and hands each non-directory entry to a list of matchers, updating
 * progress as it goes. scan stores the matchers, recursion flag and progress node in fields,
 * resolves the entry's target, then calls scanEntry, which reads those fields as it recurses. An
 * entry for which exists returns true is treated as a directory, and its sorted, non-hidden
 * children are visited. A lone non-directory must pass checkAccess, or a ProcessingException is
 * thrown. count is not reset by scan, so it totals directories over every scan on one instance.
 */
package com.quarelia.datamodel;

import com.quarelia.FileLocationOptions2;
import com.quarelia.FileLocationOptionsGroup;
import com.quarelia.MetadataFileOperations;
import com.quarelia.Project;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.ProcessingException;
import com.quarelia.util.TaskNode;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class FileScanner<MATCHER extends ItemCollector2> {
	private List<MATCHER> matchers;
	private boolean recursive;
	/**
	 * Number of directories entered so far; it selects the progress message.
	 */
	private int count = 0;
	private TaskNode progress;

	private static final String[] STRINGS = unpackStrings();

	public void scan(Project project, FileLocationOptions2 entry, List<MATCHER> matchers, boolean recursive, TaskNode progress) throws IOException, ProcessingException {
		this.matchers = matchers;
		this.recursive = recursive;
		this.progress = progress;
		FileLocationOptionsGroup h = entry.getTarget();
		MetadataFileOperations resolved = h.resolve(project);
		scanEntry(h, resolved, entry);
	}

	private void scanEntry(FileLocationOptionsGroup h, MetadataFileOperations entry, FileLocationOptions2 parent) throws IOException, ProcessingException {
		// Cleared before each entry so earlier error context does not carry over.
		Errors.resetContext();

		// exists is the directory test here; true means the entry has children to list.
		boolean isDir = entry.exists(parent);
		if (isDir) {
			count++;
			if (progress != null) {
				// The first directory gets a plain message, and later ones get a message formatted
				// with the count, for example 3 on the third.
				String msg = (count == 1) ? Messages.get(STRINGS[2]) : Messages.format(STRINGS[1], new Object[] { count });
				progress.setIndeterminate(msg + "");
			}
			List<FileLocationOptions2> children = entry.listChildren(parent);
			// Sorting fixes the visiting order. The elements must be Comparable and the list
			// mutable.
			Collections.sort(children);
			for (FileLocationOptions2 e2 : children) {
				Errors.resetContext();
				if (entry.isHidden(e2)) {
					continue;
				}
				// Subdirectories are skipped entirely unless recursive is set; they are never
				// passed to the matchers.
				if (entry.exists(e2)) {
					if (recursive) {
						scanEntry(h, entry, e2);
					}
				} else {
					notifyMatchers(entry, e2);
				}
			}
		} else {
			// On failure, the thrown message embeds the entry's display string between two table
			// strings.
			if (!entry.checkAccess(parent, 5000)) {
				String s = h.toDisplayString(parent);
				throw new ProcessingException(STRINGS[0] + s + STRINGS[4]);
			}
			Errors.resetContext();
			if (progress != null) {
				progress.setIndeterminate(h.toDisplayString(parent));
			}
			notifyMatchers(entry, parent);
		}
	}

	/**
	 * Nothing is notified when the matcher list is empty; an entry no matcher accepts is dropped.
	 */
	private void notifyMatchers(MetadataFileOperations entry, FileLocationOptions2 e2) {
		String s = e2.getTarget().getDisplayName(e2);
		// entries with this prefix are not passed to the matchers
		if (s.startsWith(STRINGS[3])) {
			return;
		}
		// stop at the first matcher that accepts the entry
		for (MATCHER matcher : matchers) {
			if (matcher.add(e2)) {
				break;
			}
		}
	}

	// The string table is kept encoded and decoded once when the class loads.
	private static String[] unpackStrings() {
		String[] strings = new String[5];
		int next = unpack("", 6, 39, strings, 0);
		unpack("", 2, 67, strings, next);
		return strings;
	}

	private static int unpack(String packed, int firstLength, int key, String[] strings, int next) {
		int length = firstLength;
		int pos = 0;
		if (packed.isEmpty()) return next;
		while (true) {
			strings[next++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return next;
			}
			length = packed.charAt(pos);
			pos++;
		}
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 35;
					break;
				case 4:
					mask = 81;
					break;
				case 5:
					mask = 125;
					break;
				default:
					mask = 60;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
