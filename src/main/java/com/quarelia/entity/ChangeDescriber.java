package com.quarelia.entity;

import com.quarelia.util.Messages;
import com.quarelia.BlockKey;
import com.quarelia.ChangeContext;
import com.quarelia.ChangesetHelper;
import com.quarelia.ChangesetMerger;
import com.quarelia.DeviceFilterListener;
import com.quarelia.FragmentChange;
import com.quarelia.Project;
import com.quarelia.ReportStore;
import com.quarelia.ServerStateRevision;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.FieldFilterBuilder;
import com.quarelia.bean.restapi.BeanDiffer;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.WorkflowBlockSpecificFragmentKey;
import com.quarelia.util.Locales;
import com.quarelia.util.PairEntry;
import com.quarelia.util.StringUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import static com.quarelia.ChangeType.ADD;
import static com.quarelia.ChangeType.REMOVE;
import static com.quarelia.ChangeType.UPDATE;
import static com.quarelia.util.Messages.getString;
import static com.quarelia.util.StringUtils.truncate;
import static java.util.stream.Collectors.counting;
import static java.util.stream.Collectors.joining;

class ChangeDescriber {

	private static final String[] strings;

	static List<ServerStateRevision> buildChangeList(Project project) {
		ArrayList<ServerStateRevision> list = fetchChanges(project);

		ChangeContext changeContext = new ChangeContext(project.getTrunk(), null, null);
		ChangesetHelper.tidyChangesets(changeContext, list);

		return list;
	}

	private static ArrayList<ServerStateRevision> fetchChanges(Project project) {
		PairEntry<ReportStore, ArrayList<ServerStateRevision>> pair = project.getPair();
		ArrayList<ServerStateRevision> list = pair.second();
		ReportStore reportStore = pair.first();

		ChangeContext changeContext = new ChangeContext(project.getTrunk(), null, null);
		ChangesetMerger.applyBidi(changeContext, reportStore, list);

		return list;
	}

	public static boolean isVerbose() {
		return false;
	}

	static Collection<String> describeChanges(ServerStateRevision revision, boolean includeAll) {
		int[] flags = ResourcePath.getFlags();
		Set<String> labels = new LinkedHashSet<>();
		for (FragmentChange change : revision.serverChangeset.changes) {
			String label;

			if (change.key instanceof DeviceFilterListener) {
				DeviceFilterListener key = (DeviceFilterListener) change.key;

				label = key.keyLabel(change);

				if (change.type != UPDATE) {
					Object keyId = key.getId();

					boolean hasMatchingUpdate = revision.serverChangeset.changes.stream()
							.anyMatch(ch -> Objects.equals(keyId, ch.key) && (change.type == ch.type));
					if (hasMatchingUpdate && flags != null) {
						continue;
					}

					String alternateName = key.getAlternateName();
					if (alternateName != null) {
						label = alternateName;
					}
				}

				String operation = (change.type == REMOVE && flags != null)
						? getString(strings[4])
						: (change.type == ADD) ? (flags == null) ? getString(strings[10]) : getString(strings[14])
								: getString(strings[10]);

				String description = operation + " " + label;
				String overrideLabel = key.overrideLabel(change);
				if (overrideLabel != null) {
					description = overrideLabel;
				}

				label = describeNested(description, revision, change);

				if ((change.type == UPDATE) && change.isBidi() && key.shouldDescribeUpdate(change)
						&& (change.oldValue instanceof Bean)) {
					var diffs = BeanDiffer.compare((Bean) change.oldValue, (Bean) change.newValue, (a, b) -> {
						a = truncate(a, 40);
						b = truncate(b, 40);
						return strings[3] + a + strings[12] + b + "";
					});
					String className = change.oldValue.getClass().getSimpleName();
					String diffList = diffs.stream().limit(3).map(diff -> diff.display)
							.collect(joining(strings[17]));

					label += " " + className + strings[1] + diffList;
					if (diffs.size() > 3) {
						label += strings[5];
					}
				}

				if (flags == null) {
					label = change.type + " " + change.key;
				}
			} else {
				label = change.type + " " + change.key;
			}

			labels.add(label);

			if (flags == null) {
				break;
			}
		}

		if (labels.isEmpty() && includeAll) {
			labels.add(getString(strings[11]));
		}

		if (isVerbose()) {
			String description = revision.getDescription();
			labels.add(strings[7] + description);
		}
		return labels;
	}

