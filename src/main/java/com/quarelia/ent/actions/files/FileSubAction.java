package com.quarelia.ent.actions.files;

import com.quarelia.bean.Bean;
import com.quarelia.ent.actions.FileAction;
import com.quarelia.pub.EditorFactory;

import java.awt.Component;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * One step of a {@link FileAction}: a bean that the file action runs, in turn, on the file that it has opened,
 * writing its progress to one writer and its details or errors to another.
 */
public abstract class FileSubAction extends com.quarelia.bean.BeanInfo<FileSubAction> {

	/** Whether both the exported settings and those of the file are read, the export first. */
	private static boolean bothSources = true;

	/** The title that the user gave the step, if any. */
	public String actionName;

	protected FileSubAction() {
		this.actionName = null;
	}

	/**
	 * Runs the step on the open file.
	 *
	 * @param out where the step writes its progress
	 * @param err where the step writes its details and errors
	 * @param factory the editor of the file that the file action opened
	 */
	public abstract void execute(PrintWriter out, PrintWriter err, EditorFactory factory) throws Exception;

	/**
	 * Adds the example of this kind of step that the editor offers to the given file action.
	 */
	public abstract void addDefaultAction(FileAction action) throws IOException;

	/** Whether the step needs a location to write to. */
	public boolean requiresLocation() {
		return false;
	}

	/** Whether the step publishes the file. */
	public boolean isPublishAction() {
		return false;
	}

	/**
	 * Whether the step, run last, leaves a result: it writes the file somewhere or publishes it. Otherwise the
	 * changes of the file action are lost when the file closes.
	 */
	public boolean isAlwaysEnabled() {
		return requiresLocation() || isPublishAction();
	}

	/**
	 * Whether the step may be saved as it is; asks the user where in doubt.
	 */
	public boolean accepts(Component parent) {
		return true;
	}

	public static boolean isBothSources() {
		return bothSources;
	}

	/** Sets back whether both sources are read. */
	public static void restore(boolean bothSources) {
		FileSubAction.bothSources = bothSources;
	}

	@Override
	public String toString() {
		return actionName != null ? actionName : getClass().getSimpleName();
	}
}
