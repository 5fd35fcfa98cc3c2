package com.quarelia.datamodel;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Validates the block graph of a workflow: block and group names, references between blocks and
 * groups, and cycles in block inputs.
 */
public final class BlockGraphValidator {
	private static final String[] strings;

	static {
		// Message texts are stored XOR-encoded and decoded once at class load.
		String[] decoded = new String[28];
		int count = 0;
		String[] encodedParts = { "", "" };
		char[] firstLengths = { '\u0015', '(' };
		for (int part = 0; part < encodedParts.length; part++) {
			String encoded = encodedParts[part];
			int length = encoded.length();
			char partLength = firstLengths[part];
			int pos = -1;
			if (encoded.length() > 0) while (true) {
				pos++;
				char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
				int j = 0;
				do {
					int key;
					switch (j % 7) {
					case 0:
						key = 57;
						break;
					case 1:
						key = 23;
						break;
					case 2:
						key = 58;
						break;
					case 3:
						key = 2;
						break;
					case 4:
						key = 19;
						break;
					case 5:
						key = 94;
						break;
					default:
						key = 35;
						break;
					}
					chars[j] = (char) (chars[j] ^ (101 ^ key));
					j++;
				} while (j < chars.length);
				decoded[count++] = new String(chars).intern();
				if ((pos += partLength) >= length) {
					break;
				}
				partLength = encoded.charAt(pos);
			}
		}
		strings = decoded;
	}

	private BlockGraphValidator() {
	}

	/**
	 * Validates structural invariants of a block diagram (cycles, duplicate/empty names, missing
	 * block references, group consistency).
	 *
	 * @return null when valid; otherwise an error message.
	 */
	public static String validateDiagram(Workflow workflow) {
		if (workflow == null || workflow.blocks == null) {
			return null;
		}

		// Validate block names
		Set<String> blockNamesUpper = new HashSet<>();
		for (Block b : workflow.blocks) {
			if (b == null || b.name == null) {
				continue;
			}

			String nameError = validateName(b.name);
			if (nameError != null) {
				return nameError;
			}

			if (!blockNamesUpper.add(b.name.toUpperCase(Locale.ROOT))) {
				return strings[15] + b.name + "";
			}
		}

		// Validate block inputs refer to existing blocks
		for (Block b : workflow.blocks) {
			if (b == null || b.inputs == null) {
				continue;
			}
			for (Object item : b.inputs) {
				BlockInput in = (BlockInput) item;
				if (in == null || in.blockName == null) {
					continue;
				}
				if (!blockNamesUpper.contains(in.blockName.toUpperCase(Locale.ROOT))) {
					return strings[25] + b.name + strings[0] + in.blockName + strings[26];
				}
			}
		}

		// Detect cycles
		String cycle = findCycle(workflow);
		if (cycle != null) {
			return strings[13] + cycle;
		}

		// Validate groups / presentation mapping
		return validateGroups(workflow, blockNamesUpper);
	}

	private static String validateGroups(Workflow workflow, Set<String> blockNamesUpper) {
		if (workflow.groups == null || workflow.groups.items == null) {
			return null;
		}

		Set<String> groupNames = new HashSet<>();
		Set<String> groupNamesUpper = new HashSet<>();
		for (BlockGroup g : workflow.groups.items) {
			if (g == null || g.name == null) {
				continue;
			}
			if (g.name.trim().isEmpty() || !g.name.equals(g.name.trim())) {
				return strings[22] + g.name + strings[20];
			}
			String nameUpper = g.name.toUpperCase(Locale.ROOT);
			if (!groupNamesUpper.add(nameUpper)) {
				return strings[12] + g.name + "";
			}
			if (blockNamesUpper.contains(nameUpper)) {
				return strings[24] + g.name + strings[3];
			}
			groupNames.add(g.name);
		}

		// Every non-null block group reference must exist.
		Set<String> referenced = new HashSet<>();
		for (Block b : workflow.blocks) {
			if (b == null || b.groupName == null) {
				continue;
			}
			if (!groupNames.contains(b.groupName)) {
				return strings[4] + b.name + strings[1] + b.groupName + strings[14];
			}
			referenced.add(b.groupName);
		}

		// Orphan groups are not allowed.
		for (String groupName : groupNames) {
			if (!referenced.contains(groupName)) {
				return strings[8] + groupName + strings[21];
			}
		}

		// Presentation shapes with groupName should reference real groups.
		if (workflow.presentation != null && workflow.presentation.shapes != null) {
			for (Shape s : workflow.presentation.shapes) {
				if (s == null || s.groupName == null) {
					continue;
				}
				if (!groupNames.contains(s.groupName)) {
					return strings[7] + s.groupName + strings[10];
				}
			}
		}

		return null;
	}

