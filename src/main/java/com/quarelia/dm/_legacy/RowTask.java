package com.quarelia.dm._legacy;

import com.quarelia.Dialogs;
import com.quarelia.LabeledItem3;
import com.quarelia.NameProvider;
import com.quarelia.PivotConfig;
import com.quarelia.TreePath2;
import com.quarelia.util.TaskNode;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * The background task of a {@link RowEditPanel}: reads the input that the panel maps (its resource, in its charset)
 * with the panel's loader, lists the fields found as the table's rows, named by the column settings
 * (RowEditPanel.buildColumnRows), then takes over the columns of the edited state (names, on) and its row key.
 */
class RowTask<M extends PivotConfig<N>, N extends LabeledItem3> extends SwingWorker<List<AxisResult<N>>, Void> {

	final RowEditPanel<M, N> owner;
	final CharsetBinding binding;
	final TreePath2<N> rowKey;
	final List<AxisResult<N>> columnRow;
	final Map<String, NameProvider<N>> columnSettings;

	RowTask(final RowEditPanel<M, N> owner, final CharsetBinding binding, final TreePath2<N> rowKey,
			final List<AxisResult<N>> columnRow, final Map<String, NameProvider<N>> columnSettings) {
		this.owner = owner;
		this.binding = binding;
		this.rowKey = rowKey;
		this.columnRow = columnRow;
		this.columnSettings = columnSettings;
	}

	@Override
	protected List<AxisResult<N>> doInBackground() throws Exception {
		final ObjectLoader<N> loader = owner.bits.createLoader();
		load(loader);
		return RowEditPanel.buildColumnRows(loader.getColumns(), columnSettings.values());
	}

	/** Reads the input into the loader: the bound resource in its charset. */
	protected void load(final ObjectLoader<N> loader) throws Exception {
		final InputStream in = binding.getSource().openStream((TaskNode) null);
		try {
			loader.load(in, binding.getCharset());
		} finally {
			in.close();
		}
	}

	@Override
	protected void done() {
		try {
			final List<AxisResult<N>> rows = get();
			owner.table.setRows(rows);
			owner.table.setRowsForKey(rowKey, (List) columnRow);
		} catch (CancellationException ex) {
			// cancelled from the panel: the table stays as it was
		} catch (InterruptedException ex) {
			Thread.currentThread().interrupt();
		} catch (ExecutionException ex) {
			Dialogs.showError(owner, ex.getCause().getLocalizedMessage(), null, ex.getCause());
		} finally {
			owner.updateButtons();
		}
	}
}
