package com.quarelia.dm._legacy;

import com.quarelia.FeatureFlags;
import com.quarelia.Resource2;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TextUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecursiveFileFinder {
	private FileDataSource2 criteria;
	private List<String> patterns = null;
	private TaskNode session;
	private int visitedCount = 0;
	private ArrayList<Resource2> results = new ArrayList<Resource2>();

	public ArrayList<Resource2> find(TaskNode session, FileDataSource2 criteria)
			throws Exception {
		return findLimited(session, criteria, -1);
	}

	public ArrayList<Resource2> findLimited(TaskNode session,
			FileDataSource2 criteria, int maxResults) throws Exception {
		this.session = session;
		this.criteria = criteria;

		// build a list of regular expressions for testing the file names:
		final List<String> fileNames = criteria.getFileNames();
		if (fileNames != null) {
			for (String glob : fileNames) {
				if (patterns == null) {
					patterns = new ArrayList<String>();
				}
				final String key = criteria.caseSensitive ? TextUtil.normalize(glob)
						: TextUtil.normalize(glob).toLowerCase(Locales.DEFAULT);
				patterns.add(key);
			}
		}

		// search for files:
		searchFolder(criteria.getLocation(), maxResults);

		return results;
	}

	private void searchFolder(Resource2 folder, int maxResults)
			throws Exception {
		visitedCount++;

		// progress feedback might be useful if we have a big folder hierarchy to search:
		if (session != null) {
			session.setIndeterminate(Messages.format(messages[1], visitedCount));
		}

		final List<Resource2> children = folder.listChildren((TaskNode) null);
		Collections.sort(children);
		for (Resource2 file : children) {
			if (file.isEnabled(true)) {
				continue;
			}

			if (file.isValid3()) {
				if (criteria.subfolders) {
					searchFolder(file, maxResults);
				}
			}
			else if (matches(file)) {
				if (maxResults == -1 || results.size() < maxResults) {
					results.add(file);

					// break out of the recursion once more than the maximum
					// number of files has been found
					if (results.size() > FeatureFlags.getMaxResults()) {
						return;
					}
				}
			}
		}
	}

	private boolean matches(Resource2 file) {
		final String name = file.getResourceKey();

		// skip files whose name has the excluded prefix:
		if (name.startsWith(messages[0])) {
			return false;
		}

		// see if the file name matches any of the patterns:
		boolean matched = false;
		for (String pattern : patterns) {
			final String key = criteria.caseSensitive ? name : name
					.toLowerCase(Locales.DEFAULT);
			matched = key.matches(pattern);
			if (matched) {
				break;
			}
		}

		return matched;
	}
	private static final String[] messages;

	static {
		// decode the packed message strings:
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		char segmentLength = '\u0002';
		int position = -1;
		if (packed.length() > 0) do {
			position++;
			final char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask = 9;
					break;
				case 1:
					mask = 69;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 64;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 88;
					break;
				}
				chars[index] = (char) (chars[index] ^ (67 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packed.length()) {
				segmentLength = packed.charAt(position);
			}
		} while (position < packed.length());
		messages = decoded;
	}
}
