package com.quarelia;

import java.awt.Component;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TaskNode;

/**
 * The settings of a task that makes a view of its source steps through a service (ServiceViewTask): a bean, unlike
 * {@link ViewTask}, which runs a dataset view's action.
 */
public abstract class ViewTask2 extends Bean<ViewTask2> {

	public ViewTask2() {
	}

	/** Copy constructor: the subclasses copy their own fields. */
	public ViewTask2(ViewTask2 other, ArgumentHolder marker) {
	}

	/** The view of the source steps of the given names, in the given format settings, made under the task's node. */
	public abstract DataTable createView(TaskNode task, Component earlyFeedbackComponent, String[] sourceStepNames,
			FormatSettings settings) throws Exception;

	/** The name of the service, as the task shows it. */
	public abstract String getServiceName();

	/** The name of the field that the view is joined on at its right, or null for none (as {@link FeedValuesAction#getRightFieldName()}). */
	public abstract String getRightFieldName();

	/** Whether the task makes one view for its source steps together. */
	public abstract boolean isGroup();
}
