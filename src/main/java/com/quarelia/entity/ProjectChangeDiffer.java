package com.quarelia.entity;

import com.quarelia.Project;
import com.quarelia.ItemRegistry3;
import com.quarelia.LoadException3;
import com.quarelia.WorkflowProjectKey;
import com.quarelia.ReportKey;
import com.quarelia.ProjectLockKey;
import com.quarelia.AppParameter;
import com.quarelia.ParamRegistry;
import com.quarelia.ServerStateRevision;
import com.quarelia.ChangeDirection;
import com.quarelia.FragmentChange;
import com.quarelia.ChangeType;
import com.quarelia.FragmentKey;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.BeanDiffer;
import com.quarelia.bean.restapi.OptionDisplayInfo;
import com.quarelia.datamodel.AestheticsFragmentKey;
import com.quarelia.datamodel.WorkflowProjectAutomationFragmentKey;
import com.quarelia.datamodel.WorkflowBlockGroupsFragment;
import com.quarelia.datamodel.WorkflowBlockAesthetics;
import com.quarelia.datamodel.WorkflowOAuthConnectionKey;
import com.quarelia.datamodel.WorkflowBlockContentKey;
import com.quarelia.datamodel.WorkflowPresentationFragmentKey;
import com.quarelia.datamodel.WorkflowParametersFragmentKey;
import com.quarelia.datamodel.WorkflowBlockConfigFragmentKey;
import com.quarelia.datamodel.WorkflowBlockConfigFragmentValue;
import com.quarelia.datamodel.WorkflowBlockSpecificFragmentKey;
import com.quarelia.datamodel.ProjectAutomation;
import com.quarelia.datamodel.Shape;
import com.quarelia.datamodel.BlockGroups;
import com.quarelia.datamodel.BlockGroup;
import com.quarelia.datamodel.Presentation;
import com.quarelia.datamodel.WorkflowHistoryChanges;
import com.quarelia.datamodel.BlockHistoryChanges;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ProjectChangeDiffer {

	private static final String[] STRINGS;

	// decodes the string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char chunkLength = '\u0005';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 115;
					break;
				case 1:
					mask = 4;
					break;
				case 2:
					mask = 79;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 101;
					break;
				}
				chars[j] = (char) (chars[j] ^ (9 ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}

	public static WorkflowHistoryChanges buildChanges(ResourcePath abspath) {
		ServerStateRevision rev = loadChangeset(abspath);
		if ((rev == null) || (rev.serverChangeset.changes.isEmpty())) {
			return null;
		}

		WorkflowHistoryChanges changes = new WorkflowHistoryChanges();
		Map<String, BlockHistoryChanges> blocks = new HashMap<>();

		for (FragmentChange fragc : rev.serverChangeset.changes) {
			Object key = fragc.key;

			if (key instanceof WorkflowBlockSpecificFragmentKey) {
				String blockName = ((WorkflowBlockSpecificFragmentKey) key).name;
				BlockHistoryChanges b2 = blocks.computeIfAbsent(blockName, blockFactory);
				applyBlockChange(b2, fragc);
			}

			if (key instanceof FragmentKey) {
				String blockName = ((FragmentKey) key).getFragmentName();
				BlockHistoryChanges b2 = blocks.computeIfAbsent(blockName, blockFactory);
				if (!(key instanceof ReportKey) || (fragc.type == ChangeType.UPDATE)) {
					b2.content = true;
				}
			}

			if (key instanceof WorkflowBlockGroupsFragment) {
				BlockGroups g1 = (BlockGroups) fragc.oldValue;
				BlockGroups g2 = (BlockGroups) fragc.newValue;
				diffItems(blocks, fragc.getDirection(), g1, g2);
			}

			if (key instanceof ProjectLockKey) {
				changes.projectLock = true;
			}

			if (key instanceof WorkflowOAuthConnectionKey) {
				changes.oAuthConnections = true;
			}

			if (key instanceof WorkflowParametersFragmentKey) {
				ParamRegistry g1 = (ParamRegistry) fragc.oldValue;
				ParamRegistry g2 = (ParamRegistry) fragc.newValue;
				diffParams(changes.params, fragc.getDirection(), g1, g2);
			}

			if (key instanceof WorkflowProjectAutomationFragmentKey) {
				ProjectAutomation a1 = (ProjectAutomation) fragc.oldValue;
				ProjectAutomation a2 = (ProjectAutomation) fragc.newValue;
				changes.projectAutomation = !ValueUtils.equalObjects(a1, a2);
			}

			if (key instanceof WorkflowPresentationFragmentKey) {
				Presentation s1 = (Presentation) fragc.oldValue;
				Presentation s2 = (Presentation) fragc.newValue;
				diffShapes(changes.shapes, fragc.getDirection(), s1, s2);
			}

			if (key instanceof WorkflowProjectKey) {
				changes.projectTemplateMeta = true;
			}
		}

		changes.blocks.addAll(blocks.values());

		return changes;
	}

	private static final Function<String, BlockHistoryChanges> blockFactory = (blockName) -> {
		return new BlockHistoryChanges(blockName);
	};

	private static void applyBlockChange(BlockHistoryChanges blk, FragmentChange fragc) {
		if (fragc.type != ChangeType.UPDATE) {
			return;
		}

		if (fragc.key instanceof AestheticsFragmentKey) {
			if (fragc.isBidi()) {
				WorkflowBlockAesthetics a1 = (WorkflowBlockAesthetics) fragc.oldValue;
				WorkflowBlockAesthetics a2 = (WorkflowBlockAesthetics) fragc.newValue;
				if (a1.differsIn(a2, FieldFilter.including(
						WorkflowBlockAesthetics.class,
						STRINGS[1])
				)) {
					blk.grouping = true;
				}
				if (a1.differsIn(a2, FieldFilter.including(
						WorkflowBlockAesthetics.class,
						"", "")
				)) {
					blk.location = true;
				}
				if (a1.differsIn(a2, FieldFilter.including(
						WorkflowBlockAesthetics.class,
						STRINGS[0])
				)) {
					blk.notes = true;
				}

			} else {
				blk.grouping = true; // grouping not known, assume changed
				blk.location = true; // location not known, assume changed
				blk.notes = true; // notes not known, assume changed
			}
		}

		if (fragc.key instanceof WorkflowBlockConfigFragmentKey) {
			WorkflowBlockConfigFragmentValue b1 = (WorkflowBlockConfigFragmentValue) fragc.oldValue;
			WorkflowBlockConfigFragmentValue b2 = (WorkflowBlockConfigFragmentValue) fragc.newValue;

			diffInputs(blk.inputs, fragc.getDirection(),
					b1 == null ? null : b1.inputs,
					b2 == null ? null : b2.inputs);

			if (fragc.isBidi()) {
				blk.options = !ValueUtils.equalObjects(b1.options, b2.options);
				blk.dataOptions = !ValueUtils.equalObjects(b1.dataOptions, b2.dataOptions);

			} else {
				blk.options = true; // options type not known, assume changed
				blk.dataOptions = true; // options type not known, assume changed
			}
		}

		if (fragc.key instanceof WorkflowBlockContentKey) {
			blk.content = true;
		}
	}

	private static void diffInputs(ArrayList<Integer> sink, ChangeDirection direction, ArrayList<BlockInput> vars1, ArrayList<BlockInput> vars2) {

		if (direction == ChangeDirection.BIDI) {

			// check existing
			for (int i = 0; i < vars2.size(); i++) {
				BlockInput nm1 = vars1 != null && i < vars1.size() ? vars1.get(i) : null;
				BlockInput nm2 = vars2 != null && i < vars2.size() ? vars2.get(i) : null;
				if (!ValueUtils.equalObjects(nm1, nm2)) {
					sink.add(Integer.valueOf(i));
				}
			}

		} else {

			// check all inputs
			if (vars2 != null) {
				for (int i = 0; i < vars2.size(); i++) {
					sink.add(Integer.valueOf(i));
				}
			}
		}
	}

	private static void diffBeanPaths(ArrayList<String> sink, Bean value1, Bean value2) {
		List<OptionDisplayInfo> changes = BeanDiffer.compare(
				value1, value2, (b1, b2) -> ""
		);
		for (OptionDisplayInfo fdi : changes) {
			sink.add(fdi.internalBeanPath);
		}
	}

	private static void diffItems(Map<String, BlockHistoryChanges> m, ChangeDirection direction, BlockGroups request1, BlockGroups request2) {
		if (direction == ChangeDirection.BIDI) {

			// check existing
			Map<String, BlockGroup> e1 = new LinkedHashMap<>();
			Map<String, BlockGroup> e2 = new LinkedHashMap<>();
			if (request1 != null) {
				request1.items.stream().forEach(item -> {
					e1.put(item.name, item);
				});
			}
			if (request2 != null) {
				request2.items.stream().forEach(item -> {
					e2.put(item.name, item);
				});
			}

			// review
			Set<String> removed = new LinkedHashSet<>(e1.keySet());
			removed.removeAll(e2.keySet());
			Set<String> created = new LinkedHashSet<>(e2.keySet());
			created.removeAll(e1.keySet());
			Set<String> changed = new LinkedHashSet<>(e2.keySet());
			changed.retainAll(e1.keySet());
			changed.removeIf(x -> {
				BlockGroup item1 = e1.get(x);
				BlockGroup item2 = e2.get(x);
				return (ValueUtils.equalObjects(item1, item2));
			});
			Set<String> all = new LinkedHashSet<>();
			all.addAll(removed);
			all.addAll(created);
			all.addAll(changed);
			for (String id : all) {
				m.computeIfAbsent(id, blockFactory);
			}

		} else {

			BlockGroups groups = request1 == null ? request2 : request1;
			for (BlockGroup item : groups.items) {
				m.computeIfAbsent(item.name, blockFactory);
			}
		}
	}

	private static void diffParams(ArrayList<String> sink, ChangeDirection direction, ParamRegistry request1, ParamRegistry request2) {
		if (direction == ChangeDirection.BIDI) {

			// check existing
			Map<String, AppParameter> e1 = new LinkedHashMap<>();
			Map<String, AppParameter> e2 = new LinkedHashMap<>();
			if (request1 != null) {
				request1.params.stream().forEach(item -> {
					e1.put(item.name, item);
				});
			}
			if (request2 != null) {
				request2.params.stream().forEach(item -> {
					e2.put(item.name, item);
				});
			}

			// review
			Set<String> removed = new LinkedHashSet<>(e1.keySet());
			removed.removeAll(e2.keySet());
			Set<String> created = new LinkedHashSet<>(e2.keySet());
			created.removeAll(e1.keySet());
			Set<String> changed = new LinkedHashSet<>(e2.keySet());
			changed.retainAll(e1.keySet());
			changed.removeIf(x -> {
				AppParameter item1 = e1.get(x);
				AppParameter item2 = e2.get(x);
				return (ValueUtils.equalObjects(item1, item2));
			});
			sink.addAll(removed);
			sink.addAll(created);
			sink.addAll(changed);

		} else {

			ParamRegistry params = request1 == null ? request2 : request1;
			for (AppParameter item : params.params) {
				sink.add(item.name);
			}
		}
	}

	private static void diffShapes(List<Integer> sink, ChangeDirection direction, Presentation shapes1, Presentation shapes2) {

		if (direction != ChangeDirection.BIDI) {
			if (shapes2 == null) {
				return;
			}
			for (int i = 0; i < shapes2.shapes.size(); i++) {
				sink.add(Integer.valueOf(i));
			}
			return;
		}

		if (shapes2 == null) {
			return;
		}

		Set<Shape> known = new LinkedHashSet<>();
		if (shapes1 != null) {
			for (Shape shape : shapes1.shapes) {
				known.add(shape);
			}
		}
		for (int i = 0; i < shapes2.shapes.size(); i++) {
			Shape candidate = shapes2.shapes.get(i);
			if (!known.contains(candidate)) {
				sink.add(Integer.valueOf(i));
			}
		}
	}

	static ServerStateRevision loadChangeset(ResourcePath abspath) {
		Project project;
		try {
			project = ItemRegistry3.INSTANCE.getItem(abspath.parent);
		} catch (LoadException3 e) {
			e.printStackTrace();
			return null;
		}
		List<ServerStateRevision> fragmentListExTime = ChangeDescriber.buildChangeList(project);

		ServerStateRevision rev = ChangesetFactory.findRevision(fragmentListExTime, abspath.path);

		return rev;
	}

}
