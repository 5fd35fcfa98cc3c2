package com.quarelia.dm;

import com.quarelia.DataFileLoader;
import com.quarelia.datamodel.BlockOutputCleaner;
import com.quarelia.datamodel.StringListHolder;
import com.quarelia.datamodel.JobState;
import com.quarelia.datamodel.BlockExecutionException;
import com.quarelia.datamodel.DataSetRef;
import com.quarelia.datamodel.ExecuteRequest;
import com.quarelia.datamodel.JobRunner;
import com.quarelia.datamodel.JobType;
import com.quarelia.datamodel.WorkflowExecutor;
import com.quarelia.datamodel.WorkflowValidator;
import com.quarelia.ChangeEvent;
import com.quarelia.ContextSupplierFactory;
import com.quarelia.Output2;
import com.quarelia.AiChatBlockContent;
import com.quarelia.Logs;
import com.quarelia.OptionsEvent;
import com.quarelia.Project;
import com.quarelia.ProjectCache;
import com.quarelia.ProjectModel3;
import com.quarelia.DataKind;
import com.quarelia.ProjectSecurityException;
import com.quarelia.CancelledException;
import com.quarelia.ProjectSecurityException2;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.ItemInfo;
import com.quarelia.ServiceProvider;
import com.quarelia.TaskRunner3;
import com.quarelia.BlockEntry;
import com.quarelia.bean.ComparisonPolicy;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.resman.ResourceManager;
import com.quarelia.resman.ResourceManager2;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.Messages;
import com.quarelia.util.Releasable;
import com.quarelia.util.RuntimeFlags;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.stream.Collectors;

import org.apache.logging.log4j.Logger;
import com.quarelia.datamodel.Block;
import com.quarelia.datamodel.BlockContent;
import com.quarelia.datamodel.ExecuteAction;
import com.quarelia.datamodel.Workflow;
import com.quarelia.datamodel.BlockGraph;
import com.quarelia.datamodel.MultiSourceReport;
import com.quarelia.datamodel.DefinitionRegistry;
import com.quarelia.datamodel.JobLock;

public class WorkflowSync {
	public static final WorkflowSync INSTANCE;
	private static JobLock dispatcher;
	private static final Logger LOG;
	static final NullResultPolicy comparisonOptions;
	private ExecutorService executor;
	private static final String[] strings;

	WorkflowSync() {
		this.executor = ThreadUtil.newCachedExecutor(
				strings[2], strings[13]);
	}

	public void processUpdate(ChangeEvent change) {
		String userInfo = JobRunner.getContextName();
		ItemInfo item;
		Workflow oldWorkflow = ((ProjectModel3) change.getFirst()).workflow;
		Workflow newWorkflow = ((ProjectModel3) change.getSecond()).workflow;
		try {
			item = ServiceProvider.instance.resolve(change.getHandle());
		} catch (ProjectSecurityException | CancelledException | ProjectNotFoundException
				| ProjectSecurityException2 ex) {
			return;
		}
		StringBuilder changed = new StringBuilder();
		boolean workflowChanged = appendChanges(change.getDocument(), oldWorkflow, newWorkflow, changed);
		boolean blocksModified = appendBlockDiff(oldWorkflow, newWorkflow, changed);
		if (workflowChanged || blocksModified) {
			try {
				WorkflowValidator.validateWorkflow(item.getProject());
			} catch (BlockExecutionException ex) {
				LOG.warn(ex.getLogMessage(), ex);
				return;
			}
			BlockOutputCleaner.clearOutputs(oldWorkflow, item.getProject());
			this.syncBlocks(item, newWorkflow);
			WorkflowExecutor.resetChangedBlocks(oldWorkflow, item.getProject());
			if (blocksModified) {
				WorkflowExecutor.resetDependentBlocks(oldWorkflow, item.getProject());
			}
			JobLock.INSTANCE.recordChanges(oldWorkflow, item, changed.toString());
		}
		if (!(workflowChanged || blocksModified) || userInfo != null) {
			if (newWorkflow.jobMeta.state == JobState.IDLE && oldWorkflow.jobMeta.state == JobState.RUNNING
					&& oldWorkflow.jobMeta.type == JobType.FULL
					&& !WorkflowUtils.getBlocksToRebuild(oldWorkflow, new BlockGraph(newWorkflow)).isEmpty()) {
				try {
					WorkflowValidator.validateWorkflow(item.getProject());
				} catch (BlockExecutionException ex) {
					LOG.warn(ex.getLogMessage(), ex);
					return;
				}
				JobLock.INSTANCE.recordChanges(oldWorkflow, item, strings[24]);
			}
		}
		if (oldWorkflow == null || newWorkflow == null) {
			return;
		}
		if (newWorkflow.executeRequest == null) {
			return;
		}
		if (!ValueUtils.equalObjects(oldWorkflow.executeRequest, newWorkflow.executeRequest)) {
			ExecuteRequest request = newWorkflow.executeRequest;
			if (request.action == ExecuteAction.START) {
				this.requestStart(item, request.blockNames, request.refreshFromSource);
			} else if (request.action == ExecuteAction.STOP) {
				this.requestStop(item);
			} else {
				throw new IllegalStateException();
			}
		}
	}

