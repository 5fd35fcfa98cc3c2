/*
 * Keeps a workspace's graph of model nodes together with the parameter model, and converts between
 * the two: blocks come in through addBlocks, replaceBlocks or setModel and become nodes through
 * createNodes, and nodes go back out as DataModel copies built by buildModelFromNodes. Nodes
 * nested in a group point to the group node through their worker field, and the creation, removal
 * and model-building paths recurse by matching that field. Structural and parameter changes are
 * announced to TagChangeListeners through the fire methods, and node-list changes also cancel an
 * attached ModelWorker thread through signalWork. rootModel holds parameters and settings and is
 * swapped whole by setModel, while published parameter values are cached in a map that is locked
 * on itself.
 */
package com.quarelia.dm._legacy;

import com.quarelia.AppException3;
import com.quarelia.DataTable;
import com.quarelia.ParameterBase;
import com.quarelia.ModelWorker;
import com.quarelia.ProjectHost;
import com.quarelia.StringList;
import com.quarelia.SortedValueSource;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ContextException;
import com.quarelia.util.ContextException2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ManagedThread3;
import com.quarelia.util.Messages;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.event.EventListenerList;

/**
 * Holds the model nodes of a workspace together with its parameters, builds model definitions from the
 * nodes and notifies registered {@link TagChangeListener}s when nodes or parameters change.
 */
public class ModelManager {
  
	/**
	 * The list is static, so it is shared by every manager; each plugin gets onStarted from the
	 * constructor and onFinished from initialise.
	 */
	public static final ArrayList<ModelLifecycleListener> plugins = new ArrayList<>();
	
	private final ArrayList<ModelNode> nodes = new ArrayList<>();
  /**
   * Holds TagChangeListener registrations as class/listener pairs; the fire methods walk them
   * forward, so listeners are called in registration order.
   */
  private final EventListenerList listeners = new EventListenerList();
  /**
   * Id of the project's environment at construction, or -1 when there is no project;
   * copyNodeModels stamps it on every OutputBlock as its dataset id.
   */
  public final long modelId;
  private final ProjectHost project;
  /**
   * Cached result of computeUpToDate. Null means unknown and makes isUpToDate compute it;
   * invalidateCache resets it before each root recalculation.
   */
  private Boolean upToDate = null;
  /**
   * Set by initialise; once true, updateCache and updateNode return at once.
   */
  boolean loaded = false;
  
  boolean autoUpdate = true;
  
  /**
   * The ModelWorker thread attached through attachWorker, or null when none is attached;
   * signalWork cancels it.
   */
  private ModelWorker worker = null;
  private DataModel rootModel;  // parameters and settings; its block list is not kept up to date
  final WorkspaceHost context;
  
  private final Map<String,Integer> editedParameters = new HashMap<String,Integer>(); // how many editors show each parameter
  private final Map<String,PublishedValue> publishedValues = new HashMap<String,PublishedValue>(); // cached published parameter values, guarded by synchronizing on the map
  /**
   * Starts true, so recalculate on a root that has no outputs does nothing until runRootUpdate has
   * cleared it once.
   */
  boolean needsRefresh = true;

  /**
   * Set when signalWork cancels the attached worker; detachWorker reads it to decide whether the
   * finished run must fail.
   */
  private boolean pendingUpdate;

  private static final String[] strings;

  // decodes the masked string table: each blob holds length-prefixed chunks
  static {
  	String[] decoded = new String[12];
  	int count = 0;
  	String[] blobs = { "", "" };
  	int[] firstLengths = { 7, 11 };
  	int[] keys = { 26, 88 };
  	int[] mask = { 39, 41, 39, 43, 60, 39, 17 };
  	for (int b = 0; b < blobs.length; b++) {
  		String blob = blobs[b];
  		int pos = 0;
  		int chunkLength = firstLengths[b];
  		if (blob.length() > 0) while (true) {
  			char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
  			for (int j = 0; j < chars.length; j++)
  				chars[j] = (char) (chars[j] ^ (keys[b] ^ mask[j % 7]));
  			decoded[count++] = new String(chars).intern();
  			pos += chunkLength;
  			if (pos >= blob.length())
  				break;
  			chunkLength = blob.charAt(pos);
  			pos++;
  		}
  	}
  	strings = decoded;
  }
	
  public ModelManager(WorkspaceHost context) {
  	this.context = context;
  	rootModel = new DataModel(context.getProject().getProjectSettings());
  	long id = -1;
  	project = context.getProject();
  	if (project!=null)
  		id = project.getEnvironment().getId();
  	modelId = id;
  	// Plugins are notified after every field is set, so onStarted can already query this manager.
  	for( ModelLifecycleListener l : plugins ) 
  		l.onStarted(this);
  }
  
  
  /**
   * The copy can be changed without touching rootModel; its block list does not reflect the nodes,
   * which only buildModel does.
   */
  public DataModel getModelCopy() {
			return rootModel.copy();
	}
	
  public void setDoneInitialLayout(boolean doneInitialLayout) {
		// Does nothing when the value is unchanged; otherwise listeners get a rebuild event that
		// carries no node.
		if( rootModel._doneInitialLayout==doneInitialLayout ) return;
		rootModel._doneInitialLayout = doneInitialLayout;
		fireNodeRebuilt(null, false);
	}
  
  public boolean isPropagatingDownstream() {
  	return rootModel.propagateChangesDownstream;
  }
  
  public void setPropagateChangesDownstream(boolean propagateChangesDownstream) {
  	if (rootModel.propagateChangesDownstream==propagateChangesDownstream)
  		return;
  	rootModel.propagateChangesDownstream=propagateChangesDownstream;
  	
  	// Listeners hear of the stale change before any node recalculates.
  	fireStaleChanged();
  	// Only switching propagation on causes work: nodes that went stale solely because propagation
  	// was off are recalculated, and other stale nodes are left alone.
  	if (propagateChangesDownstream) {
  		for( ModelNode node : nodes ) {
  			if (node.getState().stale && node.getState().staleDueToNonPropagation)
  				node.recalculate();
  		}
  	}
  }
  

