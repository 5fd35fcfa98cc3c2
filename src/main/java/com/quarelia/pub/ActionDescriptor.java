package com.quarelia.pub;

import com.quarelia.ViewDriver;
import com.quarelia.Session2;
import com.quarelia.AbstractModeItem;
import com.quarelia.DataTable2;
import com.quarelia.ReportView;
import com.quarelia.CompositeTask;

import java.util.ArrayList;
import java.util.List;

import javax.swing.KeyStroke;

/**
 * Describes an action that builds a task list from a set of mode items and runs it for a context.
 */
public abstract class ActionDescriptor {
	
	protected ActionDescriptor() {}

	/** identifier of this descriptor, used for equality */
	public abstract String getId();
	
	/** a user-friendly description of the action */
	public abstract String getDescription();
	
	/**
	 * @return the keyboard-shortcuts for this action, or null when there are none
	 */
	public KeyStroke[] getKeyStrokes() {
		return null;
	}

	/** a user-friendly extended description of the action */
	public abstract String getTooltip();
	
	/**
	 * @return the category name used to group action descriptors
	 */
	public abstract String getCategory();

	/** 
	 * @return true if the action associated to this descriptor should be visible
	 */
	public abstract boolean isVisible();

	/**
	 * builds the task list via {@link #buildList(DataTable2, boolean)} and opens it
	 * 
	 * @param applyTemplate
	 *            when true, {@link #populate(DataTable2, ViewDriver)} is called first
	 * @param sendVisibility
	 *            passed on to {@link #buildList(DataTable2, boolean)}
	 */
	public final void apply(final DataTable2 cx, final boolean applyTemplate,
			final boolean sendVisibility) {
		ViewDriver v = cx.getView();
		v.setReportView(ReportView.defaultFactory);
		if (applyTemplate) {
			populate(cx, v);
		}
		Session2 action = buildList(cx, sendVisibility);
		action.open();
	}
	
	/**
	 * binds the task list to the given driver, without opening it
	 * 
	 * @param applyTemplate
	 *            when true, {@link #populate(DataTable2, ViewDriver)} is called afterwards
	 */
	public void applyTo(DataTable2 cx, ViewDriver v, boolean applyTemplate) {
		v.setReportView(ReportView.defaultFactory);
		buildList(cx, false).bind(v);
		if (applyTemplate) {
			populate(cx, v);
		}
	}

	/**
	 * populates the given driver with the data this descriptor requires by default
	 */
	protected abstract void populate(DataTable2 cx, ViewDriver v);

	/**
	 * builds the full task list from the items returned by {@link #createActions(DataTable2, boolean)}
	 * 
	 * @return a {@link CompositeTask} holding the resolved tasks
	 */
	public Session2 buildList(DataTable2 cx, boolean sendVisibility) {
		List<Session2> tasks = new ArrayList<Session2>();
		AbstractModeItem[] actions = createActions(cx, sendVisibility);
		for (AbstractModeItem a : actions) {
			tasks.add(a.resolve(cx));
		}
		Session2 t = new CompositeTask(cx, tasks);
		return t;
	}
	
	/**
	 * creates the items making up the task list of this descriptor
	 * 
	 * @return an array of items, each resolved into a task by {@link #buildList(DataTable2, boolean)}
	 */
	protected abstract AbstractModeItem[] createActions(DataTable2 cx, boolean b);

	@Override
	/**
	 * equality based on {@link #getId()}
	 */
	public boolean equals(Object object) {
		return object instanceof ActionDescriptor && sameAs((ActionDescriptor)object);
	}

	public boolean sameAs(ActionDescriptor that) {
		return this.getId().equals(that.getId());
	}

}