	private void syncBlocks(ItemInfo item, Workflow newWorkflow) {
		BlockEntry blockEntry = item.getProject().getProjectConfig();
		List names = DataSetRef.getAllNames(newWorkflow);
		DataFileLoader.cancelExcept(ProjectCache.pathFor(DataKind.PROJECT_BLOCKS_RAW_DATA, blockEntry), names);
		ResourceManager resman = ResourceManager2.getService();
		if (resman == null) {
			if (RuntimeFlags.isDebugBuild()) {
				return;
			}
			ErrorReporter2.report((Object) strings[22]);
			return;
		}
		resman.getCleanUpManager().cleanUp(blockEntry, newWorkflow);
	}

	private void requestStop(ItemInfo item) {
		TaskRunner3.submit(this.executor, () -> {
			Project project = item.getProject();
			if (project.isCancelled()) {
				return;
			}
			if (!this.matchesAction(project, ExecuteAction.STOP)) {
				return;
			}
			JobLock.INSTANCE.cancel(project.getBlockEntry(),
					Messages.getMessage(strings[11]), strings[5]);
			if (project.isCancelled()) {
				return;
			}
			this.clearExecuteRequest(project, ExecuteAction.STOP);
		});
	}

	private void requestStart(ItemInfo item, ArrayList<String> blockNames, boolean refreshFromSource) {
		TaskRunner3.submit(this.executor, () -> {
			String userInfo = JobRunner.getContextName();
			try {
				Project project = item.getProject();
				if (project.isCancelled()) {
					return;
				}
				if (!this.matchesAction(project, ExecuteAction.START)) {
					return;
				}
				String key = Messages.getMessage(strings[4]);
				boolean allowed = JobLock.INSTANCE.isAllowed(
						project.getBlockEntry(), key);
				if (project.isCancelled()) {
					return;
				}
				if (allowed) {
					if (!this.matchesAction(project, ExecuteAction.START)) {
						return;
					}
					try (Releasable ignore = ContextSupplierFactory.createLocaleCache(project.getLocale())) {
						try {
							JobLock.INSTANCE.start(item, blockNames, refreshFromSource, key);
						} catch (StringListHolder stringList) {
						} catch (BlockExecutionException blockEx) {
							LOG.warn(blockEx.getLogMessage(), blockEx);
						}
					}
					if (project.isCancelled()) {
						return;
					}
				}
				this.clearExecuteRequest(project, ExecuteAction.START);
				return;
			} catch (Throwable ex) {
				if (Thread.currentThread().isInterrupted()) {
					LOG.warn(strings[6] + ex.getMessage());
				}
				ErrorReporter3.reportCaught(ex);
				ErrorInfo info = ErrorInfo.fromThrowable(ex);
				if (info == null) {
					ErrorReporter2.report(ex);
					if (userInfo == null) {
						return;
					}
				}
				LOG.error(strings[23], ex);
			}
		});
	}