	/**
	 * Prints the node count and, for each node, its name, the name of the node it is nested in if
	 * any, and its input and output names, each after a label taken from the string table.
	 */
	void dumpState() {
  	System.out.println(strings[6]);
  	System.out.println(strings[3]);
  	System.out.println(strings[2]);
  	System.out.println(strings[7]+nodes.size());
  	for( ModelNode node : nodes ) {
  		System.out.println(strings[4]+node.getState().name);
  		if (node.worker!=null)
  			System.out.println(strings[1]+node.worker.getState().name);
  		System.out.println(strings[9]+node.getInputs().length);
  		for( ModelNode input : node.getInputs() )
  			System.out.println(strings[11]+input.getState().name);
  		System.out.println(strings[10]+node.getOutputs().size());
  		for( ModelNode output : node.getOutputs() )
  			System.out.println(strings[0]+output.getState().name);
  	}
  }
  
  public void addListener(TagChangeListener listener) {
  	// Removing first means that registering the same listener twice leaves one entry, so it is not
  	// called twice per event.
  	removeListener(listener);
    listeners.add(TagChangeListener.class, listener);
  }

  public void removeListener(TagChangeListener listener) {
    listeners.remove(TagChangeListener.class, listener);
  }
  
  /**
   * Returns the live list, not a copy; changing it skips the events that the add and remove
   * methods fire.
   */
  public Collection<ModelNode> getNodes() {
    return nodes;
  }
  
  /**
   * Top-level nodes are those with a null worker; nested nodes also stay in nodes, so callers that
   * want only the outer graph use this list.
   */
  public Collection<ModelNode> getTopLevelNodes() {
  	ArrayList<ModelNode> topLevelNodes = new ArrayList<ModelNode>(nodes.size());
  	for(ModelNode node : nodes)
  		if (node.worker==null)
  			topLevelNodes.add(node);
  	return topLevelNodes;
  }
  
  /**
   * Builds a full copied model only to read its block names.
   */
  public SortedSet<String> getSortedBlockNames() {
  	return buildModel(true).getBlockNames();
  }
  
  /**
   * Matches case-insensitively and returns the first match; a null name gives null.
   */
  public ModelNode getNodeByName(String name) {
  	if (name==null)
  		return null;
    for( ModelNode node : nodes )
      if (node.getState().name.equalsIgnoreCase(name))
        return node;
    return null;
  }
  
  public void addBlock(BlockBase block) {
    addBlocks(Collections.singleton(block));
  }

  public void addBlocks(Collection<BlockBase> blocks) {
    Collection<ModelNode> addedNodes = createNodes(blocks, null);
    fireNodesChanged(addedNodes);
  }
  
  /**
   * Removes every current node and creates nodes for the given blocks, firing one change event
   * that lists both the removed and the added nodes.
   */
  public void replaceBlocks(Collection<BlockBase> blocks) {
  	List<ModelNode> modelNodes = new ArrayList<ModelNode>();
  	Collection<ModelNode> nodesToRemove = (ArrayList<ModelNode>)nodes.clone();
  	ModelNode rootNode = getRootNode();
  	
  	// With an existing root and a single OutputBlock given, the root node is kept, its first input
  	// is disconnected and no new node is created, so the root survives while every other node is
  	// removed.
  	if (rootNode!=null && blocks.size()==1)
  		for(BlockBase block : blocks) {
  			if (block instanceof OutputBlock) {
  		  	nodesToRemove.remove(rootNode); // replaced by the new input block
  		  	rootNode.setBlock(0, null);
  		  	blocks = new ArrayList<BlockBase>();
  			}
  		}
  	
  	// Removal runs with resetOutputStatus false, so the top-level nodes are taken out of the model
  	// instead of disposed.
  	modelNodes.addAll(removeNodesRecursive(nodesToRemove, null, false));
  	modelNodes.addAll(createNodes(blocks, null));
  	fireNodesChanged(modelNodes);
  }
  
  private List<ModelNode> createNodes(Collection<BlockBase> blocks, ModelNode worker) {
  	// Holds every existing name plus each name generated in this call, compared
  	// case-insensitively, so a later block in the same collection is checked against earlier ones;
  	// for example "Sales" already taken also counts for "sales".
  	TreeSet<String> blockNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
  	for( ModelNode node : getNodes())
  		blockNames.add(node.getState().name);
  	// True when a root already exists; any further OutputBlock is then skipped, so given two
  	// OutputBlocks and no root, only the first becomes a node.
  	boolean isRoot = getRootNode()!=null;
  	
  	// first pass: generate names and create nodes
  	List<ModelNode> modelNodes = new ArrayList<ModelNode>();
  	for(BlockBase block : blocks) {
  		if (block==null)
  			continue;
  		
  		// give the block its own copy of the data source
  		if (block instanceof SourceBlock) {
  			SourceBlock sourceBlock = (SourceBlock)block;
  			// If copying throws one of the caught exceptions, the block keeps its original source.
  			if (sourceBlock.source!=null) {
  				try {
						sourceBlock.source = sourceBlock.source.copyFor(null);
	  			} catch (WrappedException | ContextException2 | ContextException e) {
	  				// ignore
					}
  			}
  		}
  		
  		if (block instanceof OutputBlock) {
  			if (isRoot) 
  				continue;
  			isRoot=true;
  			if (worker!=null)
  				throw new IllegalStateException();
  		}
  		// Inside a group (worker set) only ValueBase blocks are accepted, and an OutputBlock there
  		// throws as well.
  		if (worker!=null && !(block instanceof ValueBase))
  			throw new IllegalStateException();

  		// Blocks without a name fall back to their display name before a name is generated.
  		String name = (block.name!=null)?block.name:block.getDisplayName();
  		block.name = NameGenerator.generate(name, blockNames, true);
  		blockNames.add(block.name);
  		// A PublishBlock gets a plain ModelNode; every other block gets a DatasetNode.
  		ModelNode node = block instanceof PublishBlock ? new ModelNode(this, block, worker) : new DatasetNode(this, block, worker);
  		// Members are created with this node as their worker and are added to nodes and to the
  		// result before the group node itself, so the returned list has members ahead of their
  		// group.
  		if (block instanceof ChildModelBlock) {
  			modelNodes.addAll(createNodes(((ChildModelBlock)block).childModel.blockList, node));
  		}
   		
  		nodes.add(node);
  		modelNodes.add(node);
  	}
  	
  	// Only the outermost call runs the two passes, and it covers nested nodes too because
  	// modelNodes includes the recursive results; every node's state is updated before any node is
  	// initialised.
  	if (worker==null) {
  		
  		// second pass: update the state of all nodes
    	for( ModelNode node : modelNodes ) 
    		node.updateState();
    	
    	// third pass: initialise each node
    	for( ModelNode node : modelNodes ) 
    		node.initialiseNode();
  	}
  	
  	return modelNodes;
  }
  
