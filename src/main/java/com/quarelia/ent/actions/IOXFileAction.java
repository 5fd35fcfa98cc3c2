/*
 * Runs a list of steps on one project file. The path is resolved to a resource, and the project is
 * fetched from the item registry by name. Each step then runs in order on the project's resolved
 * item, inside a locale cache opened for the project's locale. Progress goes to one writer and
 * problems to the other.
 */
package com.quarelia.ent.actions;

import com.quarelia.ApplicationException;
import com.quarelia.CancelledException;
import com.quarelia.ContextSupplierFactory;
import com.quarelia.ItemInfo;
import com.quarelia.ItemRegistry3;
import com.quarelia.Project;
import com.quarelia.ProjectNotFoundException;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.ListCopier;
import com.quarelia.datamodel.ProjectChecker;
import com.quarelia.ent.actions.files.iox.IOXFileSubAction;
import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.ServiceProvider;
import com.quarelia.util.DiagnosticContext;
import com.quarelia.util.LocalizedException2;
import com.quarelia.util.Releasable;
import com.quarelia.util.StopWatch;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * A scheduler action on one project file: opens the project at {@link #source} and runs its steps on it in turn.
 */
public class IOXFileAction extends Action {

	/** The project file. */
	public String source;

	/** The steps run on the project. */
	public ArrayList<IOXFileSubAction> subActions;

	/** Whether the time of each step is written out. */
	public boolean logTimings;

	public IOXFileAction() {
		subActions = new ArrayList<IOXFileSubAction>();
	}

	public IOXFileAction(IOXFileAction copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.source = copyFrom.source;
		this.subActions = copyFrom.subActions == null ? null : ListCopier.copy(copyFrom.subActions);
		this.logTimings = copyFrom.logTimings;
	}

	@Override
	protected void execute(PrintWriter out, PrintWriter err) throws Exception {
		if (source == null)
			throw new LocalizedException2("No project file is set.");
		final Resource projectData = ResourceLoader2.find(source);
		if (projectData == null || !projectData.exists())
			throw new LocalizedException2("No project file at " + source);

		out.println("Project: " + projectData.getName());
		// The stopwatch exists only when logTimings is set; every later use of timer is guarded by
		// the same flag, so it is never touched while null.
		final StopWatch timer = logTimings ? new StopWatch("", out) : null;

		Project project = null;
		try {
			final DiskQuotaDependency ref = new DiskQuotaDependency(projectData);
			// The project is looked up by the name that a DiskQuotaDependency derives from the
			// file's resource; a null result means it could not be opened.
			project = ItemRegistry3.instance.getItemByName(ref.getName());
		} catch (CancelledException | ProjectNotFoundException | ApplicationException e) {
			// a cancel or a load failure is passed on with its own cause
			throw e;
		}
		if (project == null)
			throw new LocalizedException2("Cannot open the project " + projectData.getFile().getPath());

		// An invalid project is only reported, and the steps still run.
		if (!ProjectChecker.isValid(project))
			err.println("The project is not valid.");

		final ItemInfo item = ServiceProvider.instance.resolve(project);

		// The locale cache is released when the loop ends, whether every step finishes or one
		// throws.
		try (Releasable session = ContextSupplierFactory.createLocaleCache(project.getLocale())) {
			int actionCounter = 1;
			for (IOXFileSubAction action : subActions) {
				// For example, the first step pushes "key step 1: name". The finally block pops
				// that message and flushes both writers, so the context stack stays balanced and a
				// failing step's output is written before the error propagates.
				DiagnosticContext.pushMessage(projectData.getKey() + " step " + (actionCounter++) + ": " + action);
				try {
					action.execute(out, err, item);
				} finally {
					out.flush();
					err.flush();
					DiagnosticContext.pop();
				}
				if (logTimings)
					timer.lap(action.toString());
			}
		} catch (Throwable e) {
			if (logTimings)
				timer.stopAndLog("Failed");
			throw e;
		}
		if (logTimings)
			timer.stopAndLog("Done");
	}

	@Override
	public void addDefaultActions(List<Action> actions) throws IOException {
		// The editor's example action has no source and an empty step list.
		actions.add(new IOXFileAction());
	}

	@Override
	public Bean copy() {
		return new IOXFileAction(this, null);
	}
}