	private boolean matchesAction(Project project, ExecuteAction action) {
		return project.withWorkflow((ProjectModel3 value) -> {
			if (value.workflow.executeRequest == null) {
				return false;
			}
			return value.workflow.executeRequest.action == action;
		});
	}

	private void clearExecuteRequest(Project project, ExecuteAction action) {
		project.withWorkflow((ProjectModel3 value) -> {
			if (value.workflow.executeRequest == null) {
				return;
			}
			if (!(value.workflow.executeRequest.action == action)) {
				return;
			}
			value.workflow.executeRequest = null;
		});
	}

	public void handleEvent(OptionsEvent change) {
		dispatcher.markChanged(change.getSettingName(), Messages.getMessage(strings[15]));
	}

	/**
	 * Takes 2 workflows and returns what they changed.
	 *
	 * @param entry         The current entry
	 * @param oldWorkflow   The previous workflow
	 * @param newWorkflow   The new workflow
	 * @param changeMessage a report message generated as a result of the
	 *                      difference notifier
	 * @return true if the model has changed, and false otherwise
	 */
	public static boolean appendChanges(BlockEntry entry, Workflow oldWorkflow, Workflow newWorkflow,
			StringBuilder changeMessage) {
		String userInfo = JobRunner.getContextName();
		boolean modelChanged = true;
		if (oldWorkflow == newWorkflow) {
			modelChanged = false;
		} else if (oldWorkflow == null) {
			modelChanged = true;
		} else if (oldWorkflow.blocks.size() != newWorkflow.blocks.size()) {
			modelChanged = true;
			List<Block> deleted = new ArrayList<>(oldWorkflow.blocks);
			deleted.removeAll(newWorkflow.blocks);
			List<Block> created = new ArrayList<>(newWorkflow.blocks);
			created.removeAll(oldWorkflow.blocks);
			// Only language or section blocks were added and no processing blocks exist
			if (deleted.isEmpty() && created.stream().allMatch(block -> DefinitionRegistry
					.getBlockType(block).equals(LanguageSetting.INSTANCE) || DefinitionRegistry.getBlockType(block).equals(MultiSourceReport.INSTANCE))
					&& newWorkflow.blocks.stream().noneMatch(BlockKind.INSTANCE.predicate.or(BlockFilter.INSTANCE.predicate))) {
				return false;
			}
			if (changeMessage == null) {
				return modelChanged;
			}
			int created_size = created.size();
			if (created_size > 0) {
				String createdNames = created.stream().map(it -> it.name).collect(Collectors.joining(strings[19]));
				changeMessage.append(strings[21] + created_size + strings[9]
						+ createdNames + strings[7]);
			}
			if (deleted.size() > 0) {
				int delete_size = deleted.size();
				String deletedNames = deleted.stream().map(it -> it.name).collect(Collectors.joining(strings[10]));
				changeMessage.append(strings[17] + delete_size + strings[12]
						+ deletedNames + strings[0]);
			}
		} else {
			boolean same = oldWorkflow.isEqualTo((Object) newWorkflow, (ComparisonPolicy) comparisonOptions);
			if (!same && changeMessage != null) {
				Workflow oldModelClone = (Workflow) oldWorkflow.copy();
				oldModelClone.blocks = null;
				Workflow newModelClone = (Workflow) newWorkflow.copy();
				newModelClone.blocks = null;
				if (!oldModelClone.isEqualTo((Object) newModelClone, (ComparisonPolicy) comparisonOptions)) {
					changeMessage.append(strings[8]);
				}
				BlockGraph newModelGraph = new BlockGraph(newWorkflow);
				for (Block block : oldWorkflow.blocks) {
					Block oldBlock = block;
					Block newBlock = newModelGraph.getBlock(oldBlock.name);
					if (!oldBlock.isEqualTo((Object) newBlock, (ComparisonPolicy) comparisonOptions)) {
						changeMessage.append(
								strings[1] + oldBlock.name + strings[16]);
					}

					if (userInfo != null)
						break;
				}
			}
			modelChanged = !same;
		}
		return modelChanged;
	}

