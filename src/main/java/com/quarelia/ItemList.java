package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * A panel of row components, one under the other, with a header above them.
 * The rows are usually collapsible panels ({@link ButtonBarPanel}) that have
 * this list as their owner: at most one of them is expanded at a time (the
 * last item), and a row's remove button takes it out of the list.
 * Subclasses hear of the changes through {@link #onItemAdded(JComponent)},
 * {@link #onItemRemoved(JComponent)} and {@link #onChanged()}.
 *
 * @param <T> the kind of row
 */
public class ItemList<T extends JComponent> extends PanelOwner implements ButtonBarPanelOwner {

	private final List<T> items = new ArrayList<T>();

	private final Map<T, RowClickListener> clickListeners = new HashMap<T, RowClickListener>();

	private final Set<T> selection = new LinkedHashSet<T>();

	private final RowsPanel rowsPanel = new RowsPanel();

	private final JPanel rowsHolder = new RowsHolder();

	private final JScrollPane scrollPane = new JScrollPane();

	private JComponent header = new JPanel(new BorderLayout());

	private T lastItem;

	private boolean editable = true;
	private boolean rowSelectable = true;
	private boolean multiSelect = false;
	private boolean showGrid = false;
	private boolean sortable = false;
	private boolean reorderable = true;
	private boolean filterable = true;
	private boolean autoResize = false;
	private boolean constrainSize = true;

	/**
	 * A list whose rows scroll when they don't fit.
	 */
	public ItemList() {
		this(true);
	}

	/**
	 * @param limitLengthIfNecessary
	 *            whether the list scrolls when its rows don't fit (else it is
	 *            always as long as all of its rows)
	 */
	public ItemList(boolean limitLengthIfNecessary) {
		super(new JPanel(new BorderLayout()));
		setOpaque(false);
		this.content.setOpaque(false);
		this.rowsPanel.setOpaque(false);
		this.rowsHolder.setOpaque(false);
		this.rowsHolder.add(this.rowsPanel, BorderLayout.NORTH);
		this.header.setOpaque(false);

		this.scrollPane.setViewportView(this.rowsHolder);
		this.scrollPane.setOpaque(false);
		this.scrollPane.getViewport().setOpaque(false);
		this.scrollPane.setBorder(null);
		this.scrollPane.setVerticalScrollBarPolicy(limitLengthIfNecessary ? JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED
				: JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		this.scrollPane.addComponentListener(new ScrollPaneVisibility());

		this.content.add(this.header, BorderLayout.NORTH);
		this.content.add(this.scrollPane, BorderLayout.CENTER);
	}

	/* ======== rows ======== */

	/**
	 * Adds a row at the end of the list.
	 *
	 * @param row
	 *            the row
	 * @param expanded
	 *            whether the row is shown expanded (the others are collapsed then)
	 */
	public void add(T row, boolean expanded) {
		insert(this.items.size(), row, expanded);
	}

	/**
	 * Adds a row right after another one, or at the end where that one is not in
	 * the list.
	 */
	public void addAfter(T row, T afterRow, boolean expanded) {
		int index = this.items.indexOf(afterRow);
		insert(index < 0 ? this.items.size() : index + 1, row, expanded);
	}

	private void insert(int index, T row, boolean expanded) {
		this.items.add(index, row);
		this.rowsPanel.add(row, index);
		RowClickListener listener = new RowClickListener(row);
		this.clickListeners.put(row, listener);
		row.addMouseListener(listener);
		if (row instanceof CollapsiblePanel) {
			((CollapsiblePanel) row).getPanelState().setTargetImmediately(expanded);
		}
		if (expanded) {
			expand(row);
		}
		onItemAdded(row);
		rowsChanged();
	}

	/**
	 * Takes a row out of the list.
	 *
	 * @return whether the row was in the list
	 */
	public boolean removeRow(T row) {
		if (!detach(row)) {
			return false;
		}
		onItemRemoved(row);
		rowsChanged();
		return true;
	}

	private boolean detach(T row) {
		if (!this.items.remove(row)) {
			return false;
		}
		this.rowsPanel.remove(row);
		RowClickListener listener = this.clickListeners.remove(row);
		if (listener != null) {
			row.removeMouseListener(listener);
		}
		this.selection.remove(row);
		return true;
	}

	/**
	 * Takes every row out of the list (the header stays).
	 */
	@Override
	public void removeAll() {
		if (this.items.isEmpty()) {
			return;
		}
		for (T row : new ArrayList<T>(this.items)) {
			detach(row);
			onItemRemoved(row);
		}
		rowsChanged();
	}

	/** The same as {@link #removeAll()}. */
	public void clearItems() {
		removeAll();
	}

	/** The same as {@link #removeAll()}. */
	public void removeAllRows() {
		removeAll();
	}

	/** The same as {@link #removeAll()}. */
	public void clearRows() {
		removeAll();
	}

	/**
	 * @return the rows, in the order shown
	 */
	public List<T> getItems() {
		return Collections.unmodifiableList(new ArrayList<T>(this.items));
	}

	/** The same as {@link #getItems()}. */
	public List<T> getRows() {
		return getItems();
	}

	/**
	 * @return the rows as the components the list lays out
	 */
	public List<JComponent> getWrappedComponents() {
		return new ArrayList<JComponent>(this.items);
	}

	/**
	 * @return the row that was expanded last and is still expanded, or null
	 */
	public T getLastItem() {
		return this.lastItem;
	}

	/**
	 * @return the selected row (the one selected first where several are), or
	 *         null where none is selected
	 */
	public T getSelection() {
		return this.selection.isEmpty() ? null : this.selection.iterator().next();
	}

	/**
	 * @return the positions of the selected rows among the rows, in the order
	 *         they are shown; empty where none is selected
	 */
	public List<Integer> getSelectedIndexes() {
		final List<Integer> indexes = new ArrayList<Integer>();
		final List<T> items = getItems();
		for (int i = 0; i < items.size(); i++) {
			if (this.selection.contains(items.get(i))) {
				indexes.add(i);
			}
		}
		return indexes;
	}

	public int getItemCount() {
		return this.items.size();
	}

	/** The name, made unique against the titles of the rows (a collapsible row shows its name as its title). */
	public String uniqueName(String name) {
		final List<String> titles = new ArrayList<String>();
		for (T row : this.items) {
			if (row instanceof ButtonBarPanel) {
				titles.add(((ButtonBarPanel) row).getTitle());
			}
		}
		return com.quarelia.util.TextUtil.uniqueName(name, titles);
	}

	/** The same as {@link #getItemCount()}. */
	public int count() {
		return getItemCount();
	}

	/** The same as {@link #getItemCount()}. */
	public int getCount() {
		return getItemCount();
	}

	/** The same as {@link #getItemCount()}. */
	public int getRowCount() {
		return getItemCount();
	}

	/**
	 * Lays out and paints the rows again.
	 */
	public void refresh() {
		this.rowsPanel.revalidate();
		revalidate();
		repaint();
	}

	/* ======== hooks ======== */

	/**
	 * Called when a row was added.
	 */
	protected void onItemAdded(T row) {
	}

	/**
	 * Called when a row was taken out of the list.
	 */
	protected void onItemRemoved(T row) {
		if (row == this.lastItem) {
			this.lastItem = null;
		}
	}

	/**
	 * Called after the rows of the list changed (added, removed, expanded).
	 */
	protected void onChanged() {
	}

	private void rowsChanged() {
		onChanged();
		layoutChanged();
	}

	private void layoutChanged() {
		this.rowsPanel.revalidate();
		if (this.autoResize) {
			for (Container c = this; c != null; c = c.getParent()) {
				c.invalidate();
			}
			Container root = getParent();
			while (root != null && root.getParent() != null && !(root instanceof JComponent && ((JComponent) root).isValidateRoot())) {
				root = root.getParent();
			}
			if (root != null) {
				root.validate();
			}
		} else {
			revalidate();
		}
		repaint();
	}

	/* ======== rows as panels of this owner ======== */

	private void expand(T row) {
		for (T other : this.items) {
			if (other != row && other instanceof CollapsiblePanel) {
				Animator2 state = ((CollapsiblePanel) other).getPanelState();
				if (state.isShown()) {
					state.animateTo(false);
				}
			}
		}
		this.lastItem = row;
	}

	@Override
	public boolean acceptPath(ButtonBarPanel panel, String text) {
		return true;
	}

	/** A row's remove button: takes the row out, where the list is editable. */
	@Override
	@SuppressWarnings("unchecked")
	public void panelAction(ButtonBarPanel panel) {
		if (this.editable && this.items.contains(panel)) {
			removeRow((T) panel);
		}
	}

	@Override
	public Object panelLaidOut(ButtonBarPanel panel) {
		layoutChanged();
		return panel;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Object panelToggled(ButtonBarPanel panel) {
		if (!this.items.contains(panel)) {
			return panel;
		}
		if (panel.getPanelState().isShown()) {
			expand((T) panel);
		} else if (panel == this.lastItem) {
			this.lastItem = null;
		}
		rowsChanged();
		return panel;
	}

	/* ======== header and view ======== */

	/**
	 * @return the header above the rows, or null where there is none
	 */
	public JComponent getHeader() {
		return this.header;
	}

	/** The same as {@link #getHeader()}. */
	public JComponent getHeaderComponent() {
		return getHeader();
	}

	/**
	 * Shows another header above the rows; null shows none.
	 */
	public void setColumnHeader(JComponent columnHeader) {
		if (this.header != null) {
			this.content.remove(this.header);
		}
		this.header = columnHeader;
		if (columnHeader != null) {
			this.content.add(columnHeader, BorderLayout.NORTH);
		}
		layoutChanged();
	}

	/**
	 * @return the scroll pane of the rows; while it is hidden the rows are shown
	 *         at their full length without it
	 */
	public JScrollPane getScrollPane() {
		return this.scrollPane;
	}

	/** The same as {@link #getScrollPane()}. */
	public JScrollPane getView() {
		return getScrollPane();
	}

	/* ======== flags ======== */

	/** Whether a row's remove button takes it out of the list. */
	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	/** Whether a click on a row selects it. */
	public void setRowSelectable(boolean rowSelectable) {
		this.rowSelectable = rowSelectable;
		if (!rowSelectable && !this.selection.isEmpty()) {
			this.selection.clear();
			this.rowsPanel.repaint();
		}
	}

	/** The same as {@link #setRowSelectable(boolean)}. */
	public void setSelectable(boolean selectable) {
		setRowSelectable(selectable);
	}

	/** The same as {@link #setRowSelectable(boolean)}. */
	public void setRowSelection(boolean rowSelection) {
		setRowSelectable(rowSelection);
	}

	/** Whether more than one row can be selected (with the control key). */
	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	/** Whether lines are drawn between the rows. */
	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
		this.rowsPanel.repaint();
	}

	/** Whether the user may sort the rows (kept for the subclasses; no caller sorts rows yet). */
	public void setSortable(boolean sortable) {
		this.sortable = sortable;
	}

	/** Whether the user may move the rows. */
	public void setReorderable(boolean reorderable) {
		this.reorderable = reorderable;
	}

	/** Whether the user may filter the rows. */
	public void setFilterable(boolean filterable) {
		this.filterable = filterable;
	}

	/**
	 * Whether the panels around the list are laid out again when its rows
	 * change in size (else only the list is).
	 */
	public void setAutoResize(boolean autoResize) {
		this.autoResize = autoResize;
	}

	/** The same as {@link #setAutoResize(boolean)}. */
	public void setAutoLayout(boolean autoLayout) {
		setAutoResize(autoLayout);
	}

	/** The same as {@link #setAutoResize(boolean)}. */
	public void setAutoHeight(boolean autoHeight) {
		setAutoResize(autoHeight);
	}

	/**
	 * Whether the rows are as wide as the list (else as wide as they want, and
	 * the list scrolls sideways).
	 */
	public void setConstrainSize(boolean constrainSize) {
		this.constrainSize = constrainSize;
		layoutChanged();
	}

	/* ======== parts ======== */

	/** Selects the rows clicked on. */
	private final class RowClickListener extends MouseAdapter {
		private final T row;

		RowClickListener(T row) {
			this.row = row;
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (!ItemList.this.rowSelectable) {
				return;
			}
			if (!(ItemList.this.multiSelect && e.isControlDown())) {
				ItemList.this.selection.clear();
			}
			if (!ItemList.this.selection.remove(this.row)) {
				ItemList.this.selection.add(this.row);
			}
			ItemList.this.rowsPanel.repaint();
		}
	}

	/** Shows the rows without the scroll pane while it is hidden. */
	private final class ScrollPaneVisibility extends ComponentAdapter {
		@Override
		public void componentHidden(ComponentEvent e) {
			ItemList.this.content.add(ItemList.this.rowsHolder, BorderLayout.CENTER);
			layoutChanged();
		}

		@Override
		public void componentShown(ComponentEvent e) {
			ItemList.this.scrollPane.setViewportView(ItemList.this.rowsHolder);
			ItemList.this.content.add(ItemList.this.scrollPane, BorderLayout.CENTER);
			layoutChanged();
		}
	}

	/** The rows, one under the other, the selected ones marked and the grid drawn. */
	private final class RowsPanel extends JPanel {
		RowsPanel() {
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		}

		@Override
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			if (ItemList.this.selection.isEmpty()) {
				return;
			}
			Color color = UIManager.getColor("List.selectionBackground");
			g.setColor(color == null ? new Color(0xB8CFE5) : color);
			for (T row : ItemList.this.selection) {
				Rectangle r = row.getBounds();
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		}

		@Override
		protected void paintChildren(Graphics g) {
			super.paintChildren(g);
			if (!ItemList.this.showGrid) {
				return;
			}
			g.setColor(Color.LIGHT_GRAY);
			for (int i = 0; i < ItemList.this.items.size() - 1; i++) {
				Rectangle r = ItemList.this.items.get(i).getBounds();
				g.drawLine(0, r.y + r.height - 1, getWidth(), r.y + r.height - 1);
			}
		}
	}

	/** Holds the rows at the top of the viewport, as wide as it where the size is constrained. */
	private final class RowsHolder extends JPanel implements Scrollable {
		RowsHolder() {
			super(new BorderLayout());
		}

		@Override
		public Dimension getPreferredScrollableViewportSize() {
			return getPreferredSize();
		}

		@Override
		public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
			return 16;
		}

		@Override
		public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
			return orientation == SwingConstants.VERTICAL ? visibleRect.height : visibleRect.width;
		}

		@Override
		public boolean getScrollableTracksViewportWidth() {
			return ItemList.this.constrainSize;
		}

		@Override
		public boolean getScrollableTracksViewportHeight() {
			Component parent = getParent();
			return parent != null && parent.getHeight() > getPreferredSize().height;
		}
	}
}
