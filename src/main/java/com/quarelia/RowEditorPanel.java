package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A panel that edits a list of rows, one row editor (e.g. a {@link LabelledEditor}) for each
 * item, with a row of buttons under them. The rows are held in {@link #table} from the start,
 * so a subclass can fill it before the panel is shown; the rows' editors take the panel's text
 * size and gaps ({@link #listKind}, {@link #overlay} and {@link #hasRemoteFile}).
 *
 * @param <T> the kind of row
 */
public abstract class RowEditorPanel<T extends ButtonBarPanel> extends BasePanel implements Callback4 {

	/** The rows of the panel. */
	protected final ItemList<T> table = new RowList();

	/** The text size that the rows' editors take. */
	protected float listKind = textSize;

	/** The horizontal gap that the rows' editors take. */
	protected int overlay = gap;

	/** Whether the buttons of the panel exist yet ({@link #buildUi()} has run). */
	private boolean built;

	public RowEditorPanel(PanelContext context) {
		super(context);
		this.table.setOpaque(false);
		this.table.setRowSelectable(false);
		this.table.setAutoResize(true);
	}

	/**
	 * Shows the panel over {@code parent}: its dialogs belong to that component.
	 */
	public void attach(Component parent) {
		setParentComponent(parent);
	}

	@Override
	public void setLayout(float scale, int gap, int verticalGap) {
		super.setLayout(scale, gap, verticalGap);
		this.listKind = scale;
		this.overlay = gap;
	}

	@Override
	protected void buildUi() throws Exception {
		setLayout(new BorderLayout());
		add(this.table, BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout2());
		bottomPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
		bottomPanel.setOpaque(false);
		List<? extends JButton> buttons = getExtraButtons();
		if (buttons != null) {
			for (JButton button : buttons) {
				bottomPanel.add(button);
			}
		}
		bottomPanel.add(Box.createGlue());
		add(bottomPanel, BorderLayout.SOUTH);
		this.built = true;
		refreshState();
	}

	/**
	 * The buttons shown under the rows; none by default.
	 */
	protected List<? extends JButton> getExtraButtons() {
		return null;
	}

	@Override
	protected ActionButton createButton(String label) {
		return new ActionButton(label);
	}

	@Override
	public Dimension getPreferredSize() {
		Dimension size = super.getPreferredSize();
		size.width = Math.max(300, size.width);
		size.height = Math.max(300, size.height);
		return size;
	}

	/**
	 * Adds a row to the panel.
	 *
	 * @param item the row
	 * @param afterItem the row to add it after; null: at the end
	 * @param expanded whether the row is shown expanded
	 * @param reset whether the row's content is reset once it is added
	 */
	protected void buildNode(T item, T afterItem, boolean expanded, boolean reset) {
		if (afterItem != null) {
			this.table.addAfter(item, afterItem, expanded);
		} else {
			this.table.add(item, expanded);
		}
		if (reset) {
			item.reset();
		}
	}

	/**
	 * The row editor for a new item.
	 */
	protected abstract T buildNode(QueryItem item);

	/**
	 * A name, made from {@code candidate}, that no row of the panel uses yet.
	 */
	public abstract String toKey(String candidate);

	/**
	 * The rows changed: brings the panel's buttons up to date with them, once the buttons exist.
	 */
	protected void setRolloverState() {
		if (this.built) {
			scheduleRefresh();
		}
	}

	/** The list of rows: a change of its rows updates the panel's buttons. */
	private class RowList extends ItemList<T> {

		@Override
		protected void onChanged() {
			super.onChanged();
			setRolloverState();
		}
	}
}
