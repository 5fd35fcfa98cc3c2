package com.quarelia.dm._legacy;

import com.quarelia.ColumnItem;
import com.quarelia.LabeledItem3;
import com.quarelia.PivotConfig;
import com.quarelia.ReferenceItem;
import com.quarelia.util.ErrorInfo;
import com.quarelia.util.ResultTask2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.res.Resource;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * The item that an {@link ItemPickerPanel} starts from for a newly chosen target: an empty item of its mapping into which
 * the current item's row and column choices that the new target also has are carried over
 * ({@link ItemPickerPanel#copyChanges}); null where there is no current item or the target can't be read.
 */
class ItemSelectionTask<M extends PivotConfig<N>, N extends LabeledItem3> extends ResultTask2<M> {

	final ItemPickerPanel<M, N> panel;
	final ReferenceItem newTarget;
	final M current;

	ItemSelectionTask(ItemPickerPanel<M, N> panel, ReferenceItem newTarget, M current) {
		this.panel = panel;
		this.newTarget = newTarget;
		this.current = current;
	}

	@Override
	public M call() {
		if (this.current == null) {
			return null;
		}
		try {
			final ObjectLoader<N> loader = this.panel.owner.createLoader();
			final Resource resource = this.newTarget.fetch((TaskNode) null);
			final InputStream in = resource.openStream((TaskNode) null);
			try {
				loader.load(in, this.panel.charset);
			} finally {
				in.close();
			}
			final M copy = this.panel.owner.build(this.panel.owner.getSettings(), null, new ArrayList<ColumnItem<N>>());
			this.panel.copyChanges(copy, this.current, loader.getColumns().keySet());
			return copy;
		} catch (Exception e) {
			ErrorInfo.report(this.panel.context, e);
			return null;
		}
	}
}
