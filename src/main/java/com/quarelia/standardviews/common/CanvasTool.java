/*
 * Base mouse tool for a shape canvas. It resolves the point under the mouse first to a shape from
 * the ShapeUnion panel and, failing that, to a node from the panel's owner, then routes hover,
 * click, drag and popup-menu events to match. Hovering updates the owner's tooltip, hovered node
 * and selected node. A click hands a shape to the panel or a node to the owner; when neither is
 * hit and handleExtraClick declines, it disposes the current selection. The popup menu is built
 * from the node, shape, live-row and loaded-item counts, and its labels come from a static string
 * table filled once in the static initializer.
 */
package com.quarelia.standardviews.common;

import com.quarelia.Cursors;
import com.quarelia.DataTable2;
import com.quarelia.TextButton;
import com.quarelia.util.Messages;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public abstract class CanvasTool extends ItemModel {

	/**
	 * Takes the view from shapes.owner, so the tool's view and the panel's owner are the same
	 * object.
	 */
	public CanvasTool(ShapeUnion shapes, NamedValue2 namedValue, String resource, Cursor defaultCursor) {
		this(shapes.owner, shapes, namedValue, resource, defaultCursor);
	}

	public CanvasTool(BaseTool view, ShapeUnion shapes, NamedValue2 namedValue, String resource, Cursor defaultCursor) {
		super(view, namedValue, resource);
		this.panel = shapes;
		this.defaultCursor = defaultCursor;
	}

	protected final ShapeUnion panel;

	protected final Cursor defaultCursor;

	@Override
	public Cursor getCursor() {
		return this.defaultCursor;
	}

	/**
	 * Returned while the mouse is over a shape; over a node the hand cursor is used, and over
	 * empty space defaultCursor.
	 */
	private final Cursor hoverCursor = Cursors.getDefaultCursor();

	@Override
	public boolean isEnabledForMouse() {
		// Requires loaded data and a selected item; the click and menu code below reads
		// getSelectedItem() directly.
		return this.panel.owner.isDataLoaded() && this.panel.owner.getSelectedItem() != null;
	}

	@Override
	public boolean isActive() {
		return this.panel.owner.isDataLoaded() && this.panel.owner.getSelectedItem() != null;
	}

	/**
	 * Subclasses may return false, so a hovered node is still shown as hovered but the selected
	 * node is set to null.
	 */
	public boolean isLookupEnabled() {
		return true;
	}

	public Shape shapeAt(Point p) {
		return this.panel.findShapeAt(p);
	}

	public AbstractGraphRenderer itemAt(Point p) {
		return this.panel.owner.getNodeAt((Point2D) p);
	}

	@Override
	public Cursor getHoverCursor(Point p) {
		// l is the node under the mouse and is looked up only when no shape is hit; l1 copies it
		// only when lookup is enabled. Example: over a shape both stay null, so the tooltip,
		// hovered node and selected node are all cleared and hoverCursor is returned.
		AbstractGraphRenderer l = null;
		AbstractGraphRenderer l1 = null;
		Shape s = shapeAt(p);
		if (s == null) {
			l = itemAt(p);
			if (isLookupEnabled()) {
				l1 = l;
			}
		}
		String lab = null;
		if (l != null) {
			lab = this.panel.owner.getNodeLabel(l);
		}
		this.panel.owner.setToolTipText(lab);
		this.panel.owner.setHoveredNode(l);
		this.panel.owner.setSelectedNode(l1);
		if (s != null) {
			return this.hoverCursor;
		} else if (l != null) {
			return Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		}
		return this.defaultCursor;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Double and other multi-clicks are ignored.
		if (e.getClickCount() != 1) {
			return;
		}
		Point p = e.getPoint();
		view.requestFocus();
		Shape s = shapeAt(p);
		if (s != null) {
			this.panel.handleShape(s);
		} else {
			AbstractGraphRenderer l = itemAt(p);
			if (l != null) {
				this.panel.owner.handleNodeClick(l, e);
			} else if (!handleExtraClick(e)) {
				this.panel.owner.getSelectedItem().getContext().getSelection().dispose();
			}
		}
	}

	protected boolean handleExtraClick(MouseEvent e) {
		return false;
	}

	@Override
	public Cursor getCursorAt(MouseEvent e, Point p) {
		return this.defaultCursor;
	}

	@Override
	public void mouseMoved(Point p) {
		// findShape returns null here, so moving the mouse has no effect until a subclass
		// overrides findShape.
		findShape(p);
	}

	@Override
	public boolean mousePressed(MouseEvent e, Point p) {
		view.requestFocus();
		return true;
	}

	@Override
	public Cursor mouseDragged(MouseEvent e, Point pt) {
		Shape s = findShape(pt);
		if (s == null) {
			return this.defaultCursor;
		}
		// With group mode 0, dragging leaves the selection unchanged; any other mode adds the
		// shape's shapeMap index to the panel selection.
		final int gm = this.panel.owner.getSelectedItem().getGroupMode();
		if (gm == 0) {
			return this.defaultCursor;
		}
		int i = this.panel.owner.shapeMap.getItemIndex(s);
		this.panel.addToSelection(i);
		return this.defaultCursor;
	}

	/**
	 * Returns null here, which turns off both move handling and drag-selection until a subclass
	 * overrides it.
	 */
	public Shape findShape(Point p) {
		return null;
	}

	/** Starts following the mouse from the point of a drag: the canvas shows the tool's cursor while it drags. */
	protected void trackMouse(MouseEvent e, Point p) {
		canvas.setCursor(getCursor());
	}

	@Override
	public boolean populateMenu(JPopupMenu menu, MouseEvent e) {
		final String statusText = getStatusText();

		// Node entries are added only when the panel has no shape selected.
		int n = this.panel.getSelectionCount();
		if (n == 0) {
			AbstractGraphRenderer l = this.panel.owner.getNodeAt((Point2D) e.getPoint());
			if (l != null) {
				this.panel.owner.addNodeMenu(menu, l);
			}
		}

		final Point p = e.getPoint();

		final int countloaded = this.panel.owner.getSelectedItem().getChildCount();
		int countalive = 0;

		final Shape s = this.panel.findShapeAt(p);

		final DataTable2 table = this.panel.owner.getSelectedItem().getContext().getView().table;
		// Live rows are counted only when the selected item has loaded children and the owner
		// shows all; otherwise countalive stays 0, and neither the bold row entry nor the live-row
		// entry is added.
		if (countloaded > 0 && this.panel.owner.isShowAll()) {
			countalive = table.getLiveCount();
		}

		int selcount = 0;
		int[] selrows = null;
		if (countalive > 0) {
			if (s != null) {
				// The rows behind the clicked shape become the targets of the bold entry; a null
				// status text discards them, so that entry is not shown.
				selrows = this.panel.owner.getIndices(s, this.panel.owner.layout.minX).getRowIndices(table);
				selcount = selrows.length;
				if (statusText == null) {
					com.quarelia.bean.ArgumentHandler.handle(new String[5]);
					selcount = 0;
					selrows = null;
				}
			}
		}

		// A separator is added only after existing entries, so the menu never starts with one.
		if (menu.getComponentCount() > 0) {
			menu.addSeparator();
		}

		if (selcount > 0) {
			final TextButton ns = new TextButton(selcount == 1 ? Messages.get(strings[5]) : Messages.format(strings[3], selcount));
			ns.setFont(ns.getFont().deriveFont(Font.BOLD));
			ns.addActionListener(new TargetActionListener(this, table, selrows));
			menu.add(ns);
		}

		if (s != null) {
			final JMenuItem omc = new TextButton(Messages.get(strings[4]));
			omc.addActionListener(new ShapeActionListener(this, s));
			menu.add(omc);
		}
		if (menu.getComponentCount() > 0) {
			menu.addSeparator();
		}

		// Remember how many entries the menu has so far.
		final int n1 = menu.getComponentCount();

		// Example: 10 live rows with 3 under the shape give a bold entry for 3 and an entry for
		// all 10; with 3 of 3, only the bold entry appears.
		if (countalive > selcount) {
			// The singular text is used only when the count is 1 and the status text is not null;
			// otherwise the count is formatted in.
			final JMenuItem it2 = new TextButton(countalive == 1 && statusText != null ?
					Messages.get(strings[6]) : Messages.format(strings[0], countalive)
			);
			it2.addActionListener(new ApplySelectionAction(this, table));
			menu.add(it2);
		}

		// Example: 12 loaded children with 10 live add this entry for 12; when all loaded children
		// are live, it is left out.
		if (countloaded > countalive) {
			final JMenuItem aa = new TextButton(countloaded == 1 && statusText != null ?
					Messages.get(strings[8]) : Messages.format(strings[2], countloaded)
			);
			aa.addActionListener(new ActionHandler(this));
			menu.add(aa);
		}

		// Without a model factory, the toggle entry is left out.
		if (this.panel.owner.getModelFactory() == null) {
			return true;
		}

		// Shown when several shapes are selected or no shape is under the mouse; the text is
		// strings[1] for exactly one selected shape, and strings[7] otherwise.
		if (n > 1 || s == null) {

			if (menu.getComponentCount() > n1) {
				menu.addSeparator();
			}

			final JMenuItem mie1 = new TextButton(n == 1 ?
					Messages.get(strings[1]) : Messages.get(strings[7])
			);
			mie1.addActionListener(new ToggleActionListener(this));
			menu.add(mie1);
		}

		return true;
	}

	/**
	 * Shared by every CanvasTool; whether it is null decides the singular labels and whether shape
	 * rows are targeted.
	 */
	private static String statusText;
	private static final String[] strings;

	// Decodes the packed string table
	static {
		String[] decoded = new String[9];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		setStatusText("");
		int chunkLength = 40;
		int pos = -1;
		int key = 13;
		boolean secondPart = false;
		if (packed.length() != 0) while (true) {
			char[] chars = packed.substring(++pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 105;
					break;
				case 2:
					mask = 105;
					break;
				case 3:
					mask = 44;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 1;
					break;
				default:
					mask = 5;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			// Continue with the second packed string
			packed = "";
			packedLength = packed.length();
			chunkLength = 19;
			pos = -1;
			key = 95;
			secondPart = true;
		}
		strings = decoded;
	}

	public static void setStatusText(String string) {
		statusText = string;
	}

	public static String getStatusText() {
		return statusText;
	}
}
