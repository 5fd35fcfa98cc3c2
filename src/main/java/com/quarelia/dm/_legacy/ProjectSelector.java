package com.quarelia.dm._legacy;

import com.quarelia.TreeSelector;
import com.quarelia.util.TaskNode;

import java.util.List;

/**
 * The project selector of a {@link ProjectTableQueryPanel}: lists the BigQuery projects of the connection; when
 * another project is selected, the panel lists that project's tables.
 */
class ProjectSelector extends TreeSelector<ReportBinding, List<ProjectInfo>, ProjectInfo> {

	private final ProjectTableQueryPanel owner;

	ProjectSelector(ProjectTableQueryPanel owner) {
		this.owner = owner;
	}

	/** Lists the projects of the connection (nothing without connection details and a connection response). */
	void loadProjects(ConnectionDetails2 details, PlainCopyable response) {
		if ((details == null) || (response == null)) return;
		start(new ReportBinding(details, response));
	}

	@Override
	protected List<ProjectInfo> compute(TaskNode task, ReportBinding input) throws Exception {
		return BigQueryLoader.listProjects(input.source, input.format);
	}

	@Override
	public List<ProjectInfo> convertItems(List<ProjectInfo> list) {
		return list;
	}

	@Override
	public void onSelectionEnd() {
		owner.updateTableSelector();
		owner.activate();
	}
}
