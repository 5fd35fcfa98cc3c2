package com.quarelia.standardviews;

import com.quarelia.DataTable2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayDeque;
import java.util.Deque;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The whole value range of a diagram view as {@link PointEditDialog} shows it: a panel of the dialog's size in which
 * the view's two end points are drawn, the end points being edited (the copy that the colour target given to the grid
 * holds as its value), the changes made to them and the button that takes the last one back.
 */
public class OverallValueGrid {

	/** The dialog that lays the grid out. */
	public PointEditDialog layout;

	/** What the grid shows: the view's table at the grid's size. */
	public final Source dataSource;

	/** The end points being edited, with the changes made to them. */
	public final EndpointEdits endpoints;

	private final ViewContext2 context;
	private final DataTable2 table;
	private final JComponent bottomPanel = new GridPanel();
	private final ActionButtons actionButtons = new ActionButtons();

	public OverallValueGrid(ViewContext2 context, DataTable2 table, Dimension size, ColorTarget target) {
		this.context = context;
		this.table = table;
		this.dataSource = new Source(new Catalog(size.width, size.height));
		this.endpoints = new EndpointEdits((Endpoints) target.value);
		this.bottomPanel.setPreferredSize(size);
	}

	/** The table of the view whose end points the grid shows. */
	public DataTable2 getContext() {
		return table;
	}

	public ViewSettings getViewSettings() {
		return new ViewSettings(context.labelText != null);
	}

	/** The panel that draws the end points. */
	public JComponent getBottomPanel() {
		return bottomPanel;
	}

	public ActionButtons getActionButtons() {
		return actionButtons;
	}

	/** A copy of the end points as they are now. */
	public Endpoints createEndpoints() {
		return endpoints.value.copy();
	}

	/** Moves end point 1 or 2 to the point, as a change that can be taken back. */
	public void moveEndpoint(int pointIndex, Point2D.Float point) {
		endpoints.register(createEndpoints());
		if (pointIndex == 1) {
			endpoints.value.movePoint1(point);
		} else {
			endpoints.value.movePoint2(point);
		}
		repaintView();
	}

	/** Shows the end points as they are now. */
	public void repaintView() {
		actionButtons.updateButtons();
		bottomPanel.repaint();
	}

	/** What the grid shows. */
	public static final class Source {
		/** The grid's size: its columns (width) and rows (height). */
		public final Catalog catalog;

		Source(Catalog catalog) {
			this.catalog = catalog;
		}
	}

	/** The size of the grid. */
	public static final class Catalog {
		private final int columns;
		private final int rows;

		Catalog(int columns, int rows) {
			this.columns = columns;
			this.rows = rows;
		}

		public int getColumns() {
			return columns;
		}

		public int getRows() {
			return rows;
		}
	}

	/** How the view is laid out in the grid. */
	public static final class ViewSettings {
		private final boolean depth;

		ViewSettings(boolean depth) {
			this.depth = depth;
		}

		/** Whether the view's header (its label text) takes its place in the layout. */
		public boolean getDepth() {
			return depth;
		}
	}

	/** The end points being edited, as they were when the grid was made, and the changes made to them. */
	public static final class EndpointEdits {
		final Endpoints value;
		private final Endpoints origin;
		private final Deque<Endpoints> changes = new ArrayDeque<>();

		EndpointEdits(Endpoints value) {
			this.value = value;
			this.origin = value.copy();
		}

		/** Records the end points as they were before a change, so that the change can be taken back. */
		public void register(Endpoints before) {
			changes.push(before);
		}

		public void setEndpoints(Point2D.Float start, Point2D.Float end) {
			value.movePoint1(start);
			value.movePoint2(end);
		}

		public Point2D.Float getStart() {
			return value.getPoint1();
		}

		public Point2D.Float getEnd() {
			return value.getPoint2();
		}

		public Point2D.Float getStartOrigin() {
			return origin.getPoint1();
		}

		public Point2D.Float getEndOrigin() {
			return origin.getPoint2();
		}

		boolean hasChanges() {
			return !changes.isEmpty();
		}

		void undo() {
			final Endpoints before = changes.pop();
			setEndpoints(before.getPoint1(), before.getPoint2());
		}
	}

	/** The grid's buttons: the one that takes the last change of the end points back. */
	public final class ActionButtons extends JPanel implements ActionListener {
		private final JButton undoButton = new JButton("Undo");

		ActionButtons() {
			super(new FlowLayout(FlowLayout.RIGHT, 0, 0));
			setOpaque(false);
			undoButton.addActionListener(this);
			add(undoButton);
		}

		public void updateButtons() {
			undoButton.setEnabled(endpoints.hasChanges());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			endpoints.undo();
			repaintView();
		}
	}

	/** Draws the line between the end points, fitted to the panel, with the points marked 1 and 2. */
	private final class GridPanel extends JComponent {
		@Override
		protected void paintComponent(Graphics g) {
			final Graphics2D g2 = (Graphics2D) g.create();
			g2.setColor(Color.white);
			g2.fillRect(0, 0, getWidth(), getHeight());
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			final Point2D.Float a = endpoints.getStart();
			final Point2D.Float b = endpoints.getEnd();
			final float minX = Math.min(a.x, b.x);
			final float minY = Math.min(a.y, b.y);
			final float spanX = Math.max(Math.abs(b.x - a.x), 1e-6f);
			final float spanY = Math.max(Math.abs(b.y - a.y), 1e-6f);
			final int margin = 20;
			final float scaleX = (getWidth() - 2 * margin) / spanX;
			final float scaleY = (getHeight() - 2 * margin) / spanY;
			final int ax = margin + Math.round((a.x - minX) * scaleX);
			final int ay = getHeight() - margin - Math.round((a.y - minY) * scaleY);
			final int bx = margin + Math.round((b.x - minX) * scaleX);
			final int by = getHeight() - margin - Math.round((b.y - minY) * scaleY);
			g2.setColor(Color.DARK_GRAY);
			g2.setStroke(new BasicStroke(2f));
			g2.drawLine(ax, ay, bx, by);
			g2.fillOval(ax - 4, ay - 4, 8, 8);
			g2.fillOval(bx - 4, by - 4, 8, 8);
			g2.drawString("1", ax + 6, ay - 6);
			g2.drawString("2", bx + 6, by - 6);
			g2.dispose();
		}
	}
}
