package com.quarelia.dm._legacy;

import com.quarelia.BlockVisitor;
import com.quarelia.ElementType2;
import com.quarelia.FeatureFlags;
import com.quarelia.FeatureGuard;
import com.quarelia.FilterException;
import com.quarelia.FieldValue;
import com.quarelia.ParameterBase;
import com.quarelia.Resettable;
import com.quarelia.ResourceSource;
import com.quarelia.SourceRegistry;
import com.quarelia.Visitable;
import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MapValue;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.StatefulEditable;
import com.quarelia.pub.Availability;
import com.quarelia.pub.EditorFactory;
import com.quarelia.util.CacheSupport;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.Messages;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.RegionalSettings;
import com.quarelia.util.TextUtils;
import com.quarelia.util.UniqueNameGenerator2;
import com.quarelia.util.UniqueNames;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

@Marker
public class DataModel extends Bean<DataModel> implements Visitable, Resettable, StatefulEditable {

	/**
	 * No zero arg constructor for Bean allowed.
	 */
	@Deprecated
	public DataModel() {
	}
	
	public DataModel(FormatSettings regional) {
		setRegional(regional);
	}
	
	public MapValue<Parameter<?>> parameters = new MapValue<Parameter<?>>();
	public String expandedParamName;

	public ArrayList<BlockBase> blockList = new ArrayList<BlockBase>();

	public boolean _doneInitialLayout = false;
	public boolean propagateChangesDownstream = true;
	
	
	public OutputBlock findOutput() {
		for (BlockBase block : blockList) {
			if (block instanceof OutputBlock) {
				return (OutputBlock) block;
			}
		}
		return null;
	}
	

	
	public void refreshInputBlocks() {
		BlockBase[] blocks = blockList.toArray(new BlockBase[0]);
		for (BlockBase block : blocks) {
			if (block instanceof OutputBlock) {
				block.inputBlockNames.refresh();
			}
		}
	}
	
	public BlockBase findPrimaryInput() {
		
		// If there's no output block, then there's no primary input.
		OutputBlock output = findOutput();
		if (output==null) {
			return null;
		}
		
		// Look for the first block in the inputBlockName list.
		for (String inputBlockName : output.inputBlockNames) {
			final BlockBase inputBlock = findBlock(inputBlockName);
			if (inputBlock!=null) {
				return inputBlock;
			}
		}

		return null;
	}
	
	/**
	 * @return the names of the blocks, those within groups included, ordered ignoring case
	 */
	public SortedSet<String> getBlockNames() {
		SortedSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (BlockBase block : blockList) {
			if (block==null) continue;
			if (block.name!=null)
				names.add(block.name);
			if (block instanceof ChildModelBlock)
				names.addAll(((ChildModelBlock) block).childModel.getBlockNames());
		}
		return names;
	}
	