	public static boolean blocksChanged(BlockEntry entry, BlockGraph oldNetwork, BlockGraph newNetwork) {
		Workflow oldModel = new Workflow();
		oldModel.blocks.addAll(oldNetwork.getBlocks());
		Workflow newModel = new Workflow();
		newModel.blocks.addAll(newNetwork.getBlocks());
		return WorkflowSync.appendChanges(entry, oldModel, newModel, null);
	}

	/**
	 * Determine what changes to report as a result of differences between two
	 * workflow models.
	 * 
	 * @param oldWorkflow   The previous workflow model
	 * @param newWorkflow   The new workflow model
	 * @param changeMessage a message detailing what changes were made
	 * @return {@code true} if any modified blocks were found, {@code false}
	 *         otherwise
	 */
	public static boolean appendBlockDiff(Workflow oldWorkflow, Workflow newWorkflow, StringBuilder changeMessage) {
		if (oldWorkflow == newWorkflow) {
			return false;
		}
		if (oldWorkflow == null) {
			if (changeMessage == null) {
				return true;
			}
			changeMessage.append(strings[14]);
			return true;
		}
		int updatedSize = WorkflowUtils.findUpdatedBlocks(oldWorkflow, newWorkflow).size();
		if (updatedSize > 0 && changeMessage != null) {
			changeMessage.append(strings[20]
					+ updatedSize + strings[3]);
		}
		return updatedSize > 0;
	}

	private static boolean isPlainItem(BlockContent blockModel) {
		if (blockModel == null) {
			return false;
		}
		if (blockModel instanceof Output2) {
			return false;
		}
		if (blockModel instanceof AiChatBlockContent) {
			return false;
		}
		return true;
	}

	public void setDispatcher(JobLock dispatcher) {
		WorkflowSync.dispatcher = dispatcher;
	}

	static {
		// Decodes the string table in two passes with different keys
		String[] stringsArray = new String[25];
		int i = 0;
		String toBeDecoded = "";
		int length = toBeDecoded.length();
		char chunkLength = '\u0003';
		int j = -1;
		int xorKey = 67;
		boolean secondPass = false;
		if (toBeDecoded.length() > 0) while (true) {
			j++;
			char[] chars = toBeDecoded.substring(j, j + chunkLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
					case 0:
						mask = 38;
						break;
					case 1:
						mask = 28;
						break;
					case 2:
						mask = 7;
						break;
					case 3:
						mask = 102;
						break;
					case 4:
						mask = 97;
						break;
					case 5:
						mask = 23;
						break;
					default:
						mask = 54;
						break;
				}
				chars[k] = (char) (chars[k] ^ (xorKey ^ mask));
				k++;
			} while (k < chars.length);
			stringsArray[i++] = new String(chars).intern();
			if ((j += chunkLength) < length) {
				chunkLength = toBeDecoded.charAt(j);
				continue;
			}
			if (secondPass) {
				break;
			}
			toBeDecoded = "";
			length = toBeDecoded.length();
			chunkLength = '5';
			j = -1;
			xorKey = 107;
			secondPass = true;
		}
		strings = stringsArray;
		INSTANCE = new WorkflowSync();
		dispatcher = JobLock.INSTANCE;
		LOG = Logs.getLogger(strings[18]);
		comparisonOptions = new DefaultNullPolicy();
	}
}
