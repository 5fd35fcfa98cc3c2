package com.quarelia;

import com.quarelia.util.WorkMonitor;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

/**
 * A panel that loads the items of a selection list in the background and shows them: its list worker (the model of
 * its selection mode) runs {@link #doWork} for the input set with {@link #setValue}, makes the items of the output
 * with {@link #toList} and shows them. Panels whose items depend on this selection are its children; they are told
 * when the selection changes.
 */
public abstract class SelectionWorkerPanel<WorkInput,WorkOutput,T> extends JPanel {

	protected final SelectionMode mode;
	protected final AbstractWorker<WorkInput,WorkOutput,T> model;
	
	private ArrayList<SelectionWorkerPanel> children = new ArrayList<SelectionWorkerPanel>();

	/** A panel with the list worker of the mode: a check box list (MULTI) or a buffered one (PRIORITY). */
	@SuppressWarnings("unchecked")
	public SelectionWorkerPanel(SelectionMode mode) {
		super(new BorderLayout());
		this.mode = mode;
		switch(mode) {
        case MULTI:
            this.model = new DelegatingWorker(this);
            break;
        case PRIORITY:
            this.model = new ForwardingWorker(this);
            break;
        default:
            throw new IllegalArgumentException(String.valueOf(mode));
		}
		setOpaque(false);
		add(this.model, BorderLayout.CENTER);
	}

    public abstract List<T> toList(WorkOutput data);

    public abstract WorkOutput doWork(WorkMonitor monitor, WorkInput data) throws Exception;
	
	/** Loads the items for the input in the background. */
	public void setValue(WorkInput data) {
		model.submit(data);
	}
	
	/** The user starts to change the selection: the panel shows it as it changes. */
	public void refresh() {
		repaint();
	}
	
	public void clear() {
		replaceItems(new ArrayList<T>());
	}	
	
	public List<T> getItems() {
		return model.getSelected();
	}
	
	/** Returns the only selected item, or null if there is not exactly one */
	public T getSingle() {
		final List<T> sels = model.getSelected();
		if(sels.size() == 1) {
			return sels.get(0);
		} else {
			return null;
		}
	}
	
	public void setAll(T... items) {
		replaceItems(Arrays.asList(items));
	}
	
	/** Replaces the items with the given ones */
	public void replaceItems(List<T> items) {
		model.applyItems(items);
		notifyChildren();
	}
	
	public void addChild(SelectionWorkerPanel child) {
		children.add(child);
	}
	public void clearChildren() {
		children.clear();
	}
	public List<SelectionWorkerPanel> getChildren() {
		return Collections.unmodifiableList(children);
	}
	protected void notifyChildren() {
		for(SelectionWorkerPanel c: children) {
			c.onParentChanged(this);
		}
	}

	/** The selection of the parent panel has changed: a child takes its items anew. */
	protected abstract void onParentChanged(SelectionWorkerPanel parent);

	/** Lays the panel out again for the selection that has ended. */
	protected void updateControls() {
		revalidate();
		repaint();
	}

	/** A selection of the multi-selection model has ended. */
	protected void afterSelection() {
		updateControls();
	}

	/** A selection of the multi-selection tree model has ended. */
	protected void finishSelection() {
		updateControls();
	}
}
