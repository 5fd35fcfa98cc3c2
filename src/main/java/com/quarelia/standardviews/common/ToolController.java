package com.quarelia.standardviews.common;

import com.quarelia.ComponentHighlighter2;
import com.quarelia.ComponentUtils;
import com.quarelia.SafePopupMenu;
import com.quarelia.WindowPositioner;

import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputListener;

/**
 * MouseListener to handle the switching and activation of {@link ItemModel}s.
 */
public class ToolController implements MouseInputListener, MouseWheelListener, ComponentListener {

	private final BaseTool view;
	private final ArrayList<ItemModel> tools = new ArrayList<ItemModel>();
	private ItemModel activeTool;
	private ItemModel defaultTool = null;

	private boolean enabled = true;

	private final KeyListener keyListener = new KeyListener() {

		public void keyPressed(KeyEvent e) {
			view.setModifier(e.isControlDown());
		}

		public void keyReleased(KeyEvent e) {
			view.setModifier(e.isControlDown());
		}

		public void keyTyped(KeyEvent e) {

		}
	};

	private static final String[] labels;

	static {
		String[] decoded = new String[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int segmentLength = '\r';
		int position = -1;
		// each further segment is preceded by a character holding its length
		if (data.length() != 0) while (true) {
			position++;
			decoded[count++] = decode(data.substring(position, position + segmentLength));
			if ((position += segmentLength) < dataLength) {
				segmentLength = data.charAt(position);
			} else {
				break;
			}
		}
		labels = decoded;
	}

	/**
	 * Reverses the XOR encoding of one stored string segment.
	 */
	private static String decode(String segment) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 18;
				break;
			case 1:
				mask = 85;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 107;
				break;
			case 4:
				mask = 114;
				break;
			case 5:
				mask = 11;
				break;
			default:
				mask = 90;
				break;
			}
			chars[index] = (char) (chars[index] ^ (34 ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Create a new ToolController for the given {@link BaseTool}.
	 * 
	 * @param view
	 *            the {@link BaseTool} being displayed
	 */
	public ToolController(BaseTool view) {
		this.view = view;
	}

	/**
	 * Attaches this ToolController to take care of mouse interaction for the view, if the view allows it.
	 */

	public void addListeners() {
		if (!view.canAttach()) {
			return;
		}
		ComponentUtils.addMouseListener(view, this);
		ComponentUtils.addMouseMotionListener(view, this);
		ComponentUtils.addMouseWheelListener(view, this);
		view.addComponentListener(this);
	}

	/**
	 * Detaches this controller's listeners from the view.
	 */

	public void removeListeners() {
		ComponentUtils.removeMouseListener(view, this);
		ComponentUtils.removeMouseMotionListener(view, this);
		ComponentUtils.removeMouseWheelListener(view, this);
		view.removeComponentListener(this);
	}

	public void componentHidden(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
		updateActiveTool(false);
	}

	public void componentMoved(ComponentEvent e) {
		updateActiveTool(false);
	}

	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Selects the given {@link ItemModel}. If an item is selected then it is activated.
	 * 
	 * @param tool
	 *            the {@link ItemModel} to select
	 */
	public void selectTool(ItemModel tool) {
		setActiveTool(tool, true);
	}

	/**
	 * If the given {@link ItemModel} is available, makes it the default tool and re-applies the tools.
	 * 
	 * @param tool
	 *            the {@link ItemModel} to select
	 * @return true if the given {@link ItemModel} is available, false otherwise
	 */
	public boolean setActiveTool(ItemModel tool, boolean mouseDriven) {
		if (tools.contains(tool) && tool.isAvailable()) {
			defaultTool = tool;
			tool = getActiveTool();
			if (mouseDriven) {
				tool = null;
			}
			if (tool == null || !(tools.contains(tool) && tool.isAvailable())) {
				applyTool(tool, false);
			}
			return true;
		} else
			return false;
	}

	/**
	 * Finds the {@link ItemModel} for the given identifier.
	 * 
	 * @param identifier
	 *            of the {@link ItemModel} to find
	 * @return the {@link ItemModel} with the given identifier {@code null} if none found
	 */
	public ItemModel findTool(String identifier) {
		boolean sticky = ItemModel.isSticky();
		if (identifier == null)
			return null;
		for (ItemModel tool : tools) {
			if (tool.isAvailable()) {
				if (tool.descriptor.value.equals(identifier)) {
					return tool;
				} else if (sticky) {
					break;
				}
			}
		}
		return null;
	}

	/**
	 * Processes the given {@link ItemModel} and sets it to the active tool.
	 * 
	 * @param tool
	 *            the {@link ItemModel} to process
	 */
	public void activateTool(ItemModel tool) {
		endDrag(new Point(0, 0));
		boolean locked = ItemModel.isLocked();
		view.setToolTipText(null);
		ItemModel selected = getActiveTool();
		if (tool == selected) {
			tool.reset();
			if (locked)
				return;
		}
		if (tool.canActivate()) {
			if (selected != null)
				selected.deactivate();
			applyTool(tool, true);
		}
	}

	/**
	 * Re-applies the active tool.
	 * 
	 * @param fromMouse
	 *            whether the change was caused by the mouse
	 */
	public void updateActiveTool(boolean fromMouse) {
		applyTool(getActiveTool(), fromMouse);
	}

	private void applyTool(ItemModel selectedTool, boolean fromMouse) {
		boolean stickyTool = ItemModel.isLocked();
		for (ItemModel tool : tools) {
			if (!tool.isAvailable() && selectedTool == tool) {
				selectedTool = null;
			}
			if (!stickyTool) {
				break;
			}
		}
		if (selectedTool != null && selectedTool.isHidden()) {
			selectedTool = null;
		}
		if (selectedTool == null) {
			selectedTool = defaultTool;
		}
		assignTool(selectedTool, fromMouse);
		if (view.getStatusBar() != null)
			view.getStatusBar().refresh();
	}

	private void assignTool(ItemModel selectedTool, boolean fromMouse) {
		if (activeTool == selectedTool) {
			return;
		}
		activeTool = selectedTool;
		if (activeTool != null)
			activeTool.activate();
		if (activeTool != null)
			view.notifyChanged(fromMouse);
	}

	/**
	 * Returns the current active tool.
	 * 
	 * @return the active tool
	 */
	public ItemModel getActiveTool() {
		return activeTool;
	}

	/** Turns a tool on (it becomes the view's default tool) or off (where it is active, it stops). */
	public void setToolEnabled(ItemModel tool, boolean enabled) {
		if (enabled) {
			setActiveTool(tool, false);
		} else if (getActiveTool() == tool) {
			tool.deactivate();
		}
	}

	/** The selection of the tools (the one in use, {@link #getCurrentItem()}): the controller itself. */
	public ToolController getSelection() {
		return this;
	}

	/** The tool in use, as a view's navigator reads it: {@link #getActiveTool()}. */
	public ItemModel getCurrentItem() {
		return getActiveTool();
	}

	/**
	 * Adds a tool to the view
	 * 
	 * @param tool
	 *            The {@link ItemModel} to add
	 */
	public void addTool(ItemModel tool) {
		if (defaultTool == null) {
			defaultTool = tool;
		}
		tools.add(tool);
	}

	/**
	 * returns the {@link Iterator} for the {@link ItemModel}s added to the View
	 */
	public Iterator<ItemModel> toolIterator() {
		return tools.iterator();
	}

	/**
	 * Paints the view's highlight and the active {@link ItemModel} onto a {@link Graphics2D}
	 * 
	 * @param g
	 *            the {@link Graphics2D} to draw onto
	 */
	public void paint(Graphics2D g) {
		ComponentHighlighter2.INSTANCE.paintFaded(view, g);
		if (getActiveTool() != null)
			getActiveTool().paint(g);
		if (getActiveTool() != null && dragging) {
			getActiveTool().paint((Graphics) g);
		}
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		if (enabled != this.enabled) {
			this.enabled = enabled;
			view.refreshLayout();
		}
	}

	private void addKeyListeners() {
		Window window = WindowPositioner.getWindowOf(view);
		if (window != null) {
			window.removeKeyListener(keyListener);
			window.addKeyListener(keyListener);
		}
		view.removeKeyListener(keyListener);
		view.addKeyListener(keyListener);
	}

	private void removeKeyListeners() {
		Window window = WindowPositioner.getWindowOf(view);
		if (window != null)
			window.removeKeyListener(keyListener);
		view.removeKeyListener(keyListener);
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		boolean sticky = ItemModel.isSticky();
		view.setModifier(e.isControlDown());
		endDrag(e.getPoint());

		if (getActiveTool() == null) {
			return;
		}
		if (e.isPopupTrigger()) {
			if (e.getClickCount() != 1) {
				return;
			}
			final JPopupMenu menu = new SafePopupMenu();
			if (view.popupListener != null) {
				view.popupListener.onPopup(menu, e);
			}
			ItemModel tool = getActiveTool();
			tool.populateMenu(menu, e);
			if (menu.getComponentCount() > 0) {
				menu.show(view, e.getX(), e.getY());
			}
			if (!sticky) {
				return;
			}
		}
		getActiveTool().handleClick(e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		cancelDrag(e.getPoint());
		view.setModifier(e.isControlDown());
		dragStart = e.getPoint();
		if (getActiveTool() != null) {
			getActiveTool().mousePressed(e, dragStart);
		}
		updateCursor(dragStart);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		view.setMouseEvent(e);
		removeKeyListeners();
		view.setPressed(false);
		view.setModifier(e.isControlDown());
		if (getActiveTool() == null) {
			return;
		}
		if (!dragging) {
			return;
		}
		getActiveTool().endDrag(e, e.getPoint());
		dragging = false;
		updateCursor(e.getPoint());
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		view.setMouseEvent(e);
		view.setModifier(e.isControlDown());
		if (!dragging) {
			updateCursor(e.getPoint());
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		view.setMouseEvent((MouseEvent) null);
		view.setModifier(e.isControlDown());
		if (!dragging) {
			updateCursor(new Point(Integer.MAX_VALUE, Integer.MAX_VALUE));
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		addKeyListeners();
		view.setModifier(e.isControlDown());
		if (getActiveTool() == null) {
			return;
		}
		if (!dragging) {
			if (dragStart == null) {
				return;
			}
			dragging = getActiveTool().startDrag(e, dragStart);
			view.setHoldTime(4000);
			dragStart = null;
		}
		if (dragging) {
			Cursor cursor = getActiveTool().getDragCursor(e, e.getPoint());
			if (cursor == null) {
				cursor = Cursor.getDefaultCursor();
			}
			view.setCursor(cursor);
		}
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		view.setMouseEvent(e);
		view.setModifier(e.isControlDown());
		if (!dragging) {
			if (getActiveTool() != null) {
				getActiveTool().mouseMoved(e);
			}
			updateCursor(e.getPoint());
		}
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		float zoomFactor = 1 - 0.1f * e.getUnitsToScroll();
		view.zoom(zoomFactor, new Point(view.getWidth() / 2, view.getHeight() / 2));
	}

	private boolean dragging = false;
	private Point dragStart = null;

	private void updateCursor(Point pos) {
		if (getActiveTool() == null) {
			return;
		}
		Cursor cursor = getActiveTool().getCursor(pos);
		if (cursor == null) {
			cursor = Cursor.getDefaultCursor();
		}
		view.setCursor(cursor);
	}

	private void endDrag(Point pos) {
		if (getActiveTool() == null) {
			return;
		}
		if (!dragging) {
			return;
		}
		getActiveTool().endDrag(pos);
		dragging = false;
	}

	public boolean isDragging() {
		return dragging;
	}

	private void cancelDrag(Point pos) {
		if (!dragging) {
			return;
		}
		getActiveTool().endDrag(pos);
		dragging = false;
	}

	@Override
	public String toString() {
		ArrayList<ItemModel> arrayList = tools;
		ItemModel active = getActiveTool();
		ItemModel tool = defaultTool;
		return labels[0] + arrayList + labels[2] + active + labels[1] + tool;
	}

}
