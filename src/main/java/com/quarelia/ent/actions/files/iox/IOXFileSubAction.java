package com.quarelia.ent.actions.files.iox;

import com.quarelia.ItemInfo;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.ent.actions.IOXFileAction;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * One step of a project action ({@link IOXFileAction}, or a folder action over many projects): a bean that the
 * action runs, in turn, on the project that it has opened, writing its progress to one writer and its details or
 * errors to another.
 */
public abstract class IOXFileSubAction extends com.quarelia.bean.BeanInfo<IOXFileSubAction> {

	/** The beans that the report variants read. */
	private static Bean[] beans;

	/** The title that the user gave the step, if any. */
	public String customTitle;

	protected IOXFileSubAction() {
		this.customTitle = null;
	}

	protected IOXFileSubAction(IOXFileSubAction copyFrom, ArgumentHolder marker) {
		copyFieldsFrom(copyFrom);
	}

	protected void copyFieldsFrom(IOXFileSubAction copyFrom) {
		this.customTitle = copyFrom.customTitle;
	}

	/**
	 * Runs the step on the open project.
	 *
	 * @param out where the step writes its progress
	 * @param err where the step writes its details and errors
	 * @param item the project that the action opened
	 */
	public abstract void execute(PrintWriter out, PrintWriter err, ItemInfo item) throws Exception;

	/**
	 * Adds the example of this kind of step that the editor offers to the given project action.
	 */
	public abstract void addDefaultAction(IOXFileAction action) throws IOException;

	public static Bean[] getBeans() {
		return beans;
	}

	public static void setBeans(Bean[] beans) {
		IOXFileSubAction.beans = beans;
	}

	@Override
	public String toString() {
		return customTitle != null ? customTitle : getClass().getSimpleName();
	}
}
