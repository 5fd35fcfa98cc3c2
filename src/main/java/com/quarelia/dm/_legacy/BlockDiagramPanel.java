package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtils;
import com.quarelia.FontSettings;
import com.quarelia.TextFlowLayout;

import com.quarelia.bean.StringList;
import com.quarelia.util.ColorUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;

/**
 * Draws the block diagram of the owner's model and shows a tooltip
 * for the block under the mouse.
 */
class BlockDiagramPanel extends ScaledPanel implements MouseMotionListener {

	private Rectangle bounds = new Rectangle();
	private HashMap<DatasetValue,Rectangle> blockBounds = new HashMap<DatasetValue,Rectangle>();

	final ViewerPanel owner;

	/**
	 * Creates the panel to show the model of the given owner.
	 */
	BlockDiagramPanel (ViewerPanel owner) {
		this.owner = owner;

		setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

		// Scan through all the blocks and add each of them to the total bounds.
		for (BlockBase block : owner.getModel().childModel.blockList) {
			Rectangle r = blockRectangle(block);
			bounds.add(r);
		}
		bounds.grow(10, 10);

		// Listen for mouse movement for the tooltips.
		ComponentUtils.addMouseMotionListener(this,this);
	}

	/**
	 * Returns the bounding box calculated at creation, not recalculated later.
	 */
	@Override protected Rectangle getContentBounds () {
		return bounds;
	}

	/**
	 * Draws the connections between the blocks.
	 */
	@Override public void paintContent (Graphics2D g) {
		ArrayList<BlockBase> blocks = owner.getModel().childModel.blockList;

		// For each block, draw all its inwards connections, in reverse list order.
		float baseSize = FlowConnectorRenderer.getBaseSize(getViewTransform());
		for (int i=blocks.size()-1; i>=0; i--) {
			BlockBase block = blocks.get(i);
			drawLinks(g, block, baseSize);
		}
	}

	/**
	 * Draws all paths into the given block.
	 * @param g Graphics context to use.
	 * @param block Block whose incoming connections are drawn.
	 * @param baseSize Base size for the connector shapes.
	 */
	private void drawLinks (Graphics2D g, BlockBase block, float baseSize) {
		Rectangle2D.Float dest = scaledBounds(block);

		// For each incoming connection, draw the path.
		StringList sources = block.inputBlockNames;
		float width = getViewTransform().forwardScaleX(4f);
		for (int i=0; i<sources.size(); i++) {
			String sourceName = sources.getItem(i);
			if (sourceName != null) {
				Shape s = FlowConnectorRenderer.buildRouteShape(
						scaledBounds(owner.getModel().childModel.findBlock(sourceName)), dest, baseSize, null);

				g.setStroke(new BasicStroke(width));
				g.setColor(NodeComponent.defaultColor);
				g.draw(s);
				if (width>2.0f) {
					// Draw a lighter line inside the outer one.
					g.setStroke(new BasicStroke(width-2.0f));
					g.setColor(ColorUtil.interpolate(NodeComponent.defaultColor, Color.WHITE, 0.5f));
					g.draw(s);
				}
			}
		}
	}

	/**
	 * Draws all the boxes and text.
	 */
	@Override public void paintOverlay (Graphics2D g) {

		g.setStroke(new BasicStroke(1));

		ArrayList<BlockBase> blocks = owner.getModel().childModel.blockList;
		for (int i=blocks.size()-1; i>=0; i--) {
			BlockBase b = blocks.get(i);
			DatasetValue f = owner.getDataSource().getBlockIndex().findBlock(b.name);

			// Start with the screen coordinates snapped to half pixels. This is the
			// rectangle of the fill and outline of block.
			Rectangle2D.Float r = scaledBounds(b);
			float x1 = r.x;
			float x2 = r.x+r.width;
			float y1 = r.y;
			float y2 = r.y+r.height;
			x1 = 0.5f+Math.round(x1-0.5f);
			x2 = 0.5f+Math.round(x2-0.5f);
			y1 = 0.5f+Math.round(y1-0.5f);
			y2 = 0.5f+Math.round(y2-0.5f);

			Rectangle2D.Float box = new Rectangle2D.Float(x1,y1,x2-x1,y2-y1);

			// Integer rectangle used for mouse hit-testing, stored in a map
			// for later lookup when hovering.
			x1 = (float) Math.ceil(x1+0.5f);
			x2 = (float) Math.ceil(x2+0.5f);
			y1 = (float) Math.floor(y1-0.5f);
			y2 = (float) Math.floor(y2-0.5f);
			Rectangle hit = new Rectangle((int)x1, (int)y1, (int)(x2-x1), (int)(y2-y1));
			blockBounds.put(f, hit);

			// Fill with solid colour.
			Color bg = owner.theme.getBackground();
			g.setColor(bg);
			g.fill(box);

			// Paint the block name centred in the box.
			Point trans = new Point((int)hit.getCenterX(), (int)hit.getCenterY());
			TextFlowLayout layout = new TextFlowLayout(hit, trans, true, 2, true, FontSettings.getScaledFont(0.5f), true, true);
			Color pale = ColorUtil.interpolate(Color.BLACK, bg, 0.3f);
			java.awt.Paint prefix = null;
			layout.layoutText(b.name).paint(g, pale, prefix);

			// Draw the outline.
			float lw = getViewTransform().forwardScaleX(0.7f);
			g.setStroke(new BasicStroke(Math.max(0.35f,lw)));
			g.setColor(Color.BLACK);
			g.draw(box);
		}
	}

	/**
	 * Calculates the screen rectangle of a block when drawn.
	 */
	private Rectangle2D.Float scaledBounds (BlockBase b) {
		Rectangle r = blockRectangle(b);
		return getViewTransform().forwardBounds(r);
	}

	/**
	 * Fetches the bounds of a block, logical coordinates.
	 */
	private Rectangle blockRectangle (BlockBase b) {
		int blockWidth = 140;
		int blockHeight = 40;
		return new Rectangle((int)b.x, (int)b.y, blockWidth, blockHeight);
	}

	//
	// MouseMotionListener
	//

	@Override public void mouseDragged (MouseEvent e) {
	}

	/**
	 * Shows the tooltip of the block under the mouse, if any.
	 */
	@Override public void mouseMoved (MouseEvent e) {
		for (DatasetValue b : blockBounds.keySet()) {
			Rectangle r = blockBounds.get(b);
			if (r.contains(e.getX(), e.getY())) {
				setToolTipText(DatasetRowPanel.buildTooltip(b));
				return;
			}
		}

		// Not over any block.
		setToolTipText(null);
	}
}
