package com.quarelia.standardviews.common;

import com.quarelia.ColorStyle;
import com.quarelia.WrappedText;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;

public class ItemLayer extends OverlayElement {

	private ArrayList items = new ArrayList();

	final TableLabelLayer options;

	/** Where the renderers look up the painters of their values; null while none is set (they then use none). */
	public LabelLookup labelSource;

	public final ValueRenderer primaryOutline;

	public final ValueRenderer secondaryOutline;

	public ItemLayer(BaseTool host, String id, TableLabelLayer options) {
		super(host, id, options);
		this.primaryOutline = new ValueRenderer(this, Color.BLACK, ColorStyle.defaultColor);
		this.secondaryOutline = new ValueRenderer(this, Color.BLACK, ColorStyle.accentColor);
		this.options = options;
	}

	@Override
	public void clearOverlay() {
		super.clearOverlay();
		items.clear();
	}

	/** Repaints {@code area}, in pixels of the host, where a painter's content has changed. */
	public void repaintArea(Rectangle area) {
		getParent().repaint(area);
	}

	public void addItem(WrappedText item) {
		items.add(item);
	}

	@Override
	protected void paintContent(Graphics2D g) {
		boolean billboard = AbstractGraphRenderer.isLegacyMode();

		if (options==null) return;

		Rectangle clip = g.getClipBounds();
		if (clip == null) clip = getBounds().getBounds();

		for (int i = 0; i < items.size(); i++) {
			WrappedText item = (WrappedText) items.get(i);

			if (primaryOutline.usesPainter(item))
				continue;

			if (secondaryOutline.usesPainter(item))
				continue;

			if (!item.intersects(clip))
				continue;

			item.paint(g, options.textColor, options.outlineColor);

			if (!billboard) break;
		}

	}

}
