package com.quarelia.entity;

import com.quarelia.BlockRunner;
import com.quarelia.CancelledException;
import com.quarelia.Output2;
import com.quarelia.FeatureGuard;
import com.quarelia.OAuthConnection;
import com.quarelia.ObjectRepository;
import com.quarelia.ProjectModel3;
import com.quarelia.ServerStateRevision;
import com.quarelia.StoredModel;
import com.quarelia.TabNode;
import com.quarelia.bean.BeanRegistry;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockDefinition;
import com.quarelia.datamodel.BlockInput;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.dm.WorkflowUtils;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CacheListener;
import com.quarelia.util.ActivityLog;
import com.quarelia.util.ErrorLogger;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.MessageException;
import com.quarelia.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class WorkflowRepairer {

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[23];
		int count = decodeInto("", '\u0004', 61, decoded, 0);
		decodeInto("", '\u001e', 16, decoded, count);
		STRINGS = decoded;
	}

	// Unpacks length-prefixed chunks of an XOR-masked string table into out, starting at count
	private static int decodeInto(String packed, int firstLength, int key, String[] out, int count) {
		if (packed.isEmpty()) return count;
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ maskFor(i)));
				i++;
			} while (i < chars.length);
			out[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= packed.length()) {
				return count;
			}
			chunkLength = packed.charAt(pos);
		}
	}

	private static int maskFor(int index) {
		switch (index % 7) {
			case 0:
				return 17;
			case 1:
				return 82;
			case 2:
				return 5;
			case 3:
				return 14;
			case 4:
				return 83;
			case 5:
				return 21;
			default:
				return 41;
		}
	}

	static StoredModel loadModel(EditorFactory factory) {
		@SuppressWarnings("resource")
		EditorFactory factoryHolder = wrapWorkspace(factory);
		StoredModel StoredModel;
		try {
			StoredModel = loadStoredModel(factory, factoryHolder);
			ProjectModel3 model = StoredModel.storedModel;

			model.reloadPages();
			BlockRunner.instance.apply(model);
			model.reloadPages();
			model.getPages().forEach(o -> {
				o.tables.stream().forEach(t -> DataTableFixer.fix(t));
				o.inputMetadata = null;
			});

			model.reloadPages();
		} finally {
			factoryHolder.dispose();
		}
		if (BeanRegistry.getRegistryInstance() == null) {
			ValueWrapper.setInitState(new int[3]);
		}
		return StoredModel;
	}

	public static ValueWrapper openWorkflow(EditorFactory factory, ProjectModel3 savedModel, ArrayList<ServerStateRevision> changes) throws CancelledException {
		ProjectModel3 modelHolder = BeanUtils3.copy(savedModel);

		EditorFactory factoryHolder = wrapWorkspace(factory);
		try {
			return WorkflowRepairer.openModel(modelHolder, changes, factoryHolder);
		} catch (Throwable e) {
			try {
				factoryHolder.dispose();
			} catch (Throwable ignored) {
				ErrorReporter3.reportWithCaller(ignored);
				ignored.printStackTrace();
			}
			throw ErrorLogger.rethrowAs(e, CancelledException.class);
		}
	}

	public static EditorFactory wrapWorkspace(EditorFactory factory) {
		return factory.getEditorField().wrap(new FactoryWrapper(factory));
	}

	private static StoredModel loadStoredModel(EditorFactory factory, EditorFactory factory_Copy) {
		if (!factory.getSession().getStore().hasValue()) {
			throw new MessageException(STRINGS[2]);
		}
		StoredModel storedModel = (StoredModel) factory_Copy.getSession().getStore().getValue();
		ProjectModel3 model = storedModel.storedModel;
		if (model == null) {
			throw new MessageException(STRINGS[22]);
		}

		prepareModel(factory_Copy, model);
		return storedModel;
	}

	private static StoredModel findStoredModel(EditorFactory factory) {
		if (!factory.getSession().getStore().hasValue()) {
			return null;
		}
		StoredModel StoredModel = (StoredModel) factory.getSession().getStore().getValue();
		ProjectModel3 model = StoredModel.storedModel;
		if (model == null) {
			return null;
		}

		prepareModel(factory, model);
		return StoredModel;
	}

	private static void prepareModel(EditorFactory factory, ProjectModel3 model) {
		printStartupMessage(factory, model);
		reportRepairs(factory, model);
		WorkflowUtils.regenerateBlocks(model.workflow);
	}

	private static void reportRepairs(EditorFactory factory, ProjectModel3 model) {
		ActivityLog log = MessageDialogs.pushScope();
		try {
			removeBrokenBlocks(model);
		} finally {
			log.end();
		}

		List<CacheListener> messages = log.getMessages();
		if (messages.isEmpty()) {
			return;
		}

		String name = factory.getSettings().getPlatformName();
		if (name == null) {
			name = STRINGS[17];
		}

		String blocks = messages.stream().map(m -> STRINGS[7] + m.summary + STRINGS[0] + m.detail).collect(Collectors.joining(STRINGS[3]));
		model.repairMessage = STRINGS[19] + blocks + STRINGS[15] + name + STRINGS[5];
		System.err.println(STRINGS[9] + model.repairMessage + STRINGS[1]);
	}

	private static void removeBrokenBlocks(ProjectModel3 model) {
		for (Iterator<Block<?>> iter = model.workflow.blocks.iterator(); iter.hasNext();) {
			Block block = iter.next();
			if (isBlockBroken(block)) {
				iter.remove();
				for (Block other : model.workflow.blocks) {
					if (other.inputs != null) {
						for (int i = 0; i < other.inputs.size(); i++) {
							BlockInput input = (BlockInput) other.inputs.get(i);
							if (input != null && StringUtil.equalsIgnoreCase(input.blockName, block.name)) {
								other.inputs.set(i, null);
							}
						}
					}
				}
			}
		}

		for (Iterator<String> oauthConnectionName_iterator = model.workflow.oauthConnections.keySet().iterator(); oauthConnectionName_iterator.hasNext();) {
			String oauthName = oauthConnectionName_iterator.next();
			HashMap<String, OAuthConnection> oauthConnections = model.workflow.oauthConnections.get(oauthName);
			for (Iterator<OAuthConnection> oauthConnection_iterator = oauthConnections.values().iterator(); oauthConnection_iterator.hasNext();) {
				OAuthConnection connection = oauthConnection_iterator.next();
				if (connection == null) {
					oauthConnection_iterator.remove();
					MessageDialogs.showNoticeDefault(STRINGS[20], STRINGS[8] + oauthName + STRINGS[12]);
				}
			}
			if (oauthConnections.isEmpty()) {
				oauthConnectionName_iterator.remove();
			}
		}
	}

	private static boolean isBlockBroken(Block<?> block) {
		BlockDefinition definition = DefinitionRegistry.find(block.definitionName);
		if (definition == null) {
			MessageDialogs.showNoticeDefault(STRINGS[21], STRINGS[10] + block.definitionName + STRINGS[14]);
			return true;
		}
		if (!MultiSourceReport.INSTANCE.matchesBlock(block)) {
			return false;
		}

		if (block.getContent() instanceof Output2 dashboard) {
			for (TabNode node : dashboard.rootTab.getDescendants()) {
				if (node.children != null || node.content != null) {
					continue;
				}
				MessageDialogs.showNoticeDefault(STRINGS[6], STRINGS[11]);
				return true;
			}
		} else {
			MessageDialogs.showNoticeDefault(STRINGS[16], STRINGS[13]);
			return true;
		}
		return false;
	}

	private static void printStartupMessage(EditorFactory factory, ProjectModel3 model) {
		if (!FeatureGuard.isClassicDesktop()) {
			String message;
			if ((message = factory.failed) != null) {
				System.err.println(message);
				return;
			}
			return;
		}
		return;
	}

	private static ValueWrapper openModel(ProjectModel3 model, ArrayList<ServerStateRevision> changes, EditorFactory factory) throws CancelledException {
		if (!(!FeatureGuard.isClassicDesktop())) {
			throw new IllegalStateException();
		}
		if (!(model != null)) {
			ErrorReporter2.report((Object) STRINGS[18]);
			throw new CancelledException(null, STRINGS[4]);
		}
		StoredModel existingState = findStoredModel(factory);
		if (existingState != null || ValueWrapper.getInitState() != null) {
			StoredModel inmemoryState = new StoredModel(model, changes);
			if (inmemoryState.isChangedFrom(existingState, ObjectRepository.DEFAULT)) {
				return new ValueWrapper(factory, false);
			}
		}
		factory.getSession().getStore().store(new StoredModel(model, changes), null, false);
		return new ValueWrapper(factory, true);
	}

}
