package com.quarelia.dm._legacy;

import com.quarelia.util.CacheSupport;
import com.quarelia.util.CompletionListener;
import com.quarelia.util.ContextualException;
import com.quarelia.util.LocalizedException;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.PublishException;
import com.quarelia.util.Session2;

/**
 * The controls of one block's view on its panel: whether the block takes part
 * when the selection is run, whether it holds changes that are not applied
 * yet, stopping a drag of the view; and, for the block's settings panel
 * ({@link AbstractConfigPanel#getDataSource()}), the state of the block's
 * data and the notices that its settings changed.
 */
public class NodeController {

	final ConnectorNode view;

	NodeController(ConnectorNode view) {
		this.view = view;
	}

	/** Whether the view is switched on (see ItemActions.setAll) and its block can run. */
	public boolean isEnabled() {
		return view.isEnabled() && view.getBlock().isEnabled();
	}

	/** Whether the block's settings changed since it last ran. */
	public boolean isDirty() {
		return view.getNode().isDirtyState();
	}

	/** Ends the drag of the view: it no longer counts as dragged and keeps no drag bounds. */
	public void stop() {
		view.setDragBounds(null);
		view.repaint();
	}

	/** The model that the block is part of: its parameters and their published values. */
	public ModelManager getConfig() {
		return view.getNode().getModelManager();
	}

	/** The state of the data that the block holds. */
	public ConnectorStatus getState() {
		return view.getNode().getDataStatus();
	}

	/** The states of the block's inputs, one per input; null where an input is not connected. */
	public InputState[] getInputStates() {
		final ModelNode[] inputs = view.getNode().getInputs();
		final InputState[] states = new InputState[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			states[i] = inputs[i] == null ? null : new InputState(inputs[i]);
		}
		return states;
	}

	/** @return the message of the failure of the block's last run (with its causes when detailed), or null */
	public String getErrorMessage(boolean detailed) {
		Throwable error = view.getNode().getError();
		if (error == null) {
			return null;
		}
		final StringBuilder text = new StringBuilder(String.valueOf(error.getMessage()));
		while (detailed && (error = error.getCause()) != null) {
			text.append('\n').append(error.getMessage());
		}
		return text.toString();
	}

	/** The block's settings changed: its data must be produced again. */
	public void markDirty() {
		view.getNode().refresh();
	}

	/** Tells the listeners of the model that the block's settings changed. */
	public void fireModelChanged() {
		view.getNode().notifyStateChanged();
	}

	/** Whether the block publishes its data and did so since its settings last changed. */
	public boolean isPublished() {
		final BlockBase block = view.getBlock();
		return block instanceof PublishBlock && ((PublishBlock) block).published;
	}

	/** Whether the block is being run (for a publishing block: publishing). */
	public boolean isPublishRunning() {
		return view.getNode().getStatus() == NodeStatus.NO_DATA_LOADING;
	}

	/** Shows the block's state anew in its view: the model was recalculated. */
	public void refresh() {
		view.header.refreshStatus();
		view.repaint();
	}

	/** Runs the block again. */
	public void reload() {
		view.getNode().recalculate();
	}

	/** The state of the data that the block holds. */
	public ConnectorStatus getStatus() {
		return getState();
	}

	public boolean isRunning() {
		return view.getNode().getStatus() == NodeStatus.NO_DATA_LOADING;
	}

	public boolean isIdle() {
		return !isRunning();
	}

	/** Whether the block still holds data from an earlier run. */
	public boolean hasPartialResult() {
		return view.getNode().getValue() != null;
	}

	/**
	 * The cache session that computes the block's data (keyed by the blueprint of the block and all that
	 * feeds it, as ModelIndex finds it), or null where none was started.
	 */
	public Session2 getSession() {
		final BlockBlueprint tree = view.getNode().getTree();
		return tree == null ? null : CacheSupport.instance.findSession(tree);
	}

	/** The failure of the block's last run, or null. */
	public ContextualException getError() {
		final Exception error = view.getNode().getError();
		if (error == null || error instanceof ContextualException) {
			return (ContextualException) error;
		}
		final ContextualException wrapped = new ContextualException(error.getMessage());
		wrapped.initCause(error);
		return wrapped;
	}

	/**
	 * Sets the error of the block's settings that keeps the block from running
	 * (null clears it), and brings the node's status in line with it.
	 */
	public void setError(CompletionListener error) {
		final BlockBase block = view.getBlock();
		if (block.pendingError == error) {
			return;
		}
		block.pendingError = error;
		view.getNode().updateParameters();
	}

	/** Sets the error of the block's settings from a failure that its settings panel met. */
	public void setError(LocalizedException2 error) {
		setError(new LocalizedException(error.getContext(), error.getMessage(), error));
	}

	/** Sets the error of the block's settings from a failure to set up its publishing. */
	public void setError(PublishException error) {
		setError(new LocalizedException(error.getMessage(), error));
	}

	/** The data that the block still holds from its last run, or null while it holds none. */
	public DatasetValue getCachedValue() {
		return view.getNode().hasCachedData() ? new DatasetValue(view.getNode()) : null;
	}

	/** The nodes that the block holds (a group block's nested model), found by block name. */
	public BlockIndex getBlockIndex() {
		return new BlockIndex(view.getNode());
	}

	/** The data that the block's inputs hand to it, one per input (null where the input is not connected). */
	public DatasetValue[] getInputs() {
		final ModelNode[] inputs = view.getNode().getInputs();
		final DatasetValue[] values = new DatasetValue[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			values[i] = inputs[i] == null ? null : new DatasetValue(inputs[i]);	// null: not connected
		}
		return values;
	}

	/** The text that tells why the block holds no data: the failure of its last run, else the state. */
	public String getStatusText(boolean detailed) {
		final String message = getErrorMessage(detailed);
		return message != null ? message : String.valueOf(getState());
	}
}
