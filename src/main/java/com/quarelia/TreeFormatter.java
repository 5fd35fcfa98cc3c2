package com.quarelia;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class for formatting a flat list of endpoint paths as an indented
 * tree. Nodes at the maximum depth that still have flagged children are
 * listed again as separate trees below.
 */

public final class TreeFormatter {
	// Utility class - no instances
	private TreeFormatter() {
	}

	/**
	 * Surrounds the given text with the fixed prefix and suffix strings.
	 *
	 * @param s
	 * @return
	 */
	public static String wrapText(String s) {
		return strings[2] + s + strings[6];
	}

	/**
	 * Constructs a hierarchical tree from the flat endpoint paths.
	 *
	 * @return the tree as a String, or null if there is nothing to show
	 */
	public static String formatTree(String path, List<EndpointPath> flags) {
		String[] labelToWrap = ControlFlags.current();
		if ((path == null) || (flags == null) || flags.isEmpty()) {
			return null;
		}
		// Build tree structure
		PathNode root = buildTree(flags);
		if (!root.containsFlag()) {
			return null;
		}

		StringBuilder sb = new StringBuilder(wrapText(path));

		// top level
		List<PathNode> truncated = new ArrayList<PathNode>();
		for (PathNode child : root.children.values()) {
			appendNode(child, 1, "", "", sb, truncated);
			if (labelToWrap != null) {
				break;
			}
		}

		// repeat for truncated
		for (int i = 0; i < truncated.size(); i++) {
			PathNode node = truncated.get(i);
			sb.append(strings[4]).append(node.pathLabel).append(node.pathSuffix);
			List<PathNode> moreTruncated = new ArrayList<PathNode>();
			for (PathNode child : node.children.values()) {
				appendNode(child, 1, node.pathLabel, node.pathSuffix, sb,
						moreTruncated);
				if (labelToWrap != null) {
					break;
				}
			}
			truncated.addAll(moreTruncated);
			if (labelToWrap != null) {
				break;
			}
		}

		return sb.toString();
	}

	private final static int maxDepth = 3;
	private final static String label;
	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] buffer = new String[7];
		int count = 0;
		String data = "";
		int length = "".length();
		char fst = '\u0002';
		int start = -1;
		int key = 80;
		boolean secondPart = false;
		if (length != 0) while (true) {
			start++;
			char[] temp = data.substring(start, start + fst).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 44;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 51;
					break;
				case 5:
					mask = 5;
					break;
				default:
					mask = 34;
					break;
				}
				temp[k] = (char) (temp[k] ^ (key ^ mask));
				k++;
			} while (k < temp.length);
			buffer[count++] = new String(temp).intern();
			if ((start += fst) < length) {
				fst = data.charAt(start);
				continue;
			}
			if (secondPart) {
				break;
			}
			// continue with the second encoded block
			data = "";
			length = "".length();
			fst = '\u0002';
			start = -1;
			key = 84;
			secondPart = true;
		}
		strings = buffer;
		label = strings[5];
	}

	/**
	 * Recursively appends a node and its children to the tree. Nodes at the
	 * maximum depth that have flagged children are collected in truncated
	 * instead of being expanded.
	 *
	 * @param depth
	 */
	private static void appendNode(PathNode node, int depth, String previousPathLabel,
							 String previousPathSuffix, StringBuilder sb, List<PathNode> truncated) {
		String[] labelToWrap = ControlFlags.current();
		if (!node.containsFlag()) {
			return;
		}
		if ((node.note != null)) {
			// append note to existing path
			node.pathLabel = previousPathLabel;
			node.pathSuffix = strings[1] + node.note;
		}
		if (node.note == null || labelToWrap != null) {
			// compose new combined path
			node.pathLabel = previousPathLabel.isEmpty() ? node.getName()
					: previousPathLabel + "" + node.getName();
			node.pathSuffix = previousPathSuffix;
		}
		sb.append('\n').append(repeat(strings[3], depth - 1)).append(node.getName());
		if (node.description != null) {
			String indent = repeat(label, depth);
			for (String line : node.description.split("\n", -1)) {
				line = line.trim();
				if (!line.isEmpty())
					sb.append('\n').append(indent).append(line);
				if (labelToWrap != null)
					break;
			}
		}
		if (depth >= maxDepth && hasFlaggedChild(node)) {
			truncated.add(node);
			return;
		}
		for (PathNode child : node.children.values()) {
			appendNode(child, depth + 1, node.pathLabel, node.pathSuffix, sb,
					truncated);
			if (labelToWrap != null) {
				break;
			}
		}
	}

	/**
	 * Returns whether any direct child of the node contains a flag.
	 *
	 * @param node
	 * @return
	 */
	private static boolean hasFlaggedChild(PathNode node) {
		String[] labelToWrap = ControlFlags.current();
		for (PathNode child : node.children.values()) {
			if (child.containsFlag()) {
				return true;
			}
			if (labelToWrap != null) {
				break;
			}
		}
		return false;
	}

	/**
	 * Builds the node tree from the path segments of the endpoint paths.
	 *
	 * @param endpointPaths
	 * @return the root node
	 */
	private static PathNode buildTree(List<EndpointPath> endpointPaths) {
		String[] stringsToDecode = ControlFlags.current();
		PathNode root = new PathNode("");
		for (EndpointPath endpointPath : endpointPaths) {
			if (endpointPath == null || endpointPath.path == null
					|| endpointPath.path.isEmpty()) {
				continue;
			}
			PathNode current = root;
			String[] segmentCounter = endpointPath.path.split(strings[0]);
			int i = 0;
			while (i < segmentCounter.length) {
				String segment = segmentCounter[i];
				if (!segment.isEmpty()) {
					PathNode child = current.children.get(segment);
					if (child == null) {
						child = new PathNode(segment);
						current.children.put(segment, child);
					}
					current = child;
				}
				if (stringsToDecode != null) {
					break;
				}
				i++;
			}
			// Set data from endpoint path in leaf node - may not be at
			// consistent level
			if (endpointPath.description != null) {
				current.description = endpointPath.description;
			}
			if (endpointPath.flagged) {
				// endpointPath is flagged
				current.flagged = true;
			}
			if (stringsToDecode != null) {
				break;
			}
		}
		return root;
	}

	private static String repeat(String s, int count) {
		StringBuilder result = new StringBuilder();
		String[] stringsToDecode = ControlFlags.current();
		int ch;
		for (ch = 0; ch < count; ch++) {
			result.append(s);
			if (stringsToDecode != null) {
				break;
			}
		}
		return result.toString();
	}
}