  public void removeNode(ModelNode node) {
    ArrayList<ModelNode> nodes = new ArrayList<ModelNode>();
    nodes.add(node);
    removeNodes(nodes);
  }
  
  /**
   * One change event lists every node removed, group members included.
   */
  public void removeNodes(Collection<ModelNode> removeNodes) {
  	List<ModelNode> removedNodes = removeNodesRecursive(removeNodes, null, true);
  	fireNodesChanged(removedNodes);
  }

	/**
	 * Each level handles only nodes whose worker equals the given worker: the outer call with null
	 * takes ungrouped nodes, and a group is emptied by recursing over all nodes with the group as
	 * worker. resetOutputStatus decides between dispose and removeFromModel for the caller's
	 * nodes, while members always get removeFromModel.
	 */
	private List<ModelNode> removeNodesRecursive(Collection<ModelNode> removeNodes, ModelNode worker, boolean resetOutputStatus) {
		if (removeNodes.size()==0)
			return Collections.emptyList();
  	
  	List<ModelNode> removedNodes = new ArrayList<ModelNode>();
    for( ModelNode node : removeNodes ) {
    	if (node.worker!=worker)
    		continue;
    	
    	if (node.hasChildren())
    		removedNodes.addAll(removeNodesRecursive((ArrayList<ModelNode>)nodes.clone(), node, false));
    	
    	if (resetOutputStatus)
    		node.dispose();
    	else 
    		node.removeFromModel();
    	nodes.remove(node);
    	removedNodes.add(node);
    }
    return removedNodes;
	}

  public void removeAllNodes() {
    removeNodes((ArrayList<ModelNode>)nodes.clone());
  }

  /**
   * Returns the top-level nodes that are neither the root nor among its descendants, or null
   * without a root; for example root R fed by A, plus an unconnected B, gives [B].
   */
  public Collection<ModelNode> getNodesOutsideRoot() {
  	ModelNode rootNode = getRootNode();
		if (rootNode==null)
  		return null;
  	Set<ModelNode> ancestors = rootNode.getDescendants(false);
  	ancestors.add(rootNode);
  	ArrayList<ModelNode> externalNodes = new ArrayList<ModelNode>(getTopLevelNodes());
  	externalNodes.removeAll(ancestors);
		return externalNodes;
  }
  
  /**
   * Recalculates from the root node, or only marks a refresh as pending when the root has no outputs.
   */
  public void recalculate() {
  	ModelNode rootNode = getRootNode();
		if (rootNode==null)
  		return;
  	
  	// with no outputs just flag a pending refresh and notify once
  	try {
	  	// With no outputs, only the first call fires recalculated; later calls return while the
	  	// refresh stays pending, until runRootUpdate clears the flag.
	  	if (rootNode.getOutputs().isEmpty()) {
	  		if (needsRefresh)
	  			return;
	  		needsRefresh = true;
	  		fireRecalculated();
	  		return;
	  	}
  	} catch (WrappedException wex) {
  		throw rethrow(wex);
  	}
  	
  	runRootUpdate();
	}
  
  /**
   * The runner that runs the model's blocks again (see {@link ModelRunner}), or null while the model has no root node
   * to run from.
   */
  public ModelRunner getRunner() {
  	// A new runner is made on each call.
  	return getRootNode() == null ? null : new ModelRunner(this);
  }

  /** The texts of the model that its blocks may be shown in, one per language (the context menu's locale item); none until set. */
  private List<String> stringTable = new ArrayList<String>();

  public List<String> getStringTable() {
  	return stringTable;
  }

  public void setStringTable(List<String> stringTable) {
  	this.stringTable = stringTable;
  }

  /**
   * Recalculates only if a refresh is pending.
   */
  public void recalculateIfPending() {
  	// Runs the root update only when needsRefresh is set, for example after recalculate flagged a
  	// refresh on a root without outputs.
  	try {
  		if( !needsRefresh ) return;  // nothing to do
  	} catch (WrappedException wex) {
  		throw rethrow(wex);
  	}
		runRootUpdate();
	}

	private void runRootUpdate() {
		// Cleared first, so a later recalculate on a root without outputs can flag and fire again.
		needsRefresh = false;
  	ModelNode rootNode = getRootNode();
		if (rootNode==null)
  		return;
  	// do the calculate
  	invalidateCache();
  	rootNode.recalculate();
	}