	public BlockBase findBlock(String blockName) {
		if (blockName==null) return null;
		
		// Blocks are case-insensitive unique
		for (BlockBase block : blockList) {
			if (block==null) continue;
			
			if (ValueUtils.equalIgnoreCase(block.name,blockName)) {
				return block;
			}
			
			if (block instanceof ChildModelBlock) {
				BlockBase subBlock = ((ChildModelBlock) block).childModel.findBlock(blockName);
				if (subBlock!=null) {
					return subBlock;
				}
			}
		}
		
		return null;
	}
	

	
	public boolean isExecutable(BlockBase block) {

		// Composite blocks are executable if their sub model is executable.
		if (block instanceof ChildModelBlock) {
			ChildModelBlock childModelBlock = (ChildModelBlock) block;
			BlockBase selectedBlock = childModelBlock.getSelectedBlock();
			if (selectedBlock==null) {
				return false;
			}
			return childModelBlock.childModel.isExecutable(selectedBlock);
		}
		
		// If it is not connected, it is not executable. 
		int connectedInputs = block.countConnectedInputs();
		if (connectedInputs < block.getInputCount()) {
			return false;
		}
		if (connectedInputs > block.getOutputCount()) {
			return false;
		}

		if (!block.isExecutable()) {
			return false;
		}
		
		if (block instanceof OutputBlock) {
			// Output blocks are executable when just the inputs are executable.
			return true;
		}
		
		// Infinite loop protection.
		if (dependsOnSelf(block)) {
			return false;
		}
		
		// Check executable dependencies.
		for (String inputBlockName : block.getConnectedInputs()) {
			final BlockBase inputBlock = findBlock(inputBlockName);
			if (inputBlock==null) {
				return false;
			}
			if (!isExecutable(inputBlock)) {
				return false;
			}
		}

		// Looks executable!
		return true;
	}

	
	public BlockBlueprint getBlueprint(BlockBase block) {
		return getBlueprint(block,false);
	}
	public BlockBlueprint getBlueprint(BlockBase block, boolean isExternalRequest) {
		
		// Check if it's executable at all
		if (!isExecutable(block)) {
			return null;
		}
		
		// Build the blueprint
		return buildBlueprint(block,false,isExternalRequest);
	}
	private BlockBlueprint buildBlueprint(BlockBase block, boolean isUpstream, boolean isExternalRequest) {
		
		// Special case for marking blocks as stale
		if (isUpstream && block.stale)	{
			if (block.staleBlueprint!=null) {
				return block.staleBlueprint;
			}
		}
		
		// Composite blocks are recursively given our input blueprint.
		if (block instanceof ChildModelBlock) {
			ChildModelBlock childModelBlock = (ChildModelBlock) block;
			BlockBase selectedBlock = childModelBlock.getSelectedBlock();
			if (selectedBlock==null) {
				return null;
			}
			return childModelBlock.childModel.buildBlueprint(selectedBlock, isUpstream, isExternalRequest);
		}
		
		// Output blocks take no input blueprints.
		if (block instanceof OutputBlock) {
			return new BlockBlueprint(block,new ArrayList<BlockBlueprint>(0),getRegional());
		}
		
		// Fetch blueprints for all inputs
		ArrayList<BlockBlueprint> inputBlueprints = new ArrayList<BlockBlueprint>();
		for (String inputBlockName : block.getConnectedInputs()) {
			if (inputBlockName!=null) {
				final BlockBase inputBlock = findBlock(inputBlockName);
				inputBlueprints.add(buildBlueprint(inputBlock, isExternalRequest, isExternalRequest));
			}
		}
		
		return new BlockBlueprint(block,inputBlueprints, getRegional());
	}
	
	
	/**
	 * @return Whether the block is connected to itself.
	 */
	public boolean dependsOnSelf(BlockBase block) {
		return collectDependencies(block).contains(block);
	}

	public Set<BlockBase> collectDependencies(BlockBase block) {
		final IdentityHashMap<BlockBase,BlockBase> dependencies = new IdentityHashMap<BlockBase,BlockBase>();
		collectDependencies(block,dependencies);
		return dependencies.keySet();
	}
	
	private void collectDependencies(BlockBase block, IdentityHashMap<BlockBase,BlockBase> dependencies) {

		// Check all dependencies. 
		for (String inputBlockName : block.inputBlockNames) {
			final BlockBase inputBlock = findBlock(inputBlockName);

			// Can't add missing blocks
			if (inputBlock==null) {
				continue;
			}

			// Avoid re-adding dependencies we've seen before
			if (dependencies.put(inputBlock,inputBlock)!=null) {
				continue;
			}

			// Recursively add dependencies of the dependency (transitive dependencies).
			collectDependencies(inputBlock, dependencies);
		}
		
	}
	

	public boolean isPrimaryExecutable() {
		final BlockBase primaryInput = findPrimaryInput();
		if (primaryInput==null) {
			return false;
		}
		return isExecutable(primaryInput);
	}
	