	/**
	 * Validates a name: it must be non-empty and have no leading or trailing whitespace.
	 *
	 * @param name the name to check
	 * @return null when valid; otherwise an error message.
	 */
	public static String validateName(String name) {
		if (name == null || name.trim().isEmpty()) {
			return strings[9];
		}
		if (!name.equals(name.trim())) {
			return strings[19] + name + strings[18];
		}
		return null;
	}

	/**
	 * Detects whether the block graph contains cyclic inputs.
	 *
	 * @return null if no cycle exists, otherwise the cycle path.
	 */
	private static String findCycle(Workflow workflow)
	 {
		Set<String> visited = new HashSet<>();

		for (Block b : workflow.blocks) {
			if (b == null || b.name == null) {
				continue;
			}
			String key = b.name.toUpperCase(Locale.ROOT);
			List<String> path = new ArrayList<>();
			Set<String> stack = new HashSet<>();
			String cycle = visitBlock(workflow, key, stack, visited, path);
			if (cycle != null) {
				return cycle;
			}
		}
		return null;
	}

	private static String visitBlock(Workflow workflow, String blockKeyUpper, Set<String> stack, Set<String> visited,
			List<String> path) {
		if (visited.contains(blockKeyUpper)) {
			return null;
		}
		if (!stack.add(blockKeyUpper)) {
			return String.join(strings[17], path) + strings[2]
					+ blockKeyUpper;
		}

		path.add(blockKeyUpper);

		Block block = findBlock(workflow, blockKeyUpper);
		if (block != null && block.inputs != null) {
			for (Object item : block.inputs) {
				BlockInput input = (BlockInput) item;
				if (input == null || input.blockName == null) {
					continue;
				}
				String nextKey = input.blockName.toUpperCase(Locale.ROOT);
				String cyc = visitBlock(workflow, nextKey, stack, visited, path);
				if (cyc != null) {
					return cyc;
				}
			}
		}

		path.remove(path.size() - 1);
		stack.remove(blockKeyUpper);
		visited.add(blockKeyUpper);
		return null;
	}

	private static Block<?> findBlock(Workflow workflow, String blockKeyUpper)
	 {
		if (workflow.blocks == null) {
			return null;
		}
		for (Block b : workflow.blocks) {
			if (b != null && b.name != null && b.name.toUpperCase(Locale.ROOT).equals(blockKeyUpper)) {
				return b;
			}
		}
		return null;
	}

	/**
	 * Checks whether {@code to} can be reached from {@code from} by following block inputs.
	 *
	 * @return null if it cannot; otherwise an error message.
	 */
	public static String findPath(Workflow workflow, String from, String to) {
		if (workflow == null || from == null || to == null) {
			return null;
		}
		if (from.equalsIgnoreCase(to)) {
			return "" + to + strings[6];
		}

		Set<String> visited = new HashSet<>();
		Deque<String> stack = new ArrayDeque<>();
		stack.push(from.toUpperCase(Locale.ROOT));

		while (!stack.isEmpty()) {
			String current = stack.pop();
			if (!visited.add(current)) {
				continue;
			}
			if (current.equals(to.toUpperCase(Locale.ROOT))) {
				return strings[23] + from + strings[16] + to
						+ strings[11] + to + strings[5] + from
						+ strings[27];
			}
			Block b = findBlock(workflow, current);
			if (b == null || b.inputs == null) {
				continue;
			}
			for (Object item : b.inputs) {
				BlockInput input = (BlockInput) item;
				if (input == null || input.blockName == null) {
					continue;
				}
				stack.push(input.blockName.toUpperCase(Locale.ROOT));
			}
		}
		return null;
	}
}
