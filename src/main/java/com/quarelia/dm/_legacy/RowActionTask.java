package com.quarelia.dm._legacy;

import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.PivotConfig;
import com.quarelia.TreePath2;

import java.util.List;
import java.util.Map;

/**
 * The {@link RowTask} of a reload (RowEditPanel.startRowAction): the loader reads the records of the host's task
 * model instead of the bound resource.
 */
class RowActionTask<M extends PivotConfig<N>, N extends LabeledItem3> extends RowTask<M, N> {

	final WorkerHost host;

	RowActionTask(final RowEditPanel<M, N> owner, final WorkerHost host, final TreePath2<N> rowKey,
			final List<AxisResult<N>> columnRow, final Map<String, NameProvider<N>> columnSettings) {
		super(owner, null, rowKey, columnRow, columnSettings);
		this.host = host;
	}

	@Override
	protected void load(final ObjectLoader<N> loader) throws Exception {
		loader.loadAll(host.getTaskModel());
	}
}
