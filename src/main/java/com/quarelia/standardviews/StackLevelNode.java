/*
 * Models one level of a stacked value as an interval from start to end, chained to the level below
 * it. Each node keeps its prior node and sets that node's child to itself, so levels must be built
 * bottom-up in stack order. A root level starts at zero. Any other level starts at the prior
 * level's end and adds its own value. Value labels are hidden whenever the plot suppresses the
 * node's unit.
 */
package com.quarelia.standardviews;

import com.quarelia.AllOption;
import com.quarelia.standardviews.common.azalea.Attribute2;
import com.quarelia.standardviews.common.azalea.AzaleaLayerRef;
import com.quarelia.standardviews.common.azalea.ChartHit;

public class StackLevelNode extends ChartValueLabel {
	public StackLevelNode(AzaleaLayerRef layerRef, int modelStartIndex, double value, StackLevelNode priorNode) {
		super(layerRef, modelStartIndex, false, false);

		this.parent3 = priorNode;
		if (this.parent3 != null) {
			this.parent3.child = this;
		}

		// Identify the root level:
		isRoot = isRootLevel(layerRef, priorNode);

		// -Double.MAX_VALUE marks an unbounded level, which gets zero extent so it takes no space;
		// on top of a level ending at 5 it gives start = end = 5.
		this.unbounded = (value == -Double.MAX_VALUE);
		if (unbounded) value = 0;

		this.extent = value;
		// Safe to read priorNode.end here because isRootLevel returns true whenever priorNode is
		// null.
		this.start = (isRoot ? 0 : priorNode.end);
		this.end = this.start + value;
	}


	public final boolean unbounded;
	public final StackLevelNode parent3;
	protected StackLevelNode child;
	public final boolean isRoot;
	public final double extent;
	public final double start;
	public final double end;


	@Override
	public boolean shouldShowValues() {
		if (getPlot().isSuppressed(getUnit())) {
			return false;
		}
		return hasValueLabels(this);
	}

	@Override
	public String getValueText() {
		return getFullText();
	}

	/**
	 * A level with no prior node is always a root. Otherwise it is a root only when the plot,
	 * which must be a BreakdownBarsView, has markers for the resolved segmentation, and then
	 * either stacks are shown with an AllOption stack option on layer index 0, or stacks are not
	 * shown and the group option is an AllOption.
	 */
	private static boolean isRootLevel(AzaleaLayerRef layerRef, ChartHit priorNode) {
		if (priorNode == null) {
			// First level - always a root
			return true;
		}

		BreakdownBarsView LAYOUTANCESTOR = (BreakdownBarsView) layerRef.model.getPlot();
		Attribute2 segmentation = layerRef.resolve();
		if (!LAYOUTANCESTOR.hasMarkers(segmentation)) return false;

			if (LAYOUTANCESTOR.showsStacks(segmentation)) {
				if (segmentation.getStackOption() instanceof AllOption) {
					if (layerRef.index == 0) {
						return true;
					}
				}
			} else {
				if (segmentation.getGroupOption() instanceof AllOption) {
					return true;
				}
			}

		return false;
	}
}
