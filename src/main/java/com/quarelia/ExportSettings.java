package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.ResourceHandle;
import com.quarelia.pub.WorkspacePanel;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Files2;
import com.quarelia.util.res.Resource;

/**
 * The settings of an export of tab screenshots (image, PDF, print, web report, presentation): the tabs and how they
 * are shot, and the template file that the output is built on. Each kind adds its own options. The settings are the
 * export task of their kind: running them shoots the tabs of the workspace that shows the table.
 *
 * @param <KIND> the kind of export (the publisher definition that makes these settings and their editor)
 * @param <SELF> the settings class itself
 * @param <ENGINE> the editor of the settings
 */
public class ExportSettings<KIND extends DataQuery<KIND, SELF, ENGINE>, SELF extends ExportSettings<KIND, SELF, ENGINE>, ENGINE extends AbstractFileSelector<KIND, SELF, ENGINE>> extends ExportTask<KIND, SELF, ENGINE> {

	/** Which tabs are shot, at what size and with which parts of the window. */
	public ExportSettings2 tabScreenshotsOptions;

	/** The path (or URL) of the template file, or null to build the output on the current file. */
	public String templateLocation;

	public boolean preserveTemplateFieldFormattingAndFormulas;

	/** The legacy item (task) whose export these settings are, or null where none was handed over. */
	private Resource2 owner;

	/** The lines that the export's processing wrote to its output and to its errors (ListBuildTask); not saved. */
	private transient List<String> outputList, errorList;

	/** The lines that the export's processing wrote to its output (ListBuildTask). */
	public List<String> getOutputList() {
		if (this.outputList == null) {
			this.outputList = new ArrayList<String>();
		}
		return this.outputList;
	}

	/** The lines that the export's processing wrote to its errors (ListBuildTask). */
	public List<String> getErrorList() {
		if (this.errorList == null) {
			this.errorList = new ArrayList<String>();
		}
		return this.errorList;
	}

	public ExportSettings() {
		this.tabScreenshotsOptions = new ExportSettings2();
	}

	public ExportSettings(final ExportSettings<KIND, SELF, ENGINE> copyFrom, final ArgumentHolder marker) {
		copyFields(copyFrom);
	}

	protected void copyFields(final ExportSettings<KIND, SELF, ENGINE> copyFrom) {
		this.tabScreenshotsOptions = copyFrom.tabScreenshotsOptions == null ? null
				: new ExportSettings2(copyFrom.tabScreenshotsOptions, null);
		this.templateLocation = copyFrom.templateLocation;
		this.preserveTemplateFieldFormattingAndFormulas = copyFrom.preserveTemplateFieldFormattingAndFormulas;
	}

	public Resource getTemplateResource() {
		return this.templateLocation == null ? null : Files2.fromPath(this.templateLocation);
	}

	public void setTemplateResource(final Resource resource) {
		this.templateLocation = resource == null ? null : resource.getPath();
	}

	/** The legacy item (task) whose export these settings are; its name is shown in notices about the export. */
	public Resource2 getOwner() {
		return this.owner;
	}

	public void setOwner(final Resource2 owner) {
		this.owner = owner;
	}

	/** The kind of export; null for settings of no kind. */
	@Override
	public KIND getModel() {
		return null;
	}

	/** Checks the settings before an export; prepareOnly where the export is only being set up. */
	@Override
	public void applyOptions(final boolean prepareOnly) throws ContextException {
		if (this.tabScreenshotsOptions == null) {
			this.tabScreenshotsOptions = new ExportSettings2();
		}
	}

	/** Registers the options of the export with the editor factory. */
	protected void configure(final EditorFactory factory) {
	}

	/** The tabs to export. */
	public List<String> getTabNames() {
		if (this.tabScreenshotsOptions == null || this.tabScreenshotsOptions.tabsToExport == null) {
			return new ArrayList<String>();
		}
		return new ArrayList<String>(Arrays.asList(this.tabScreenshotsOptions.tabsToExport));
	}

	/** Exports the view; each kind writes its own output. */
	public void writeOptions(final WorkspacePanel view) {
	}

	/** Runs the export on the workspace that shows the table: its tabs are shot and written as the kind does. */
	@Override
	protected void runAction(final TaskNode task, final DataTable2 dataTable, final ResourceHandle resource) throws Exception {
		writeOptions(dataTable.getWorkspacePanel());
	}
}