	/**
   * Returns the cached up-to-date state, computing it when it is not known.
   */
  public boolean isUpToDate() {
  	try {
			if (upToDate==null)
				upToDate = computeUpToDate();
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		return upToDate;
  }

	/**
	 * Checks in this order: a dirty project gives false; no root or no first child gives true;
	 * equal root and first-child values give true; otherwise an enabled or stale project gives
	 * false, and anything else true.
	 */
	private boolean computeUpToDate() {
		com.quarelia.pub.EditorFactory project = getProject();
  	if (project.isDirty(true))
  		return false;
  	
  	ModelNode rootNode = getRootNode();
  	ModelNode firstNode = getFirstChild();
  	
  	try {
  		if (rootNode==null || firstNode==null)
  			return true;
  	} catch (WrappedException wex) {
  		throw rethrow(wex);
  	}
  	
  	DataTable rootNodeValue = rootNode.getValue();
  	DataTable firstNodeValue = firstNode.getValue();

  	try {
  		if (DataTable.isEqual(rootNodeValue, firstNodeValue))
  			return true;
  	} catch (WrappedException wex) {
  		throw rethrow(wex);
  	}
  	
  	try {
  		if (project.isEnabled())
  			return false;
  		if (project.isStale(true))
  			return false;
  	} catch (WrappedException wex) {
  		throw rethrow(wex);
  	}

  	return true;
	} 
	
	void invalidateCache() {
		upToDate = null;
	}
	
	void updateCache() {
   	// Does nothing after initialise, nor while no value is cached, so only a known state is
   	// compared and replaced.
   	if (isLoaded())
   		return;
   	
   	try {
   		if (upToDate==null)
   			return;
   	} catch (WrappedException wex) {
   		throw rethrow(wex);
   	}
   	
   	boolean upToDateStatus = computeUpToDate();
   	try {
   		if (upToDate.booleanValue()==upToDateStatus)
   			return;
   	} catch (WrappedException wex) {
   		throw rethrow(wex);
   	}
		upToDate=upToDateStatus;
			
		// The root and its connected inputs get a flags event with only the propagation-status
		// flag set, and only when the status actually changed.
		ModelNode rootNode = getRootNode();
		if (rootNode==null)
  		return;
		
		List<ModelNode> nodesToUpdate = new ArrayList<ModelNode>();
		nodesToUpdate.add(rootNode);
		for(ModelNode child : rootNode.getInputs())
  		try {
		    if( child!=null ) nodesToUpdate.add(child);
  		} catch (WrappedException wex) {
  			throw rethrow(wex);
  		}
		fireNodesFlagsChanged(nodesToUpdate, false, false, false, false, true, false, false);
	}
	
  /**
   * Goes through getEnvironment, so it throws IllegalStateException while the project is not
   * ready.
   */
  public com.quarelia.pub.EditorFactory getProject() {
    return getEnvironment().getEnvironment();
  }
  

  /**
   * The first node whose block is an OutputBlock; createNodes keeps root nodes to one.
   */
  public ModelNode getRootNode() {
  	for(ModelNode node : nodes)
  		try {
  			if (node.getState() instanceof OutputBlock) 
  				return node;
  		} catch (WrappedException wex) {
  			throw rethrow(wex);
  		}
  	return null;
  }
  
  public ModelNode getMaximisedNode() {
  	for(ModelNode node : nodes)
  		try {
  			if (node.getState().maximised) 
  				return node;
  		} catch (WrappedException wex) {
  			throw rethrow(wex);
  		}
  	return null;
	}
  
  /**
   * The first non-null input of the root, or null when there is no root or every input is
   * unconnected.
   */
  public ModelNode getFirstChild() {
    ModelNode rootNode = getRootNode();
    try {
	    if( rootNode==null ) return null;
	    for( ModelNode node : rootNode.getInputs() ) {
	    	if (node!=null)  // inputs may be unconnected
	        return node;
	    }
    } catch (WrappedException wex) {
    	throw rethrow(wex);
    }
    return null;
  }
  
  /**
   * Moves the affected nodes to the end in their given order, so [A,B,C] with affected [A] becomes
   * [B,C,A]. Nothing happens, and no event fires, while a node is maximised or when the order does
   * not change.
   */
  public void reorderNodes(Collection<ModelNode> affectedNodes) {
  	if( getMaximisedNode() != null ) return;
  	ArrayList<ModelNode> reorderedNodes = new ArrayList<ModelNode>(nodes);
  	try {
	  	reorderedNodes.removeAll(affectedNodes);
	  	reorderedNodes.addAll(affectedNodes);
	  	if (reorderedNodes.equals(nodes))
	  		return;
  	} catch (WrappedException wex) {
  		throw rethrow(wex);
  	}
  	
  	nodes.clear();
  	nodes.addAll(reorderedNodes);
  	fireNodesReordered(affectedNodes);
  }
  
  public DataModel getModel() { 
    return buildModel(true);
  }
  
  /**
   * @param makeCopy whether the blocks of the live nodes are copied before being changed
   * @return The model represented by the current state of the graph.
   */
  public DataModel buildModel(boolean makeCopy) {
  	return buildModelFromNodes(nodes, makeCopy);
  }
  
  /**
   * Builds a model from the node and its descendants; if the node is not itself an OutputBlock, a
   * new OutputBlock reading from it is added 100 units below it.
   */
  public DataModel createModelFromNode(ModelNode newRootNode) {
    Set<ModelNode> children = new HashSet<ModelNode>();
    children.add(newRootNode);
    children.addAll(newRootNode.getDescendants(true));
    
    try {
    	if (newRootNode.getState() instanceof OutputBlock) 
    		return buildModelFromNodes(children, true);
    } catch (WrappedException wex) {
    	throw rethrow(wex);
    }
    
    DataModel childModel = buildModelFromNodes(children, true);
    
    OutputBlock rootInput = new OutputBlock();
    rootInput.inputBlockNames.clear();
    rootInput.inputBlockNames.add(newRootNode.getState().name);
    rootInput.x = newRootNode.getState().x;
    rootInput.y = newRootNode.getState().y + 100;
    childModel.blockList.add(rootInput);
    
    // When this manager has a root, every block of the new model, the added OutputBlock included,
    // gets the root's name appended to its inputs.
    ModelNode modelRootNode = getRootNode();
    if (modelRootNode!=null) 
    	for(BlockBase block : childModel.blockList) 
    		block.inputBlockNames.add(modelRootNode.getState().name);

    // The node's data summary is copied and keyed to the new output's blueprint MD5; its
    // fingerprint gets Long.MIN_VALUE as production time and an empty input list.
    DataPreview summary = newRootNode.getState()._dataSummary;
    if (summary!=null) {
    	summary = summary.copy();
			try {
				BlockBlueprint blockTree = new BlockBlueprint(rootInput, new ArrayList<BlockBlueprint>(0), getEnvironmentState());
	    	summary.blueprintMd5 = blockTree.getMd5();
	    	if (summary.fingerprint!=null) {
	    		summary.fingerprint.productionTime = Long.MIN_VALUE;
	    		summary.fingerprint.inputFingerprints = new ArrayList<>();
	    	}
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
    }
    rootInput._dataSummary = summary;
    
    return childModel;
  }
  
  private DataModel buildModelFromNodes(Collection<ModelNode> nodes, boolean makeCopy) {
  	// Starts from a copy of rootModel for parameters and settings, then fills the block list from
  	// the nodes.
  	DataModel model = rootModel.copy();
  	model.blockList.clear();
  	this.copyNodeModels(model, nodes, makeCopy, null);
  	return model;
  }
  
  /**
   * Adds the blocks of the nodes whose worker is parent; outer calls pass null, so nested nodes
   * are reached only through their group.
   */
  private void copyNodeModels(DataModel model, Collection<ModelNode> nodes, boolean makeCopy, ModelNode parent) {
		for(ModelNode node : nodes) {
			try { if (node.worker!=parent) continue;
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
			BlockBase block = node.getState();
			// With makeCopy false the live block itself goes into the model, and its
			// inputBlockNames is overwritten from the node.
			if (makeCopy)
				block = BeanUtils3.copy(block);
			block.inputBlockNames = node.getInputNames();
			
			// Every OutputBlock gets modelId and the regional settings as its dataset id.
			if (block instanceof OutputBlock) 
				((OutputBlock)block).setDatasetId(modelId, getEnvironmentState());
			
			try {
				if (block instanceof ChildModelBlock) {
					// the group's child list is cleared below, so never clear the live one
					if (!makeCopy)
						block = BeanUtils3.copy(block);
					ChildModelBlock group = (ChildModelBlock)block;
					group.childModel.blockList.clear();
					// Recurses over all of this.nodes, not the passed collection, to find the
					// group's members.
					copyNodeModels(group.childModel, this.nodes, makeCopy, node);
				}
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
	
			model.blockList.add(block);
		}
	}
  
  
  public void setModel(DataModel newModel) {
  	if( newModel==null )
  		newModel = new DataModel(getEnvironmentState());
  	
  	// Built without copying, so the blocks of currentModel are the live node blocks.
  	DataModel currentModel = buildModel(false);
  	
  	// When ModelDiff sees no difference, nodes only refresh their parameters and rootModel is
  	// kept.
  	if (ModelDiff.equals(newModel,currentModel)) {
  		for( ModelNode node : nodes )
  			node.updateParameters();
  		return;
  	}
  	
  	try {
			if (ValueUtils.equalBeans(newModel, currentModel))
  			return;
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
  	
  	DataModel modelCopy = newModel.copy();  // so can edit
  	modelCopy.blockList.clear();  // blocks are applied separately below
  	// Parameters whose value is null are dropped from the stored copy.
  	Iterator<?> paramIterator = modelCopy.parameters.values().iterator();
  	while (paramIterator.hasNext()) {
  		Object value = paramIterator.next();
  		if (value==null) 
  			paramIterator.remove();
  	}

  	// check if any parameter differs from the current ones
  	boolean addListener = false;
  	try {
	  	// A parameter difference makes an OwnerRefresher run once the context is ready, after the
	  	// model has been swapped.
	  	if (!ValueUtils.equalBeans(modelCopy.parameters, rootModel.parameters)) 
	  		addListener = true;
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
  	
  	// rootModel is swapped before nodes are rebuilt, so new nodes see the new parameters; nodes
  	// are rebuilt only when the block lists differ.
  	rootModel = modelCopy;
  	if (!ValueUtils.equalObjects(newModel.blockList, currentModel.blockList))
			replaceBlocks(newModel.blockList);
		
		if (addListener)
			runWhenIdle(new OwnerRefresher(this));

  }

	protected void fireNodesChanged(Collection<ModelNode> nodes) {
		ModelChangeEvent e = new ModelChangeEvent(this, nodes);
		// The array alternates class and listener; only class slots can equal
		// TagChangeListener.class, and the listener sits at the next index.
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) {
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleNodesChanged(e);
		}
		
		// A change to the node list also cancels an attached worker.
		signalWork();
	}
	
	protected void fireNodeChanged(ModelNode node) {
		ModelChangeEvent e = new ModelChangeEvent(this, node);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) {
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleNodeChanged(e);
		}
	}
	
	protected void fireNodeModified(ModelNode node, boolean firePosition, boolean fireIsSelected, boolean fireInputNamesChanged, boolean fireParentChanged, boolean fireIsPropagationStatusChanged, boolean fireIsStaleChanged, boolean fireIsDisabledChanged) {
		ModelChangeEvent e = new ModelChangeEvent(this, node, firePosition, fireIsSelected, fireInputNamesChanged, fireParentChanged, fireIsPropagationStatusChanged, fireIsStaleChanged, fireIsDisabledChanged, false);
		fireNodeFlagsChanged(e);
	}
	
	protected void fireNodesFlagsChanged(Collection<ModelNode> nodes, boolean firePosition, boolean fireIsSelected, boolean fireInputNamesChanged, boolean fireParentChanged, boolean fireIsPropagationStatusChanged, boolean fireIsStaleChanged, boolean fireIsDisabledChanged) {
		ModelChangeEvent e = new ModelChangeEvent(this, nodes, firePosition, fireIsSelected, fireInputNamesChanged, fireParentChanged, fireIsPropagationStatusChanged, fireIsStaleChanged, fireIsDisabledChanged, false, null, null, null);
		fireNodeFlagsChanged(e);
	}
	
	private void fireNodeFlagsChanged(ModelChangeEvent e) {
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleChanged(e);
	}
	
	protected void fireParametersChanged(String newName, String fromName) {
		// Both names go into the event's name set.
		fireParameterSetChanged(new HashSet<String>(Arrays.asList(newName, fromName)), newName, fromName);
	}
	
	protected void fireParametersChangedAll(String... paramNames) {
		fireParameterSetChanged(new HashSet<String>(Arrays.asList(paramNames)), null, null);
	}
	
	/**
	 * @param paramNames names of the changed parameters
	 */
	protected void fireParameterSetChanged(Set<String> paramNames, String newName, String fromName) {
		// Names are held case-insensitively, so "Rate" and "rate" end up as one entry.
		SortedSet<String> inputNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		inputNames.addAll(paramNames);
		
		ModelChangeEvent e = new ModelChangeEvent(this, null, false, false, false, false, false, false, false, false, inputNames,  newName, fromName);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ )  
			if (j[x]==TagChangeListener.class) 
				((TagChangeListener)j[x+1]).handleParametersChanged(e);
	}
	
	protected void fireNodeRebuilt(ModelNode node, boolean fireNodesChanged) {
		ModelChangeEvent e = new ModelChangeEvent(this, node, fireNodesChanged);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleRebuilt(e);
	}
	
	protected void fireStaleChanged() {
		ModelChangeEvent e = new ModelChangeEvent(this, null, false);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleStale(e);
	}
	
	protected void fireRecalculated() {
		ModelChangeEvent e = new ModelChangeEvent(this, null, false);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleRecalculated(e);
	}

	protected void fireNodesReordered(Collection<ModelNode> nodes) {
		ModelChangeEvent e = new ModelChangeEvent(this, nodes);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleReordered(e);
	}

	protected void fireNodeRemoved(ModelNode node) {
		ModelChangeEvent e = new ModelChangeEvent(this, node);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleRemoved(e);
		signalWork();
	}

	protected void fireNodeAdded(ModelNode node) {
		ModelChangeEvent e = new ModelChangeEvent(this, node);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class) 
				((TagChangeListener)j[x+1]).handleAdded(e);
	}

	protected void fireNodeUpdated(ModelNode node, boolean fullUpdate) {
		ModelChangeEvent e = new ModelChangeEvent(this, node, fullUpdate);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ ) 
			if (j[x]==TagChangeListener.class) 
				((TagChangeListener)j[x+1]).handleUpdated(e);
	}

	protected void fireNodeSelected(ModelNode node) {
		ModelChangeEvent e = new ModelChangeEvent(this, node);
		Object[] j = listeners.getListenerList();
		for( int x = 0; x < j.length; x++ )  
			if (j[x]==TagChangeListener.class)
				((TagChangeListener)j[x+1]).handleSelected(e);
	}
	
	/**
	 * Checks only top-level nodes; nested nodes are not examined.
	 */
	public ArrayList<ModelNode> getFailedNodes() {
		ArrayList<ModelNode> errorNodes = new ArrayList<ModelNode>();
		for(ModelNode node : getTopLevelNodes()) 
			try {
				if (node.isDirtyState() || node.isFailed())
					errorNodes.add(node);
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}

		return errorNodes;
	}
	
	
	public void enqueueUpdate(String fromName, boolean configChanged, boolean exprChanged, boolean editingStarted) {
		// Queued on the project as a task instead of run at once.
		project.addTask(new ParameterUpdateTask(this, fromName, configChanged, exprChanged, editingStarted));
	}
	
	/**
	 * Without an attached worker this does nothing; otherwise the worker is cancelled and
	 * pendingUpdate is set for detachWorker.
	 */
	synchronized void signalWork() {
		try {
			if (worker == null) {
				return;
			}
			worker.cancel();
			pendingUpdate=true;
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
	}
	
	public synchronized void attachWorker() {
		// Calls from any thread but a ModelWorker are ignored; attaching while a worker is already
		// attached throws.
		if (!(ManagedThread3.current() instanceof ModelWorker)) 
			return;
		if (worker!=null) {
			throw new IllegalStateException();
		}
		worker = (ModelWorker)ManagedThread3.current();
		pendingUpdate=false;
	}
	
	/**
	 * From a ModelWorker thread, worker state is cleared; if signalWork cancelled the run
	 * meanwhile, the interrupt flag is cleared and an AppException3 wrapping wex is thrown.
	 * Otherwise a non-null wex is thrown as given.
	 */
	public synchronized void detachWorker(WrappedException wex) {  
		if (ManagedThread3.current() instanceof ModelWorker) {
			boolean updatePending = pendingUpdate;
			try {
				worker=null;
				pendingUpdate=false;
				if (updatePending) {
					Thread.interrupted();
					throw new AppException3(wex);
				}
			} catch (WrappedException wex2) {
				throw rethrow(wex2);
			}
		}
		if (wex!=null)
			throw wex;
	}

	/**
	 * Skips when loaded, when the node has no data because its configuration is incomplete, it is
	 * loading or it is waiting for inputs, or when it is dirty. Then recalcNonOrphans calls
	 * update, and otherwise only orphanedOnly leads to a recalculation.
	 */
	private void updateNode(ModelNode node, boolean orphanedOnly, boolean recalcNonOrphans, boolean forceUpdate) {
		if (isLoaded())
			return;
		if (node.getStatus()==NodeStatus.NO_DATA_INCOMPLETE_CONFIG) 
			return;
		if (node.getStatus()==NodeStatus.NO_DATA_LOADING) 
			return;
		if (node.getStatus()==NodeStatus.NO_DATA_WAITING_FOR_INPUTS)
			return;
		if (node.isDirtyState())
			return;
		
		try {
			if (recalcNonOrphans) {
				node.update(orphanedOnly, false, null);
				return;
			} 
			if( !orphanedOnly ) return;  // nothing to do
			
			// orphaned only
			node.recalculate();
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
	}
	
	/**
	 * Plugins hear onFinished first, then every node is removed from the model, and only then is
	 * loaded set.
	 */
	void initialise() {
		for( ModelLifecycleListener l : plugins ) 
			l.onFinished(this);
		for( ModelNode node : nodes ) 
			node.removeFromModel();
		loaded=true;
	}
	
	boolean isLoaded() {
		return loaded;
	}
	
	public ProjectHost getEnvironment() {
		// Throws while the project is not ready.
		if (!project.isReady())
  		throw new IllegalStateException();
  	return project;
	}

	/** 
	 * creates a new group block and moves inputNode and its descendant nodes into the group
	 */
	public ModelNode groupNodes(ModelNode inputNode) {
		ModelGroup modelGroup = new ModelGroup(this,inputNode);
		
		// Collects the input node and its descendants by name; these blocks are moved from a
		// copied model into the new group.
		HashSet<String> nodeNames = new HashSet<String>();
		nodeNames.add(inputNode.getState().name);
		for(ModelNode childNode : inputNode.getDescendants(false))
			nodeNames.add(childNode.getState().name);
		DataModel newGroupModel = getModel();
		BlockBase selectedBlock = newGroupModel.findBlock(inputNode.getState().name);
		SortedSet<String> blockNames = newGroupModel.getBlockNames();
		// The group uses the copied model's regional settings.
		ChildModelBlock group = new ChildModelBlock(newGroupModel.getRegional());
		for(String name : nodeNames) {
			BlockBase block = newGroupModel.findBlock(name);
			newGroupModel.blockList.remove(block); 
			group.childModel.blockList.add(block);
		}
		group.selectedBlock = selectedBlock.name;
		// The group's name is generated from its display name against the model's existing block
		// names.
		group.name = NameGenerator.generate(group.getDisplayName(), blockNames);
		group.x = selectedBlock.x;
		// The group sits at the selected block, 16 units lower, and member positions become
		// relative to it: a group at (200,316) and a member at (210,330) give (10,14).
		group.y = selectedBlock.y + 16;
		group._dataSummary = BeanUtils3.copy(selectedBlock._dataSummary);
		newGroupModel.blockList.add(group);
		// make child positions relative to the group
		for(BlockBase childBlock : group.childModel.blockList) {
			childBlock.x = childBlock.x - group.x; 
			childBlock.y = childBlock.y - group.y;
		}
		// setModel rebuilds the nodes from the changed model, so the new group node is found by
		// name afterwards.
		modelGroup.apply(newGroupModel, group);
		setModel(newGroupModel);
		return getNodeByName(group.name);
	}
	
	public ModelNode[] ungroupNode(ModelNode node) {
		ModelGroup modelGroup = new ModelGroup(this, node);
		DataModel model = getModel();
		ChildModelBlock group = (ChildModelBlock)model.findBlock(node.getState().name);
		model.blockList.remove(group);
		// Member positions are made absolute again: a group at (200,316) and a member at (10,14)
		// give (210,330).
		for(BlockBase block : group.childModel.blockList) {
			block.x = block.x + group.x;
			block.y = block.y + group.y;
			model.blockList.add(block);
		}
		BlockBase selectedBlock = model.findBlock(group.selectedBlock);
		modelGroup.apply(model, selectedBlock);
		setModel(model);
		
		// the selected block's node comes first
		ModelNode[] nestedNodes = new ModelNode[group.childModel.blockList.size()];
		int i=0;
		for(BlockBase block : group.childModel.blockList)
			try {
				if (block==selectedBlock)
					nestedNodes[i++] = getNodeByName(block.name);
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
		for(BlockBase block : group.childModel.blockList)
			try {
				if (block!=selectedBlock)
					nestedNodes[i++] = getNodeByName(block.name);
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
		return nestedNodes;
	}


	public void updateParameterValues() {
		// One snapshot is shared by every parameter in this pass.
		ModelSnapshot snapshot = createSnapshot();
		DataModel model = getModelCopy();
		Map<String,PublishedValue> parameterValues = new HashMap<String,PublishedValue>();
		for( String paramName : model.parameters.keySet()) {
  		Parameter<?> parameter = model.parameters.get(paramName);
  		PublishedValue pv = new PublishedValue();
  		try {
				pv.publishedPublicly = parameter.publishedPublicly;
				// TypedValues parameters are marked as not published at all.
				pv.publishedAtAll = !(parameter instanceof TypedValues);
			} catch (ContextException cex) {
				throw rethrow(cex);
			}
      // A failure in type or values is kept as exceptionText, so one failing parameter does not
      // stop the others.
      try {
  			pv.type = parameter.getType(snapshot);
  			pv.values = parameter.getValues(snapshot).toArray();
  		} catch (ContextException cex) {
  			pv.exceptionText = cex.getMessage();
  		} catch (ContextException2 cex2) {
  			pv.exceptionText = cex2.getMessage();
  		}
  		parameterValues.put(paramName, pv);
  	}
		
		Set<String> changedParams = new HashSet<String>();
		synchronized (publishedValues) {
			// The union of old and new names, so a removed parameter counts as changed too.
			Set<String> allParams = new HashSet<String>();
			allParams.addAll(parameterValues.keySet());
			allParams.addAll(publishedValues.keySet());

			for( String paramName : allParams ) {
				PublishedValue oldPV = publishedValues.get(paramName);
				PublishedValue newPV = parameterValues.get(paramName);
				try {
					if (!ValueUtils.equalObjects(oldPV,newPV))
						changedParams.add(paramName);
				} catch (ContextException cex) {
					throw rethrow(cex);
				}
			}

			try {
				// The cache is replaced as a whole, and only when something changed.
				if (!changedParams.isEmpty()) {
					publishedValues.clear();
					publishedValues.putAll(parameterValues);
				}
			} catch (ContextException cex) {
				throw rethrow(cex);
			}
		}
		// Filters are updated outside the lock and only with the changed names.
		try {
			if (!changedParams.isEmpty())
				context.updateFilters(changedParams.toArray(new String[]{}));
		} catch (ContextException cex) {
			throw rethrow(cex);
		}
		
		// Every node gets the new values even when nothing changed.
		for( ModelNode node : nodes )
  		node.updateValues(snapshot, parameterValues);
	}
	
	public PublishedValue getPublishedValue(String paramName) {
		synchronized (publishedValues) {
			// Returns a copy, so callers cannot change the cached value.
			return ValueUtils.copyBean(publishedValues.get(paramName));
		}
	}
	
	public Map<String,PublishedValue> getPublishedMap() {
		synchronized (publishedValues) {
			return BeanUtils3.copy(publishedValues);
		}
	}
	
	public ModelSnapshot createSnapshot() {
		ModelSnapshot snapshot = new ModelSnapshot();
		// getEnvironment throws while the project is not ready, so snapshots need a ready project.
		snapshot.project = getEnvironment();
		snapshot.mode = context.mode;
		return snapshot; 
	}
	
	/**
	 * Matches input keys exactly, case included; each node is refreshed once even when several of
	 * its inputs were renamed.
	 */
	private void renameReferences(String oldName, String newName) {
		for( ModelNode node : nodes ) { // update parameter name in blocks using it
			boolean renamed = false;
			for( ParameterBase input : node.getState().getInputDataSources())
				if (input.key.equals(oldName)) {
					input.rename(newName);
					renamed = true;
				}
			if (renamed)
				try {
					node.refresh();
				} catch (WrappedException wex) {
					throw rethrow(wex);
				}
		}
	}
	
	public SortedValueSource getFormatter() {
		// A new formatter is made on each call.
		return new ParameterFormatter(this);
	}

	public PublishedValue getPublishedValueChecked(String paramName, boolean requirePublish) {
		PublishedValue pv = getPublishedValue(paramName);
			try {
				// An unknown or unpublished parameter is replaced by a new PublishedValue built
				// from a localized message and the name, so this never returns null.
				if (pv!=null && !pv.isPublished(requirePublish))
					pv = null;
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
			try {
				if (pv==null)
					return new PublishedValue(Messages.get(strings[5])+strings[8]+paramName);
				return pv;
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
	}
	

	public String[] getPublishedNames(boolean requirePublish) {
		StringList names = new StringList(publishedValues.size());
		synchronized (publishedValues) {
  		for( String paramName : publishedValues.keySet()) {
  			PublishedValue pv = publishedValues.get(paramName);
  			try {
  				// Only values that pass isPublished for the given flag are listed.
  				if (pv.isPublished(requirePublish))
  					names.add(paramName);
  			} catch (WrappedException wex) {
  				throw rethrow(wex);
  			}
  		}
		}
		return names.toArray();
	}
	
	/**
	 * @return parameters sorted by NameGenerator.comparator() 
	 */
	public SortedSet<String> getParameterNames() {
		TreeSet<String> parameterNames = new TreeSet<String>(NameGenerator.comparator());
		parameterNames.addAll(rootModel.parameters.keySet());
		return parameterNames;
	}

	public Parameter<?> getParameter(String name) { 
		// Tries the exact key first, then the first case-insensitive match, so "rate" finds
		// "Rate"; null when neither exists.
		Parameter<?> param = rootModel.parameters.get(name);
		try {
			if (param!=null)
				return param;
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		
		for( String key : rootModel.parameters.keySet() )
			try {
				if (key.equalsIgnoreCase(name))
					return rootModel.parameters.get(key);
			} catch (WrappedException wex) {
				throw rethrow(wex);
			}
		return null; 
	}

	/** The model's parameters, in name order (a copy). */
	public Collection<Parameter<?>> getItems() {
		return getParametersCopy().values();
	}

	public TreeMap<String, Parameter<?>> getParametersCopy() {
		// Keys are compared case-insensitively; two keys that differ only in case keep one entry,
		// holding whichever value putAll inserts later.
		TreeMap<String, Parameter<?>> parameters = new TreeMap<String, Parameter<?>>(String.CASE_INSENSITIVE_ORDER);
		parameters.putAll(getModelCopy().parameters);
		return parameters;
	}
	
	public void addParameter(String name, Parameter<?> param) {
		try {
			// A null parameter is rejected; an existing one under the same key is replaced and
			// listeners get its name.
			if (param==null)
				throw new IllegalArgumentException();
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		rootModel.parameters.put(name, param);
		fireParametersChangedAll(name);
	}

	/** Notes that an editor shows the parameter (a row of the parameter panel). */
	public void register(String name) {
		// Counts editors per name: registering twice gives 2, one release gives 1, and another
		// release removes the entry; releasing an unknown name does nothing.
		synchronized (editedParameters) {
			Integer count = editedParameters.get(name);
			editedParameters.put(name, count == null ? 1 : count + 1);
		}
	}

	/** Notes that an editor no longer shows the parameter. */
	public void release(String name) {
		synchronized (editedParameters) {
			Integer count = editedParameters.get(name);
			if (count == null || count <= 1)
				editedParameters.remove(name);
			else
				editedParameters.put(name, count - 1);
		}
	}

	public void removeParameter(String name) {
		rootModel.parameters.remove(name);
		fireParametersChangedAll(name);
	}

	public void renameParameter(String fromName, String toName) {
		Parameter<?> param = rootModel.parameters.get(fromName);
		try {
			// Renaming a missing parameter throws IllegalStateException.
			if (param==null)
				throw new IllegalStateException();
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		
		try {
			// A case-only rename re-keys the same object and fires one event.
			if (fromName.equalsIgnoreCase(toName)) { // only the case differs
				rootModel.parameters.remove(fromName);
				rootModel.parameters.put(toName, param);
				fireParametersChanged(fromName, toName);
				return;
			}
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		
  	// Otherwise the parameter is added under the new name, references in node inputs are
  	// rewritten, the rename is announced and the old name is removed, each step firing its own
  	// event.
  	addParameter(toName, param);
  	renameReferences(fromName, toName);
	  fireParametersChanged(fromName, toName);
	  removeParameter(fromName);
	}
	
	public void updateParameter(String originalName, Parameter<?> newParameter) {
		try {
			if (newParameter==null)
				throw new IllegalArgumentException();
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		
		Parameter<?> existingParameter = rootModel.parameters.get(originalName);
  	try {
			// Equal parameters fire no event; an absent originalName is simply added.
			if (ValueUtils.equalObjects(newParameter, existingParameter))
				return;
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
  	rootModel.parameters.put(originalName, newParameter);
  	fireParametersChangedAll(originalName);
	}

	/** The parameter whose editor is expanded over the model's view, or null: while one is, it stands in for the block tree. */
	public String getOverride() {
		return rootModel.expandedParamName;
	}

	public void setExpandedParameter(String expandedParamName) {
		try {
			// The context is refreshed only when the expanded parameter actually changes.
			if( ValueUtils.equalObjects(rootModel.expandedParamName, expandedParamName) )
				return;
		} catch (WrappedException wex) {
			throw rethrow(wex);
		}
		rootModel.expandedParamName = expandedParamName;
		context.refresh();
	}

	public void clearParameters() {
		// Names are collected before clearing, so the event lists every removed parameter, or none
		// when there were none.
		HashSet<String> changedParams = new HashSet<String>(rootModel.parameters.keySet());
		rootModel.parameters.clear();
		fireParameterSetChanged(changedParams, null, null);
	}

	public void runWhenIdle(Runnable r) {
		context.runWhenReady(r);
	}

	public FormatSettings getEnvironmentState() {
		return rootModel.getRegional();
	}
	
	public void setEnvironment(FormatSettings environment) {
		rootModel.setRegional(environment);
		// After the regional settings change, every node refreshes its parameters.
		for( ModelNode node : nodes )
  		node.updateParameters();
	}

	/**
	 * Returns its argument unchanged, so callers write throw rethrow(e) and the same exception
	 * propagates.
	 */
	private static RuntimeException rethrow(RuntimeException e) {
		return e;
	}

}
