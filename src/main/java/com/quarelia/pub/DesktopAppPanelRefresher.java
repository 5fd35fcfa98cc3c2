package com.quarelia.pub;

import com.quarelia.ChangeEvent2;
import com.quarelia.ComponentTweaks;
import com.quarelia.ComponentUtil;
import com.quarelia.Constants;
import com.quarelia.DataStore;
import com.quarelia.ImageFileChooser;
import com.quarelia.ItemRegistry4;
import com.quarelia.Key2;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceAccessor;
import com.quarelia.TagKey;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.List;

public class DesktopAppPanelRefresher extends ThumbnailPainter {

	private final DesktopAppPanelLayout layout;
	
	private DataStore sizeComputing;
	
	public DesktopAppPanelRefresher(DesktopAppPanelLayout layout) {
		super(layout);
		this.layout = layout;
	}
	
	/** Reads the canvas settings of the layout (size, style, image ratio) when the layout is built. */
	public void install() {
		setComponent(layout);
		hasContent();
	}

	/** Drops the image that the painter holds when the layout is taken down. */
	public void uninstall() {
		clearImage();
	}

	/** Whether an image is painted under the components of the layout, so that it paints in two layers. */
	public boolean isLayered() {
		return hasImage();
	}

	@Override
	public void clearImage() {
		super.clearImage();
		sizeComputing = null;
	}
	
	@Override
	public boolean hasContent() {
		
		TagKey dataKey = ItemRegistry4.instance.drawKey;
		
		if (sizeComputing == null) {
			Dimension size = ComponentUtil.getCanvasSize(layout.project);
			sizeComputing = new ImageFileChooser(layout.project.getDocument(), size);
		}
		
		boolean updated = false;
		
		
		if (setImageData(sizeComputing.load(layout.project.getCanvasItem(), Constants.SIZE_KEY, dataKey))) updated = true;

		
		if (setFitMode(PreferenceAccessor.getString(layout.project.getCanvasItem(), Constants.STYLE_KEY, dataKey, Constants.DEFAULT_STYLE.getValue()))) updated = true;
		
		if (setAlpha(PreferenceAccessor.getFloat(layout.project.getCanvasItem(), Constants.RATIO_KEY, dataKey, 0.2f))) updated = true;
		
		if (updated) ComponentTweaks.relayout(layout);
		
		return updated;
	}

	@Override
	public void setItems(List items) {
		// We are not interested in these items
	}
	
	@Override
	protected Rectangle getComponentBounds() {
		return new Rectangle(layout.getSize());
	}

	@Override
	public boolean accepts(ChangeEvent2 ce) {
		
		TagKey dataKey = ItemRegistry4.instance.drawKey;
		
		if (Constants.isAffected(ce, layout.project.getCanvasItem(), (Key2) dataKey)) {
			return hasContent();
		}
		
		return false;
	}
	
}
