package com.quarelia.dm._legacy;

import java.util.EventListener;

/**
 * Listens to the changes of the nodes and parameters of a {@link ModelManager}.
 */
public interface TagChangeListener extends EventListener {

  /** Nodes were added or removed. */
  void handleNodesChanged(ModelChangeEvent event);

  void handleNodeChanged(ModelChangeEvent event);

  /** Flags of nodes changed: the event's flag fields tell which. */
  void handleChanged(ModelChangeEvent event);

  void handleParametersChanged(ModelChangeEvent event);

  void handleRebuilt(ModelChangeEvent event);

  void handleStale(ModelChangeEvent event);

  void handleRecalculated(ModelChangeEvent event);

  void handleReordered(ModelChangeEvent event);

  void handleRemoved(ModelChangeEvent event);

  void handleAdded(ModelChangeEvent event);

  void handleUpdated(ModelChangeEvent event);

  void handleSelected(ModelChangeEvent event);
}
