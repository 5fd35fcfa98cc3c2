/*
 * A breakdown view whose selection state adds two helpers built from the model's data set and
 * spec: a ParameterInfo for markers and a ColorScaleView for decorations. updateSelection creates
 * them only when new selection is wanted, then updates them with the task list. It reports a
 * change if either helper changed. disposeSelection releases both and clears them,
 * copySelectionFrom takes over the references held by an earlier view, and headers are
 * AxisPaneViews sized by their attribute's slot count.
 */
package com.quarelia.standardviews;

import com.quarelia.standardviews.common.azalea.AbstractBreakdownView;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartPanel;
import com.quarelia.standardviews.common.azalea.CompositeView;
import com.quarelia.util.Task2;

import java.util.List;

public class OverlayDisplay extends AbstractBreakdownView {
	private ParameterInfo markers;
	private ColorScaleView decorations;

	public OverlayDisplay(ChartPanel context) {
		super(context);
	}

	@Override
	protected boolean isVisibleByDefault() {
		return true;
	}


	@Override
	protected boolean isOverlayEnabled() {
		return true;
	}


	@Override
	public boolean updateSelection(List<Task2> tasks, boolean wantsNew) {
		boolean result = super.updateSelection(tasks, wantsNew);

		// Update markers
		if (markers == null && wantsNew) markers = new ParameterInfo(model.getRoot(), model.dataSource.dataSet, model.getSpec());
		// Both helpers are updated even when the first already reported a change, because each
		// must process the tasks.
		if (markers != null && markers.update(tasks)) result = true;

		// Update decorations
		if (decorations == null && wantsNew) decorations = new ColorScaleView(model.dataSource.dataSet, model.getSpec(), model.measureModel);
		if (decorations != null && decorations.update(tasks)) result = true;

		return result;
	}

	@Override
	public void disposeSelection() {
		super.disposeSelection();
		if (markers != null) {
			markers.release();
			markers = null;
		}
		if (decorations != null) {
			decorations.release();
			decorations = null;
		}
	}

	@Override
	public boolean hasSelection() {
		// Only the decorations helper counts here, not markers.
		return super.hasSelection() || decorations != null;
	}

	@Override
	public void copySelectionFrom(AbstractBreakdownView oldView) {
		super.copySelectionFrom(oldView);
		// The old view must be an OverlayDisplay; both views then refer to the same helper
		// objects.
		this.markers = ((OverlayDisplay) oldView).markers;
		this.decorations = ((OverlayDisplay) oldView).decorations;
	}


	public ParameterInfo getMarkers() {
		return markers;
	}

	public ColorScaleView getDecorations() {
		return decorations;
	}


	@Override
	protected CompositeView createHeader(final AzaleaLayerRef context) {
		final Attribute2 attribute = context.getAttribute();
		// The slot count comes from the measure cache for this attribute and is passed to
		// AxisPaneView as its item count.
		double itemCount = model.measureModel.getCache(attribute).slotCount(attribute);
		return new AxisPaneView(context, this, itemCount);
	}


	public static void setEnabled(boolean enabled) {
		OverlayDisplay.enabled = enabled;
	}
	public static boolean isEnabled() {
		return enabled;
	}
	public static boolean isDisabled() {
		return !isEnabled();
	}
	private static boolean enabled;
	static {
		if (isEnabled()) setEnabled(true);
	}
}