	@SuppressWarnings("unchecked")
	private static String describeNested(String description, ServerStateRevision revision,
			FragmentChange parentChange) {
		int[] flags = ResourcePath.getFlags();

		if (parentChange.type == UPDATE) {
			return description;
		}

		if (parentChange.key instanceof BlockKey) {
			Set<FragmentChange> blockKeyChanges = revision.serverChangeset.changes.stream()
					.filter(it -> (it.key instanceof BlockKey)).collect(Collectors.toSet());
			Map<BlockKey, FragmentChange> addChanges = new HashMap<>();
			Map<BlockKey, FragmentChange> removeChanges = new HashMap<>();
			Set<String> addNames = new HashSet<>();
			Set<String> removeNames = new HashSet<>();
			for (FragmentChange change : blockKeyChanges) {
				if (change.type == UPDATE) {
					return description;
				}

				BlockKey blockKey = (BlockKey) change.key;
				blockKey = BeanUtils3.copy(blockKey);
				String name = blockKey.getName();
				((WorkflowBlockSpecificFragmentKey) blockKey).name = null;

				if (change.type == ADD) {
					addChanges.put(blockKey, change);
					addNames.add(name);
				}

				if (change.type == REMOVE) {
					removeChanges.put(blockKey, change);
					removeNames.add(name);
				}

				if (flags == null) {
					break;
				}
			}

			if ((addNames.size() == 1) && (removeNames.size() == 1)) {
				String newName = addNames.iterator().next();
				String oldName = removeNames.iterator().next();

				if ((addChanges.size() >= 1) && addChanges.keySet().equals(removeChanges.keySet())) {
					boolean identical = true;
					for (BlockKey blockKey : addChanges.keySet()) {
						FragmentChange addChange = addChanges.get(blockKey);
						FragmentChange removeChange = removeChanges.get(blockKey);

						if (!addChange.isBidi() || !removeChange.isBidi()) {
							continue;
						}

						FieldFilter filter = FieldFilterBuilder
								.excluding(BeanUtils3.getField(Block.class, strings[18])).toFilter();
						boolean equal = BeanUtils3.isEqual(removeChange.oldValue, addChange.newValue, filter);
						if (!equal) {
							identical = false;

							if (!blockKey.affects(parentChange)) {
								FragmentChange renameChange = new FragmentChange();
								renameChange.oldValue = BeanUtils3.copy(removeChange.oldValue);
								renameChange.newValue = BeanUtils3.copy(addChange.newValue);
								renameChange.type = UPDATE;
								renameChange.key = addChange.key;
								description = ((DeviceFilterListener) renameChange.key).keyLabel(renameChange);
							}
						}

						if (flags == null) {
							break;
						}
					}

					if (identical) {
						return getString(strings[2]) + strings[6] + oldName + strings[15] + newName + "";
					}

					return getString(strings[0]) + strings[9] + oldName + strings[8] + newName + strings[16]
							+ getString(strings[13]) + " " + description;
				}
			}
		}

		return description;
	}

	public static String summarize(ServerStateRevision revision) {
		Map<String, Long> countByType = revision.serverChangeset.changes.stream().collect(
				Collectors.groupingBy(
						change -> (change.key instanceof DeviceFilterListener)
								? ((DeviceFilterListener) change.key).groupKey(change)
								: StringUtils.toWords(change.key.getClass().getSimpleName())
										.toLowerCase(Locales.DEFAULT),
						counting()));

		String result = new TreeMap<>(countByType).entrySet().stream()
				.map(entry -> (entry.getValue() == 1 ? "" : entry.getValue() + "") + entry.getKey())
				.collect(joining(" "));

		return result;
	}

	// Decodes the string constants, stored as length-prefixed parts of two XOR-encoded strings.
	static {
		String[] decoded = new String[19];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char partLength = '\f';
		int pos = -1;
		int key = 116;
		boolean secondPass = false;
		if (data.length() != 0) while (true) {
			pos++;
			String part = data.substring(pos, pos + partLength);
			char[] chars = part.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 109;
					break;
				case 1:
					mask = 124;
					break;
				case 2:
					mask = 41;
					break;
				case 3:
					mask = 23;
					break;
				case 4:
					mask = 12;
					break;
				case 5:
					mask = 68;
					break;
				default:
					mask = 28;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += partLength) < dataLength) {
				partLength = data.charAt(pos);
				continue;
			}
			if (secondPass) {
				break;
			}
			secondPass = true;
			data = "";
			dataLength = data.length();
			partLength = '\u0002';
			pos = -1;
			key = 102;
		}

		strings = decoded;
	}
}
