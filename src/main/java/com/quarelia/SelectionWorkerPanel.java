package com.quarelia;

import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public abstract class SelectionWorkerPanel<WorkInput,WorkOutput,T> extends WorkerPanel {

	protected final SelectionMode mode;
	protected SelectionModel model;
	
	private ArrayList<SelectionWorkerPanel> children = new ArrayList<SelectionWorkerPanel>();

	
	public SelectionWorkerPanel(Callback4 owner, SelectionMode mode) {
		super(owner);
		this.mode = mode;
	}
	
	@Override
	protected final void initView() throws ViewException {
        super.initView();

		switch(mode) {
        case SINGLE:
            this.model = new SingleModel(this);
            break;
        case SINGLE_TREE:
            this.model = new SingleTreeModel(this);
            break;
        case MULTI:
            this.model = new DelegatingWorker(this);
            break;
        case MULTI_TREE:
            this.model = new DelegatingListLoader(this);
            break;
        case PRIORITY:
            this.model = new ForwardingWorker(this);
            break;
		}
		
		this.model.install(contentPanel);
				
		afterInit();
	}
	
	protected abstract void afterInit();

    public abstract List<T> toList(WorkOutput data);

    public abstract WorkOutput doWork(TaskNode node, WorkInput data) throws Exception;
	
	public void setValue(WorkInput data) {
		model.setInput(data);
	}
	
	public void refresh() {
        reload();
    }
	
	public void clear() {
		model.setItems(new ArrayList<T>(), false);
		notifyChildren();
	}	
	
	public void setItems(List<T> contents, boolean selected) {
		model.setItems(contents, selected);
		notifyChildren();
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
		model.replaceItems(items);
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
	protected void onParentChanged(SelectionWorkerPanel parent) {
	}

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
