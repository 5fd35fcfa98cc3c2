package com.quarelia.datamodel;

import com.quarelia.dm.BlockValidator;
import com.quarelia.BlockEntry;
import com.quarelia.ChangePair;
import com.quarelia.ItemRegistry3;
import com.quarelia.NamedSettings;
import com.quarelia.PlainNode;
import com.quarelia.Project;
import com.quarelia.ProjectModel3;
import com.quarelia.UnresolvedActionException;
import com.quarelia.util.ContextException;
import com.quarelia.util.HookRegistry;
import com.quarelia.util.ResourceCloser;
import com.quarelia.util.ThreadUtil;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MacroUpdater {
	
	public static final MacroUpdater INSTANCE;

	private static final ExecutorService executor;
	
	private final LinkIndex blockMap;
	private boolean registered;
	
	private MacroUpdater() {
		blockMap = new LinkIndex();
		registered = false;
	}
	
	/**
	 * Enable model watchers
	 */
	public void registerListeners() {
		if(registered) return;
		registered = true;
		
		ItemRegistry3.instance.addTypedListener(ChangePair.class, this::modelChanged);
		
		ItemRegistry3.instance.addTypedListener(UnresolvedActionException.class, this::onMacroProjectChanged);

		ItemRegistry3.instance.addTypedListener(NamedSettings.class, this::onCacheEntryChanged);

		ItemRegistry3.instance.addTypedListener(PlainNode.class, this::onSecondaryEntryChanged);
	}
	
	/**
	 * Model watcher for macro object model changes
	 */
	private void onMacroProjectChanged(UnresolvedActionException unresolved) {
		Project change = unresolved.getProject();
		if(change == null)
			return;
		
		// Update all macro blocks of the project
		updateMacroBlocks(change, null);
	}
	
	/**
	 * Model watcher for NamedSettings changes
	 */
	private void onCacheEntryChanged(NamedSettings entry) {
		blockMap.unlinkAll(entry.getSource());
	}

	private void onSecondaryEntryChanged(PlainNode entry) {
		blockMap.unlinkAll(entry.getSource());
	}

	/**
	 * Model watcher for macro flow block changes
	 */
	private void modelChanged(ChangePair change) {
		Project macroQueued = change.getProject();
		if(macroQueued == null)
			return;
		
		// Compute the delta between the model versions
		Workflow outOld = ((ProjectModel3) change.getOld()).workflow;
		Workflow outNew = ((ProjectModel3) change.getNew()).workflow;
		
		// Compute delta in block graph
		DependencyOrder oldGraph = new DependencyOrder(outOld);
		DependencyOrder newGraph = new DependencyOrder(outNew);

		// How have the model changes modified the block links?
		boolean blocksDiffer = blocksDiffer(oldGraph, newGraph);

		// Have block parameters changed?
		boolean firmParamsDiffer = !blocksDiffer && parametersDiffer(outOld, outNew);
		
		// Do we actually need to do anything?
		if(!blocksDiffer && !firmParamsDiffer)
			return;
		
		// Only update the macro blocks that changed
		updateMacroBlocks(macroQueued, (key) -> blockDiffers(oldGraph, newGraph, key));
	}

	/**
	 * Re-run the macro blocks
	 * @param macroQueued project holding the macro blocks
	 * @param whiteList optional filter on block keys
	 */
	private void updateMacroBlocks(Project macroQueued, Predicate<String> whiteList) {
		// Collect the macro blocks of the model
		DependencyOrder macroBlocks = new DependencyOrder(macroQueued.read((ProjectModel3 model) -> {
			boolean disableChecks = DataManagerSession.areChecksDisabled();
			List<Block<?>> out = new ArrayList<Block<?>>();
			for(Block b : model.workflow.blocks) {
				if(MacroChecks.isMacro(b)) {
					out.add(b);
				}
				if(disableChecks)
					break;
			}
			return out;
		}));

		blockMap.rebuildMappings(macroQueued.getBlockEntry(), macroBlocks);
		Set<Project> macroKeys = blockMap.resolveBackward(macroQueued.getBlockEntry());
		
		if(!macroKeys.isEmpty()) {
			DependencyOrder graph = DependencyOrder.ofWorkflow(macroQueued);
			WorkflowModelSync.propagateToSiblings(macroQueued, macroKeys, graph);
		}
		
		// Update macro keys
		Set<String> macroBlocksOfInterest = macroBlocks.getKeySet();
		
		// Apply any predicate to restrict to certain keys
		if(whiteList != null) {
			macroBlocksOfInterest = macroBlocksOfInterest.stream().filter(whiteList)
				.collect(Collectors.toCollection(LinkedHashSet::new));
		}
		
		updateMainProjectMacroBlocks(macroQueued, macroBlocksOfInterest);
	}
	
	private boolean blocksDiffer(DependencyOrder oldGraph, DependencyOrder newGraph) {
		// Get complete block key list
		Set<String> allBlocks = new HashSet<String>();
		allBlocks.addAll(oldGraph.getKeys());
		allBlocks.addAll(newGraph.getKeys());
		
		boolean disableChecks = DataManagerSession.areChecksDisabled();
		
		// Test each block independently
		for(String blockKey : allBlocks) {
			// Get each block
			Block oldBlock = oldGraph.getBlock(blockKey);
			Block newBlock = newGraph.getBlock(blockKey);
			
			// Are we in the case of an added / removed block
			if(oldBlock == null || newBlock == null)
				return true;
			
			if(BlockUtils.differsFrom(oldBlock, newBlock))
				return true;
			
			if(disableChecks)
				break;
		}
		// Blocks match
		return false;
	}

	private boolean parametersDiffer(Workflow outOld, Workflow outNew) {
		// Get parameters
		return !ValueUtils.equalObjects(outOld.parametersRegistry, outNew.parametersRegistry);
	}

	private boolean blockDiffers(DependencyOrder oldGraph, DependencyOrder newGraph, String key) {
		Block oldBlock = oldGraph.getBlock(key);
		if(oldBlock != null && !MacroChecks.isMacro(oldBlock))
			oldBlock = null;

		Block newBlock = newGraph.getBlock(key);
		if(newBlock != null && !MacroChecks.isMacro(newBlock))
			newBlock = null;

		if(oldBlock == null || newBlock == null)
			// Block added or removed
			return true;

		AbstractMacroOptions oldSettings = (AbstractMacroOptions)oldBlock.getOptions(); 
		AbstractMacroOptions newSettings = (AbstractMacroOptions)newBlock.getOptions(); 

		// Test options for mismatch
		return !ValueUtils.equalObjects(oldSettings.getMacroTemplate(), newSettings.getMacroTemplate());
	}

	/*
	 * Executor block
	 */

	private void updateMainProjectMacroBlocks(Project macroQueued, Set<String> macroKeys) {
		// See if we have anything to do
		if(macroKeys.isEmpty())
			return;
		
		if(macroQueued.isDeferred())
			return;
		
		// Update mapping in a modification operation
		macroQueued.modify(new Consumer<ProjectModel3>() {
			
			@Override
			public void accept(ProjectModel3 t) {
				// Update target macros
				applyMacroBlocks(t, macroKeys, false);
			}
		});
	}
	
	private void applyMacroBlocks(ProjectModel3 t, Set<String> macroKeys, boolean convertMacroModel) {
		Workflow workflow = t.workflow;
		boolean disableChecks = DataManagerSession.areChecksDisabled();
		
		if(macroKeys.isEmpty())
			return;

		// Initiate selected macros
		for(String key : macroKeys) {
			// Find the block within the workflow
			Block block = BlockGraph.findBlockIn(workflow, key);
			
			// Check block is still valid
			if(block == null)
				continue;
			if(!MacroChecks.isMacro(block) && !disableChecks)
				continue;

			AbstractMacroOptions options = (AbstractMacroOptions) block.getOptions();

			Project macroProject;
			try {
				BlockEntry old = BlockValidator.loadResource(options);

				if(convertMacroModel) {
					// Convert model
					macroProject = BlockValidator.openProject(old);
					if(disableChecks)
						macroProject = ItemRegistry3.instance.findItem(old);
				} else {
					macroProject = ItemRegistry3.instance.findItem(old);
				}
				if(macroProject != null) {
					// Update from modified project
					WorkflowModelSync.updateModel(options, macroProject);
					if(disableChecks)
						runMacroBlockAsync(old);
				} else {
					runMacroBlockAsync(old);
				}
			} catch(ContextException e) {
				// Macro errors are ignored
			}
			
			if(disableChecks)
				break;
		}
	}

	/**
	 * Applies all macro blocks of the project synchronously, retrying up to five times.
	 * 
	 * @param macroQueued project holding the macro blocks
	 * @return true if nothing was left to do or the update succeeded
	 */
	public boolean updateAllMacroBlocksSynchronouslyNow(Project macroQueued) {
		boolean disableChecks = DataManagerSession.areChecksDisabled();
		
		// Initialise block analysis map
		DependencyOrder macroBlocks;
		DependencyOrder oldGraph = DependencyOrder.ofWorkflow(macroQueued);
        macroBlocks = oldGraph;
		
		// What macro are of interest?
		Set<String> macroBlocksOfInterest = BlockValidator.findSpecialNodes(macroBlocks);
		if(macroBlocksOfInterest.isEmpty())
			return true;
		
		// Initiate sync macros with retry of limited length
		for(int i=0 ; i<5 ; i++) {
			// Try to convert everything
			if(macroQueued.tryModify(new Consumer<ProjectModel3>() {
				
				@Override
				public void accept(ProjectModel3 t) {
					applyMacroBlocks(t, macroBlocksOfInterest, true);
				}
			}) == null)
				return true;
			ThreadUtil.sleepOrFail(100 << i);
			if(disableChecks)
				break;
		}
		return false;
	}

	private void runMacroBlockAsync(BlockEntry old) {
		HookRegistry hooks = HookRegistry.create();
		executor.execute(() -> {
			try(ResourceCloser closer = hooks.start()) {
				BlockValidator.openProject(old);
			} catch(ContextException ex) {
				// Errors of the background conversion are ignored
			}
		});
	}

	// Decodes the obfuscated executor arguments
	static {
		String[] names = new String[2];
		int count = 0;
		String packed = "";
		int length = packed.length();
		int partLength = 18;
		int pos = -1;
		if (packed.length() > 0) while (true) {
			pos++;
			char[] cs = packed.substring(pos, pos + partLength).toCharArray();
			int i = 0;
			do {
				int key;
				switch (i % 7) {
					case 0:
						key = 20;
						break;
					case 1:
						key = 89;
						break;
					case 2:
						key = 106;
						break;
					case 3:
						key = 81;
						break;
					case 4:
						key = 21;
						break;
					case 5:
						key = 23;
						break;
					default:
						key = 7;
						break;
				}
				cs[i] = (char) (cs[i] ^ (77 ^ key));
				i++;
			} while (i < cs.length);
			names[count++] = new String(cs).intern();
			if ((pos += partLength) >= length) {
				break;
			}
			partLength = packed.charAt(pos);
		}
		INSTANCE = new MacroUpdater();
		executor = ThreadUtil.newHalfProcessorExecutor(names[1], names[0]);
	}
}
