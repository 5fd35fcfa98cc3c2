package com.quarelia.ent.actions;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * An action of the scheduler: a bean that the scheduler keeps in its tasks and runs, writing its progress to
 * one writer and its details or errors to another.
 */
public abstract class Action extends com.quarelia.bean.BeanInfo<Action> {

	/** The kinds of action that a task or a chain can hold. */
	public static final Class[] BEAN_OBJECT_CLASS_NAME = new Class[] {
		ChainAction.class,
		FileAction.class,
		ResourceAction.class,
		MultiProjectAction.class,
		MetadataAction.class,
		DeleteAction.class,
		CreateLinkFileAction.class,
		CreateTimestamp.class,
		WaitForFile.class,
		ExecuteCommandAction.class,
		EditAppWideParameterAction.class,
		BatchUpgradeIokToIox.class,
		BatchConvertIokToIod.class,
		CloseAllProjects.class,
		ClearDiskCacheAction.class,
		DiagnosticsAction.class,
		SendEmailAction.class,
		AutoSubmitBugReport.class,
		TestAction.class,
	};

	/** The title that the user gave the action, if any. */
	public String customTitle;

	/** The file that the action was read from, if any. */
	private transient Resource sourceResource;

	/** The resource that holds the action (a task file, a chain), if any. */
	private transient Resource ownerResource;

	protected Action() {
		this.customTitle = null;
	}

	protected Action(Action copyFrom, ArgumentHolder marker) {
		copyFields(copyFrom);
	}

	protected void copyFields(Action copyFrom) {
		this.customTitle = copyFrom.customTitle;
		this.sourceResource = copyFrom.sourceResource;
		this.ownerResource = copyFrom.ownerResource;
	}

	/**
	 * Runs the action.
	 *
	 * @param out where the action writes its progress
	 * @param err where the action writes its details and errors
	 */
	protected abstract void execute(PrintWriter out, PrintWriter err) throws Exception;

	/**
	 * Adds the examples of this kind of action that the editor offers.
	 */
	public abstract void addDefaultActions(List<Action> actions) throws IOException;

	/** The name of the kind of action. */
	protected String getTitle() {
		return getClass().getSimpleName();
	}

	/** What the action does. */
	protected String getDescription() {
		return getTitle();
	}

	/** Whether the kind of the action is fixed once it has been made. */
	protected boolean isFixed() {
		return true;
	}

	/**
	 * Whether the action may be saved as it is; asks the user where in doubt.
	 */
	public boolean accepts(Component parent) {
		return true;
	}

	public Resource getSourceResource() {
		return sourceResource;
	}

	public void setSourceResource(Resource sourceResource) {
		this.sourceResource = sourceResource;
	}

	public Resource getOwnerResource() {
		return ownerResource;
	}

	public void setOwnerResource(Resource ownerResource) {
		this.ownerResource = ownerResource;
	}

	/**
	 * Runs the action as a step of a run, writing where the step starts and how it ends.
	 */
	public static void executeAction(Action action, PrintWriter out, PrintWriter err, String step) throws Exception {
		out.println(step + ": " + action);
		out.flush();
		try {
			action.execute(out, err);
		} finally {
			out.flush();
			err.flush();
		}
	}

	@Override
	public String toString() {
		return customTitle != null ? customTitle : getDescription();
	}
}