	/**
	 * Whether the entire input tree could be cached.
	 */
	/** Whether the block may leave the model: no other block of the model reads it (has it among its inputs). */
	public boolean canRemove(BlockBase block) {
		for (BlockBase other : blockList) {
			if (other == block) {
				continue;
			}
			for (String input : other.getConnectedInputs()) {
				if (input != null && input.equalsIgnoreCase(block.name)) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean canCache(BlockBase block) {
		if (block==null) {
			return false;
		}
		
		// Descend into composites and ask them if they can cache.
		if (block instanceof ChildModelBlock) {
			ChildModelBlock ccb = (ChildModelBlock) block;
			return ccb.childModel.canCache(ccb.getSelectedBlock());
		}

		// Source blocks defer to their source.
		if (block instanceof SourceBlock) {
			SourceBlock sb = (SourceBlock) block;
			return EditorFactory.canCache(sb.source);
		}

		// OutputBlocks can't cache.
		if (block instanceof OutputBlock) {
			return false;
		}
		
		// PublishingBlocks can't cache.
		if (block instanceof PublishBlock) {
			return false;
		}
		
		// All input blocks which are connected must be cacheable.
		for (String inputBlockName : block.getConnectedInputs()) {
			final BlockBase inputBlock = findBlock(inputBlockName);
			if (!canCache(inputBlock)) {
				return false;
			}
		}
		return true;
	}
	
	public void setDatasetId(long id) {
		final OutputBlock outputBlock = findOutput();
		if (outputBlock!=null) {
			outputBlock.setDatasetId(id, getRegional());
		}
	}
	
	public long getDatasetId() {
		final OutputBlock outputBlock = findOutput();
		if (outputBlock!=null) {
			return outputBlock.currentOmniscopeDatasetID;
		} else {
			return -1;
		}
	}

	@Override
	public void reset() {
		for (BlockBase b : blockList) {
			b.reset();
		}
	}

	@Override
	public boolean isModified() {
		for (BlockBase b : blockList) {
			if (b.isModified()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isValid() {
		for (BlockBase b : blockList) {
			if (b.isValid()) {
				return true;
			}
		}
		return false;
	}

	public Resource findResource() {
		for (BlockBase b : blockList) {
			if (b instanceof SourceBlock) {
				final SourceBlock sb = (SourceBlock) b;
				final FieldValue source = sb.source;
				if (source instanceof ResourceSource) {
					final ResourceSource rs = (ResourceSource) source;
					Resource resource = rs.getResource();
					if (resource!=null) {
						return resource;
					}
				}
			} else if (b instanceof ChildModelBlock) {
				final ChildModelBlock cb = (ChildModelBlock) b;
				Resource resource = cb.childModel.findResource();
				if (resource!=null) {
					return resource;
				}
			}
		}
		return null;
	}

	public FieldValue getSourceOf(BlockBase block) {
		if (block==null) {
			return null;
		} else if (block instanceof SourceBlock) {
			final SourceBlock sb = (SourceBlock) block;
			return sb.source;
		} else if (block instanceof ChildModelBlock) {
			final ChildModelBlock cb = (ChildModelBlock) block;
			return cb.childModel.getSourceOf(cb.getSelectedBlock());
		} else {
			// Some other type of block, so not the source block.
			return null;
		}
	}

	public void setSource(BlockBase block, FieldValue fieldValue) {
		if (block instanceof SourceBlock) {
			final SourceBlock sb = (SourceBlock) block;
			ElementType2 previousImporter = SourceRegistry.lookup(sb.importMethodNameInternal);
			if (!previousImporter.supports(fieldValue)) {
				sb.importMethodNameInternal = SourceRegistry.lookup(fieldValue).getImportMethodName();
			}
			sb.source = fieldValue;
			
			// auto-update the name unless the user chose it
			if (!block.userDefinedName && fieldValue!=null) {
				final String oldName = block.name;
				final String labelGuess = fieldValue.getLabel();
				final String newName = resolveName(block.name,labelGuess);
				if (!ValueUtils.equalObjects(oldName,newName)) {
					for (BlockBase otherBlock : blockList) {
						if (block!=otherBlock) {
							otherBlock.inputBlockNames.replace(oldName,newName);
						}
					}
					block.name = fieldValue.getLabel();
				}
			}
			
		} else if (block instanceof ChildModelBlock) {
			final ChildModelBlock cb = (ChildModelBlock) block;
			cb.childModel.setSource(cb.getSelectedBlock(), fieldValue);
		} else {
			throw new IllegalStateException();
		}
	}
	
	public String resolveName(String currentName, String nameGuess) {
		
		// Trivial case
		if (ValueUtils.equalIgnoreCase(currentName, nameGuess)) {
			return currentName;
		}
		
		// If the current name already matches the label, then use that.
		if (currentName!=null) {
			if (UniqueNameGenerator2.matchesName(nameGuess, currentName)) {
				nameGuess = currentName;
			}
		}
		
		// Unique the label
		Set<String> allNames = getAllNames();
		if (currentName!=null) {
			allNames.remove(currentName);
		}
		final String newName = UniqueNames.makeUnique(nameGuess, allNames, true);
		return newName;
	}


	public SortedSet<String> getAllNames() {
		final TreeSet<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (BlockBase block : blockList) {
			if (block.name!=null) {
				names.add(block.name);
			}
			if (block instanceof ChildModelBlock) {
				names.addAll( ((ChildModelBlock)block).childModel.getAllNames());
			}
		}
		return names;
	}


	public void printTree(String indent) {
		System.err.println(indent + strings[5]);
		indent+=strings[1];
		List<BlockBase> sortedBlockList = new ArrayList<BlockBase>(blockList);
		Collections.sort(sortedBlockList, new NameComparator2(this));
		for (BlockBase c : sortedBlockList) {
			System.err.println(indent + c.name + "");
			for (String inputBlockName : c.inputBlockNames) {
				if (inputBlockName==null) continue;
				System.err.println(indent + strings[13] + inputBlockName);
			}
			if (c instanceof ChildModelBlock) {
				final ChildModelBlock composite = (ChildModelBlock) c;
				final DataModel bsci = composite.childModel;
				bsci.printTree(indent + strings[0]);
			}
		}
	}
	
	
	
	
	
	/**
	 * Will recursively check whether the given block or it's inputs are stale.
	 * @param block The block to query.
	 * @return true when the given block is stale, or any of it's inputs are stale
	 */
	public boolean hasStaleDependency(BlockBase block) {
		
		// A missing block never has an update to be made.
		if (block==null) {
			return false;
		}
		
		// Check if this one is stale
		if (block.stale) {
			return true;
		}
		
		// Check if any of it's inputs are stale.
		if (block instanceof ChildModelBlock) {
			ChildModelBlock ccb = (ChildModelBlock) block;
			return ccb.childModel.hasStaleDependency(ccb.getSelectedBlock());
		}
		for (String inputBlockName : block.getConnectedInputs()) {
			final BlockBase inputBlock = findBlock(inputBlockName);
			boolean anyStaleDeps = hasStaleDependency(inputBlock);
			
			if (anyStaleDeps) {
				return true;
			}

		}
		return false;
	}
	
	
	/**
	 * Finds all caches, and clears them.
	 */
	public void invalidateCaches() {
		for (BlockBase block : blockList) {
			
			// Invalidate the cache if this block has one.
			if (block instanceof AbstractBlock) {
				final BlockBlueprint blueprint = getBlueprint(block);
				if (blueprint!=null) {
					CacheSupport.instance.contextFor(blueprint).invalidate(true);
				}
			}

			// Recursively invalidate the sub-model's caches if this is a composite.
			if (block instanceof ChildModelBlock) {
				final ChildModelBlock cb = (ChildModelBlock) block;
				cb.childModel.invalidateCaches();
			}

		}
	}
	
	/**
	 * Clears the block list.
	 * 
	 * @return The number of blocks cleared.
	 */
	public int clearBlocks() {
		int count = blockList.size();
		blockList.clear();
		return count;
	}
	
	
	/**
	 * Removes the blocks reported as terminal and disconnects the inputs
	 * that referred to them.
	 * 
	 * @return The number of terminals removed.
	 */
	public int removeTerminals() {
		HashSet<String> terminalNames = new HashSet<String>();
		Iterator<BlockBase> blockIter = blockList.iterator();
		for (; blockIter.hasNext(); ) {
			BlockBase block = blockIter.next();
			if (block.isTerminal()) {
				System.out.println(strings[3] + block.name);
				blockIter.remove();
				terminalNames.add(block.name);
			}
		}
		for (BlockBase block : blockList) {
			for (int i=0; i<block.inputBlockNames.size(); i++) {
				String inputName = block.inputBlockNames.getItem(i);
				if (inputName!=null && terminalNames.contains(inputName)) {
					block.inputBlockNames.setItem(i, null);
				}
			}
		}
		if (terminalNames.size()>0) {
			if (!FeatureFlags.isInteractive()) {
					System.err.println(strings[2] + TextUtils.join(terminalNames, strings[4]));
			} else {
				String message;
				if (!FeatureGuard.isActive()) {
					message = Messages.get(strings[9])
							+ ""
							+ TextUtils.join(terminalNames, strings[10]);
				} else {
					message = Messages.get(strings[6]) 
							+ strings[8] + TextUtils.join(terminalNames, strings[4]) + strings[14] 
							+ Messages.get(strings[7]);
				}
				MessageDialogs.showMessage(null, Messages.get(strings[11]), message);
			}
		}
		return terminalNames.size();
	}


	
	
	@Override
	public boolean accept(BlockVisitor visitor) throws FilterException {
		boolean modified = false;
		for (Iterator<String> it = parameters.keySet().iterator(); it.hasNext(); ) {
			String key = it.next();
			Parameter<?> parameter = parameters.get(key);
			try {
				if (parameter instanceof Visitable) {
					Visitable visitable = (Visitable) parameter;
					if (visitable.accept(visitor)) {
						modified = true;
					}
				}
			} catch (FilterException e) {
				it.remove();
			}
		}
		for (Iterator<BlockBase> it = blockList.iterator(); it.hasNext(); ) {
			BlockBase block = it.next();
			if (block.isModified(visitor)) {
				modified = true;
			}
		}
		return modified;
	}

	/**
	 * Passes the resolver over the parameters and blocks of the model, as {@link #accept(BlockVisitor)} does, where it
	 * is a block visitor; answers whether it changed any. A resolver that visits no blocks changes none.
	 */
	public boolean containsItem(com.quarelia.ResolverBase item) throws FilterException {
		return item instanceof BlockVisitor && accept((BlockVisitor) item);
	}

	/**
	 * Collects the input data sources of all blocks.
	 */
	public List<ParameterBase> getInputDataSources() {
		ArrayList<ParameterBase> inputs = new ArrayList<ParameterBase>();
		for (BlockBase block : blockList) {
			inputs.addAll(block.getInputDataSources());
		}
		return inputs;
	}

	public void afterLoad() {
		for (BlockBase b : blockList) {
			b.afterLoad();
		}
	}

	@Override
	public List<ParameterBase> getParameters() {
		return getInputDataSources();
	}

	@Override
	public void clearParameter() {
		afterLoad();
	}

	/**
	 * Propagates the resource to all parameters.
	 */
	@Override
	public void setResource(Resource r) {
		super.setResource(r);
		for (Parameter<?> p : parameters.values()) {
			p.setResource(r);
		}
	}

	@Override
	public void unsetResource(Resource r) {
		super.unsetResource(r);
		for (Parameter<?> p : parameters.values()) {
			p.unsetResource(r);
		}
	}


	public boolean isDirtyRoot() {
		final BlockBase primaryInput = findPrimaryInput();
		if (primaryInput==null) {
			return false;
		}
		return isUpdatePending(primaryInput);
	}
	private boolean isUpdatePending(BlockBase cb) {
		if (!(cb instanceof AbstractBlock)) {
			return false;
		}
		final AbstractBlock pb = (AbstractBlock) cb;

		if (pb.isUpdateEnabled()) {
			return true;
		}
			
		for (String inputBlockName : pb.getConnectedInputs()) {
			final BlockBase inputBlock = findBlock(inputBlockName);
			if (inputBlock!=null && isUpdatePending(inputBlock)) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * The number of blocks that still need to run.
	 */
	public int getPendingCount() {
		int count = 0;
		for (BlockBase b : blockList) {
			if (b.needsExecution()) {
				count++;
			}
		}
		return count;
	}

	public boolean anyInputDirty() {
		for (BlockBase b : blockList) {
			if (b.isDirty()) {
				return true;
			}
		}
		return false;
	}
	

	public boolean allInputsResolved() {
		final BlockBase primaryInput = findPrimaryInput();

		// If there isn't a primary input, then there is no data to load.
		if (primaryInput==null) {
			return true;
		}
		
		// Otherwise descend down the blocks looking for SourceBlocks with a missing or unavailable source.
		return checkSourcesReady(primaryInput);
	}
	
	private boolean checkSourcesReady(BlockBase block) {
		
		if (block instanceof SourceBlock) {
			SourceBlock sb = (SourceBlock) block;
			if (sb.source==null) {
				return false;
			}
			return sb.source.isVisible();
		}
		
		// Every input that exists must be ready.
		else if (block instanceof AggregateBlock) {
			for (String inputBlockName : block.inputBlockNames) {
				final BlockBase inputBlock = findBlock(inputBlockName);
				if (inputBlock!=null && !checkSourcesReady(inputBlock)) {
					return false;
				}

			}
			return true;
		}
		
		// Descend into composites.
		else if (block instanceof ChildModelBlock) {
			final ChildModelBlock cb = (ChildModelBlock) block;
			return cb.childModel.checkSourcesReady(cb.getSelectedBlock());
		}
		
		// Any other block is not ready.
		else {
			return false;
		}
	}


	
	// BEAN FIELDS
	
	@Alias("__xmlRegionalCtx")
	public RegionalSettings __beanRegionalCtx;
	
	public void setRegional(FormatSettings fmt) {
		this.__beanRegionalCtx = fmt.createFormatter();

		for (BlockBase block : blockList) {
			if (block instanceof ChildModelBlock) {
				((ChildModelBlock)block).childModel.setRegional(fmt);
			}
		}
	}
	
	/** Takes the regional settings of the table that the model is run for, so that its blocks read values as that table does. */
	public void copyWith(com.quarelia.DataTable2 table) {
		setRegional(table.getLocaleSettings());
	}

	public FormatSettings getRegional() {
		if (this.__beanRegionalCtx==null) {
			ErrorReporter2.report((Object) strings[12]);
			return FormatSettings.system();
		}

		
		return this.__beanRegionalCtx.resolve();
	}

	
	public boolean isAnyAvailable() {
		for (BlockBase block : blockList) {
			if (isAvailable(block)) {
				return true;
			}
		}
		return false;
	}

	private boolean isAvailable(BlockBase block) {
		if (block instanceof SourceBlock) {
			SourceBlock sb = (SourceBlock) block;
			
			// The source itself must report that it is available
			if (!(sb.source instanceof Availability)) return false;
			if (!((Availability)sb.source).isAvailable()) return false;
			
			return true;
		}
		else if (block instanceof ChildModelBlock) {
			ChildModelBlock cb = (ChildModelBlock) block;
			return cb.childModel.isAnyAvailable();
		}
		else {
			return false;
		}
	}

	@Override
	@MethodAnnotation
	public boolean isEqualNested(Bean obj, NullResultPolicy filterForNested) {
		final DataModel other = (DataModel) obj;

		if (parameters==other.parameters) {
		} else if (parameters==null) {
			return false;
		} else if (other.parameters==null) {
			return false;
		} else if (!BeanUtils3.equalNested(parameters, other.parameters, filterForNested)) {
			return false;
		}
		if (expandedParamName==other.expandedParamName) {
		} else if (expandedParamName==null) {
			return false;
		} else if (other.expandedParamName==null) {
			return false;
		} else if (!(expandedParamName.equals(other.expandedParamName))) {
			return false;
		}
		if (blockList==other.blockList) {
		} else if (blockList==null) {
			return false;
		} else if (other.blockList==null) {
			return false;
		} else if (blockList.getClass()!=other.blockList.getClass()) {
			return false;
		} else if (!BeanUtils3.equalNested(blockList, other.blockList, filterForNested)) {
			return false;
		}
		if (_doneInitialLayout != other._doneInitialLayout) {
			return false;
		}
		if (propagateChangesDownstream != other.propagateChangesDownstream) {
			return false;
		}
		if (__beanRegionalCtx==other.__beanRegionalCtx) {
		} else if (__beanRegionalCtx==null) {
			return false;
		} else if (other.__beanRegionalCtx==null) {
			return false;
		} else if (!BeanUtils3.equalNestedBeans(__beanRegionalCtx, other.__beanRegionalCtx, filterForNested)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj) {
		final DataModel other = (DataModel) obj;

		if (parameters==other.parameters) {
		} else if (parameters==null) {
			return false;
		} else if (other.parameters==null) {
			return false;
		} else if (!BeanUtils3.equalBeans(parameters, other.parameters)) {
			return false;
		}
		if (expandedParamName==other.expandedParamName) {
		} else if (expandedParamName==null) {
			return false;
		} else if (other.expandedParamName==null) {
			return false;
		} else if (!(expandedParamName.equals(other.expandedParamName))) {
			return false;
		}
		if (blockList==other.blockList) {
		} else if (blockList==null) {
			return false;
		} else if (other.blockList==null) {
			return false;
		} else if (blockList.getClass()!=other.blockList.getClass()) {
			return false;
		} else if (!BeanUtils3.equalLists(blockList, other.blockList)) {
			return false;
		}
		if (_doneInitialLayout != other._doneInitialLayout) {
			return false;
		}
		if (propagateChangesDownstream != other.propagateChangesDownstream) {
			return false;
		}
		if (__beanRegionalCtx==other.__beanRegionalCtx) {
		} else if (__beanRegionalCtx==null) {
			return false;
		} else if (other.__beanRegionalCtx==null) {
			return false;
		} else if (!__beanRegionalCtx.isEqualTo(other.__beanRegionalCtx)) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash *= 31;
		hash += parameters == null ? 0 : parameters.hashCode();
		hash *= 31;
		hash += expandedParamName == null ? 0 : expandedParamName.hashCode();
		hash *= 31;
		hash += blockList == null ? 0 : blockList.hashCode();
		hash *= 31;
		hash += _doneInitialLayout ? 1231 : 1237;
		hash *= 31;
		hash += propagateChangesDownstream ? 1231 : 1237;
		hash *= 31;
		hash += __beanRegionalCtx == null ? 0 : __beanRegionalCtx.hashCode();
		return hash;
	}

	@Override
	public DataModel copy() {
		return new DataModel(this, null);
	}

	public DataModel(DataModel copyFrom, ArgumentHolder marker) {
		this.parameters = (copyFrom.parameters == null ? null : copyFrom.parameters.get2());
		this.expandedParamName = copyFrom.expandedParamName;
		this.blockList = (copyFrom.blockList == null ? null : ListCopier.copy(copyFrom.blockList));
		this._doneInitialLayout = copyFrom._doneInitialLayout;
		this.propagateChangesDownstream = copyFrom.propagateChangesDownstream;
		this.__beanRegionalCtx = (copyFrom.__beanRegionalCtx == null ? null : new RegionalSettings(copyFrom.__beanRegionalCtx, null));
	}

	@MethodAnnotation
	protected void copyFieldsFrom(DataModel copyFrom) {
		this.parameters = (copyFrom.parameters == null ? null : copyFrom.parameters.get2());
		this.expandedParamName = copyFrom.expandedParamName;
		this.blockList = (copyFrom.blockList == null ? null : ListCopier.copy(copyFrom.blockList));
		this._doneInitialLayout = copyFrom._doneInitialLayout;
		this.propagateChangesDownstream = copyFrom.propagateChangesDownstream;
		this.__beanRegionalCtx = (copyFrom.__beanRegionalCtx == null ? null : new RegionalSettings(copyFrom.__beanRegionalCtx, null));
	}

	@Override
	@MethodAnnotation
	public Bean clone() {
		return new DataModel(this, null);
	}

	private static final String[] strings;

	static {
		String[] decoded = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		int key = 72;
		boolean lastPart = false;
		while (packedLength > 0) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			// Each character is masked with the key and a value chosen by its position.
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 11;
						break;
					case 1:
						mask = 10;
						break;
					case 2:
						mask = 122;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 99;
						break;
					case 5:
						mask = 46;
						break;
					default:
						mask = 12;
						break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\t';
			pos = -1;
			key = 64;
			lastPart = true;
		}
		strings = decoded;
	}
	
}
