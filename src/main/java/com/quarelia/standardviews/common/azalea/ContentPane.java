package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractCachedBitSet;
import com.quarelia.DataTable2;
import com.quarelia.util.ColorUtil;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

/**
 * The main area of a view: paints the view's rendered chart, and keeps the hit that was rendered, the element under
 * the mouse, the current selection and the size it was laid out for.
 */
public class ContentPane extends VisibilityHost {

	private DataTable2 table;
	private ChartHit hit;
	private ChartHit hover;
	private AbstractCachedBitSet tree;
	private boolean pending;
	private boolean painted;
	private long timestamp;
	private Boolean lineWrap;
	private Boolean frozen;

	private final MouseInputAdapter mouseHandler = new MouseInputAdapter() {
		@Override
		public void mouseExited(MouseEvent e) {
			clearHover();
		}
	};

	public ContentPane(ContentOwner view) {
		super(view);
		setOpaque(false);
	}

	public MouseInputAdapter getMouseHandler() {
		return mouseHandler;
	}

	/** Shows the data of {@code table} (none when null); {@code force} repaints even when the table is the same. */
	public void update(DataTable2 table, boolean force) {
		if (table == this.table && !force)
			return;
		this.table = table;
		if (table == null) {
			hit = null;
			hover = null;
			tree = null;
		}
		pending = table != null;
		painted = false;
		timestamp = System.currentTimeMillis();
		repaint();
	}

	/** Shows this pane busy, without hover, until the chart being prepared for it is set. */
	public void prepare() {
		hover = null;
		pending = true;
		painted = false;
		timestamp = System.currentTimeMillis();
		repaint();
	}

	/** Repaints the current data. */
	public void update2() {
		update(table, true);
	}

	public void setHit(ChartHit hit) {
		this.hit = hit;
		pending = false;
		timestamp = System.currentTimeMillis();
		repaint();
	}

	public ChartHit getHit() {
		return hit;
	}

	public boolean hasResult() {
		return hit != null;
	}

	public void setHover(ChartHit hover) {
		if (this.hover != hover) {
			this.hover = hover;
			repaint();
		}
	}

	public ChartHit getHover() {
		return hover;
	}

	public void clearHover() {
		setHover(null);
	}

	public void setTree(AbstractCachedBitSet tree) {
		this.tree = tree;
		repaint();
	}

	/** The selection of this pane. */
	public AbstractCachedBitSet getTree() {
		return tree;
	}

	/** Paints the given area of the pane again (a layer that lays its items out bit by bit shows each step). */
	public void repaintArea(Rectangle area) {
		repaint(area);
	}

	public void clearSelection() {
		setTree(null);
	}

	public boolean isActive() {
		return table != null;
	}

	public boolean isPending() {
		return pending;
	}

	/** Whether the last update has been painted. */
	public boolean isReady() {
		return !pending && painted;
	}

	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public boolean isTipSuppressed() {
		return pending;
	}

	public boolean isSizeCurrent(boolean lineWrap, boolean frozen) {
		return Boolean.valueOf(lineWrap).equals(this.lineWrap) && Boolean.valueOf(frozen).equals(this.frozen);
	}

	public void applySize(boolean lineWrap, boolean frozen) {
		this.lineWrap = lineWrap;
		this.frozen = frozen;
		revalidate();
	}

	/** Whether the colour can't be told from the pane's background. */
	public boolean matchesBackground(Color color) {
		return color != null && ColorUtil.isNearlySame(getBackground(), color);
	}

	public Color getLineColor() {
		return view.getForegroundColour();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (hit != null) {
			Graphics2D g2 = (Graphics2D) g.create();
			try {
				Rectangle clip = g2.getClipBounds();
				if (clip == null)
					clip = new Rectangle(0, 0, getWidth(), getHeight());
				for (PaintPass pass : view.getDisplayLayers())
					hit.paint(pass, g2, clip, clip, null);
			} finally {
				g2.dispose();
			}
		}
		painted = true;
		if (!pending)
			timestamp = System.currentTimeMillis();
	}
}
