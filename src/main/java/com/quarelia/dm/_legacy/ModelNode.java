package com.quarelia.dm._legacy;

import com.quarelia.DataTable;
import com.quarelia.bean.StringList;
import com.quarelia.util.res.Resource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A node of the model graph held by a {@link ModelManager}: the live block of one step, the nodes it reads
 * from (its inputs, by the block's input names) and the nodes that read from it (its outputs), the group
 * node that holds it, and its run status. Recalculating a node runs its block and then the nodes downstream.
 */
public class ModelNode {

  private static String token;

  final ModelManager manager;
  private BlockBase block;
  final ModelNode worker;  // group node holding this node, null at top level

  private ModelNode[] inputs = new ModelNode[0];
  private final List<ModelNode> outputs = new ArrayList<ModelNode>();
  private NodeStatus status = NodeStatus.NO_DATA_INCOMPLETE_CONFIG;
  private DataTable value;
  private boolean running = false;
  private boolean disposed = false;
  private boolean configuring = false;
  private Exception error = null;
  private Map<String,PublishedValue> parameterValues = null;
  private NodePreview preview = null;
  private Loader loader = null;

  static {
    if (token == null)
      token = "";
  }

  public ModelNode(ModelManager manager, BlockBase block, ModelNode worker) {
    this.manager = manager;
    this.block = block;
    this.worker = worker;
    if (block instanceof ScheduledBlock)
      ((ScheduledBlock) block).node = this;
  }

  /** Flow marker read by the loops over the nodes; never null once the class is loaded. */
  public static String token() {
    return token;
  }

  public static String getScope() {
    return token;
  }

  public BlockBase getState() {
    return block;
  }

  public ModelNode[] getInputs() {
    return inputs;
  }

  public Collection<ModelNode> getOutputs() {
    return outputs;
  }

  /** The connections into this node: the nodes connected to its inputs. */
  public List<ModelNode> getInputLinks() {
    List<ModelNode> links = new ArrayList<ModelNode>();
    for (ModelNode input : inputs)
      if (input != null)
        links.add(input);
    return links;
  }

  /** The connections out of this node: the nodes that read from it. */
  public ModelNode[] getOutputLinks() {
    return outputs.toArray(new ModelNode[outputs.size()]);
  }

  /** Whether a node that this one reads from has not been run since its settings changed. */
  public boolean hasStaleInputs() {
    for (ModelNode input : inputs)
      if (input != null && input.block.isStale())
        return true;
    return false;
  }

  public StringList getInputNames() {
    StringList names = new StringList();
    for (ModelNode input : inputs)
      names.add(input == null ? null : input.getState().name);
    return names;
  }

  /**
   * Connects the input at {@code index} to {@code input}, or disconnects it when {@code input} is null.
   */
  public void setBlock(int index, ModelNode input) {
    if (index >= inputs.length) {
      ModelNode[] grown = new ModelNode[index + 1];
      System.arraycopy(inputs, 0, grown, 0, inputs.length);
      inputs = grown;
    }
    ModelNode previous = inputs[index];
    if (previous == input)
      return;
    if (previous != null)
      previous.outputs.remove(this);
    inputs[index] = input;
    if (input != null && !input.outputs.contains(this))
      input.outputs.add(this);
    block.inputBlockNames = getInputNames();
    block.stale = true;
    updateStatus();
  }

  /** The nodes held by this group node. */
  public ModelNode[] getChildren() {
    List<ModelNode> children = new ArrayList<ModelNode>();
    for (ModelNode node : manager.getNodes())
      if (node.worker == this)
        children.add(node);
    return children.toArray(new ModelNode[children.size()]);
  }

  /**
   * The node whose data this node shows: for a group node (a {@link ChildModelBlock}) the node it holds of the block
   * that the group's block selects, where it holds one; else this node.
   */
  public ModelNode resolve() {
    if (block instanceof ChildModelBlock) {
      final String selected = ((ChildModelBlock) block).selectedBlock;
      for (ModelNode child : getChildren())
        if (selected != null && selected.equals(child.getState().name))
          return child;
    }
    return this;
  }

  /** The cache entry of the node's blueprint ({@link #getTree()}): the session that produces and holds its table. */
  @SuppressWarnings("unchecked")
  public com.quarelia.util.Session2<FingerprintRecord, BlockBlueprint> getValueSource() {
    return (com.quarelia.util.Session2) com.quarelia.util.CacheSupport.instance.getSession(getTree());
  }

  public boolean hasChildren() {
    for (ModelNode node : manager.getNodes())
      if (node.worker == this)
        return true;
    return false;
  }

  /**
   * @param includeChildren whether the nodes held by group nodes are included as well
   * @return the nodes downstream of this one, not including itself
   */
  public Set<ModelNode> getDescendants(boolean includeChildren) {
    Set<ModelNode> descendants = new LinkedHashSet<ModelNode>();
    collectDescendants(this, descendants, includeChildren);
    descendants.remove(this);
    return descendants;
  }

  private static void collectDescendants(ModelNode node, Set<ModelNode> descendants, boolean includeChildren) {
    for (ModelNode output : node.outputs) {
      if (!descendants.add(output))
        continue;
      collectDescendants(output, descendants, includeChildren);
    }
    if (includeChildren)
      for (ModelNode child : node.getChildren())
        if (descendants.add(child))
          collectDescendants(child, descendants, includeChildren);
  }

  /** The blueprint of this node's block and of all that feeds it, as the model stands now. */
  public BlockBlueprint getTree() {
    return manager.buildModel(false).getBlueprint(block);
  }

  /** Tells the listeners of the model that the state of this node changed. */
  public void notifyStateChanged() {
    updateStatus();
    manager.fireNodeUpdated(this, false);
  }

  public ModelManager getModelManager() {
    return manager;
  }

  /** The model that the node is part of: its parameters and settings (as {@link NodeController#getConfig()}). */
  public ModelManager getConfig() {
    return manager;
  }

  /** The settings that the rows of the flow view show the node by ({@link NodeSettings}). */
  public NodeSettings getSettings() {
    return NodeSettings.SHARED;
  }

  /**
   * @param includeChildren whether the nodes held by group nodes count as well
   * @return whether this node lies downstream of the given one
   */
  public boolean isReachableFrom(ModelNode from, boolean includeChildren) {
    return from.getDescendants(includeChildren).contains(this);
  }

  /** Whether the link into the input at {@code index} is shown moving: the node that feeds it is running. */
  public boolean isInputAnimated(int index) {
    return index >= 0 && index < inputs.length && inputs[index] != null && inputs[index].running;
  }

  /**
   * @param includeChildren whether the nodes held by group nodes count as well
   * @return whether the given node lies in this node's tree: it feeds this node, directly or through others
   */
  public boolean containsNode(ModelNode node, boolean includeChildren) {
    return node != this && isReachableFrom(node, includeChildren);
  }

  public Resource getSource() {
    return block.getDataSource();
  }

  public NodeStatus getStatus() {
    return status;
  }

  /** Whether a table from an earlier run is still held. */
  public boolean hasCachedData() {
    return value != null;
  }

  public ConnectorStatus getDataState() {
    return getDataStatus();
  }

  /** The state of the node's data: its run status, told apart by whether an earlier table is still held. */
  public ConnectorStatus getDataStatus() {
    switch (status) {
      case NO_DATA_INCOMPLETE_CONFIG:
        return ConnectorStatus.NO_DATA_INCOMPLETE_CONFIG;
      case NO_DATA_WAITING_FOR_INPUTS:
        return ConnectorStatus.NO_DATA_WAITING_FOR_INPUTS;
      case NO_DATA_LOADING:
        return ConnectorStatus.NO_DATA_LOADING;
      case ERROR:
      case INPUT_ERROR:
        return hasCachedData() ? ConnectorStatus.WAS_VALID_DATA_NOW_FAILED : ConnectorStatus.NO_DATA_FAILED;
      default:
        return ConnectorStatus.VALID_DATA;
    }
  }

  public DataTable getValue() {
    return value;
  }

  /** The preview of the table that the node's last run produced; null while it holds none. */
  public NodePreview getPreview() {
    final DataTable table = value;
    if (table == null) {
      return null;
    }
    if (preview == null || preview.table != table) {
      preview = new NodePreview(table);
    }
    return preview;
  }

  /** Whether the resource that the node's block reads, if it reads one, can be had. */
  public boolean isAvailable() {
    final Resource source = getSource();
    return source == null || source.isAvailable();
  }

  /** Stores the table that the run of this node produced and notifies the listeners of the model. */
  public void setValue(DataTable value) {
    this.value = value;
    manager.fireNodeUpdated(this, true);
  }

  public boolean isDisposed() {
    return disposed;
  }

  /** Whether the block's settings are being edited for the first time. */
  public boolean isConfiguring() {
    return configuring;
  }

  public void setConfiguring(boolean configuring) {
    this.configuring = configuring;
  }

  /** Whether the block's settings differ from its defaults and have not been run yet. */
  public boolean isDirtyState() {
    return block.isDirty() && block.stale;
  }

  public boolean isFailed() {
    return status.isErrored();
  }

  /** Whether the node's data is there and up to date. */
  public boolean isReady() {
    return status == NodeStatus.VALID_DATA;
  }

  /** Whether the block has a run asked of it that has not been done yet. */
  public boolean isFlagged() {
    return block.needsExecution();
  }

  /** Whether the block can be run now: its settings are complete and each of its inputs holds its data. */
  public boolean canRun() {
    if (disposed || running || !block.isExecutable())
      return false;
    for (int i = 0; i < inputs.length; i++) {
      if (inputs[i] == null) {
        if (block.hasInputBlock(i))
          return false;
      } else if (inputs[i].status != NodeStatus.VALID_DATA) {
        return false;
      }
    }
    return true;
  }

  /** The failure of the last run of the block, or null when it ran through. */
  public Exception getError() {
    return error;
  }

  /**
   * Connects this node to the nodes named by its block's input names, and registers it as an output of them.
   */
  public void updateState() {
    for (ModelNode input : inputs)
      if (input != null)
        input.outputs.remove(this);
    StringList names = block.inputBlockNames;
    int count = Math.max(names == null ? 0 : names.size(), block.getInputCount());
    inputs = new ModelNode[count];
    for (int i = 0; names != null && i < names.size(); i++) {
      ModelNode input = manager.getNodeByName(names.getItem(i));
      if (input == this)
        input = null;
      inputs[i] = input;
      if (input != null && !input.outputs.contains(this))
        input.outputs.add(this);
    }
    updateStatus();
  }

  /** Brings the status in line with the block and its inputs; runs the block when it can and needs to. */
  public void initialiseNode() {
    updateStatus();
    if (status == NodeStatus.STALE_DATA && manager.autoUpdate)
      recalculate();
  }

  /** Prepares the node after its manager is loaded: works out its connections and status. */
  public void prepare() {
    updateState();
  }

  /** Finishes the loading of the node: notifies the listeners that it is in the model. */
  public void finish() {
    manager.fireNodeAdded(this);
  }

  private void updateStatus() {
    NodeStatus newStatus = computeStatus();
    if (newStatus == status)
      return;
    status = newStatus;
    manager.invalidateCache();
  }

  private NodeStatus computeStatus() {
    if (block.pendingError != null || error != null)
      return NodeStatus.ERROR;
    for (int i = 0; i < inputs.length; i++)
      if (inputs[i] == null && block.hasInputBlock(i))
        return NodeStatus.NO_DATA_WAITING_FOR_INPUTS;
    for (ModelNode input : inputs)
      if (input != null && input.status != NodeStatus.VALID_DATA)
        return input.status.isErrored() ? NodeStatus.INPUT_ERROR : NodeStatus.NO_DATA_WAITING_FOR_INPUTS;
    if (running)
      return NodeStatus.NO_DATA_LOADING;
    if (!block.isExecutable())
      return NodeStatus.NO_DATA_INCOMPLETE_CONFIG;
    if (block.isStale())
      return NodeStatus.STALE_DATA;
    return NodeStatus.VALID_DATA;
  }

  /**
   * Runs the block of this node, then the nodes downstream of it when the model propagates changes.
   */
  public void recalculate() {
    if (disposed)
      return;
    block.stale = true;
    run();
    if (status.isErrored() || !manager.isPropagatingDownstream()) {
      for (ModelNode output : outputs) {
        output.block.stale = true;
        output.block.staleDueToNonPropagation = true;
        output.updateStatus();
      }
      manager.fireStaleChanged();
      return;
    }
    for (ModelNode output : new ArrayList<ModelNode>(outputs)) {
      if (output.canRun()) {
        output.recalculate();
      } else {
        output.block.stale = true;
        output.updateStatus();
      }
    }
  }

  private void run() {
    final Loader current = new Loader();
    loader = current;
    running = true;
    error = null;
    updateStatus();
    try {
      block.execute();
      block.stale = false;
      block.staleDueToNonPropagation = false;
    } catch (Exception ex) {
      block.stale = true;
      error = ex;
    } finally {
      running = false;
    }
    updateStatus();
    current.result = status;
    manager.fireNodeUpdated(this, false);
  }

  /** One run of the block of a node (see {@link #getLoader()}). */
  public static final class Loader {
    private NodeStatus result;

    /** The status that the run left the node in; null while the run goes on. */
    public NodeStatus getResult() {
      return result;
    }
  }

  /** Whether the block of this node was run since the node was made. */
  public boolean hasLoader() {
    return loader != null;
  }

  /** The last run of the block of this node, or null where it has not run. */
  public Loader getLoader() {
    return loader;
  }

  /** Whether data flows into this node whatever its loader says: while its block runs. */
  public boolean isAlwaysActive() {
    return running;
  }

  /**
   * @param orphanedOnly whether only a node whose inputs are gone is run again
   * @param fullUpdate whether the listeners rebuild the node's view
   * @param changedNames the parameters that changed, or null for all
   */
  public void update(boolean orphanedOnly, boolean fullUpdate, Collection<String> changedNames) {
    updateState();
    if (orphanedOnly && status != NodeStatus.NO_DATA_WAITING_FOR_INPUTS)
      return;
    if (status == NodeStatus.STALE_DATA)
      run();
    manager.fireNodeUpdated(this, fullUpdate);
  }

  public void update() {
    update(false, false, null);
  }

  /** Re-reads the block's settings after a rename or a parameter change and notifies the listeners. */
  public void refresh() {
    block.stale = true;
    updateStatus();
    manager.fireNodeChanged(this);
  }

  public void updateParameters() {
    updateStatus();
    manager.fireNodeUpdated(this, false);
  }

  /** Takes the newly published parameter values; the node is brought up to date when they changed. */
  public void updateValues(ModelSnapshot snapshot, Map<String,PublishedValue> parameterValues) {
    boolean changed = this.parameterValues == null || !this.parameterValues.equals(parameterValues);
    this.parameterValues = parameterValues;
    if (changed)
      updateParameters();
  }

  /** Disconnects the node from its inputs and outputs, leaving the outputs' input names as they are. */
  public void removeFromModel() {
    for (ModelNode input : inputs)
      if (input != null)
        input.outputs.remove(this);
    for (ModelNode output : outputs)
      for (int i = 0; i < output.inputs.length; i++)
        if (output.inputs[i] == this)
          output.inputs[i] = null;
    inputs = new ModelNode[0];
    outputs.clear();
  }

  /** Removes the node for good: the outputs lose this input and become incomplete. */
  public void dispose() {
    List<ModelNode> formerOutputs = new ArrayList<ModelNode>(outputs);
    removeFromModel();
    disposed = true;
    for (ModelNode output : formerOutputs) {
      output.block.stale = true;
      output.updateStatus();
    }
    manager.fireNodeRemoved(this);
  }

  @Override
  public String toString() {
    return block == null ? super.toString() : block.getNameOrDefault();
  }
}
