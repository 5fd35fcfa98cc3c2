package com.quarelia.standardviews;

import com.quarelia.standardviews.common.BaseTool;
import com.quarelia.standardviews.common.ItemModel;
import com.quarelia.standardviews.common.NamedValue2;

import java.awt.event.MouseEvent;

/**
 * The map tool that selects the data rows of the overlay features it picks: a click picks the feature under the pointer (see
 * {@link GeoOverlayRenderer#selectAt}) and applies it.
 */
public class DataSelectTool extends ItemModel {
	private final GeoOverlayRenderer renderer;

	public DataSelectTool(BaseTool tool, GeoOverlayRenderer renderer, NamedValue2 descriptor, String label) {
		super(tool, descriptor, label);
		this.renderer = renderer;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		renderer.selectAt(e.getPoint());
		renderer.commitEdits();
	}
}
