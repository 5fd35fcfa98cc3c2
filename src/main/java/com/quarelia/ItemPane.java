/*
 * Keeps a column or row of ButtonBarPanel cards, each in its own white wrapper row from
 * WrapperPane, and acts as their owner. Insert methods route through insertAt, which creates the
 * wrapper, records the item on a deque read by getLastItem, optionally selects it and calls the
 * onChanged hook that subclasses override. updateVisibility watches whether any card's toggle is
 * on and, when that changes, pins or restores the scroll-bar policies of every enclosing
 * JScrollPane, saving the old ones as client properties under keys unique to this instance.
 * getPreferredSize counts only the tallest card body toward the height.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import com.quarelia.util.NameGenerator;
import com.quarelia.util.NameUtils;

public class ItemPane<T extends ButtonBarPanel> extends WrapperPane implements ButtonBarPanelOwner {

	/**
	 * insertAt pushes, so the most recent insertion sits at the head; this can differ from the
	 * visual order when items go in mid-list.
	 */
	private final java.util.ArrayDeque<T> items = new java.util.ArrayDeque<>();
	/**
	 * The last state seen by updateVisibility; policies are applied or restored only when it
	 * flips, so applies and restores alternate.
	 */
	private boolean anyVisible = false;
	/**
	 * Gives each pane its own client-property keys, so two panes inside the same scroll pane keep
	 * separate saved policies.
	 */
	private final long instanceId = instanceCounter++;
	private final String verticalPolicyKey;
	private final String horizontalPolicyKey;

	public ItemPane() {
		this(true);
	}

	public ItemPane(final boolean vertical) {
		super(vertical, vertical, false, false);
		// Each key joins the class name, the instance id and a suffix from encodedStrings;
		// vertical and horizontal use different suffixes.
		verticalPolicyKey = getClass().getName() + instanceId + encodedStrings[1];
		horizontalPolicyKey = getClass().getName() + instanceId + encodedStrings[2];
	}

	public int count() {
		// Builds the whole item list just to count it, so the cost grows with the number of rows.
		return getItems().size();
	}

	public final List<T> getItems() {
		final List<T> components = new ArrayList<T>();
		// A new list on each call, so changing it does not change the pane; the cast to T is
		// unchecked.
		for (final JComponent wrappedComponent : getWrappedComponents()) components.add((T) wrappedComponent);
		return components;
	}

	public T getLastItem() {
		// peek reads the deque head, the item most recently inserted through insertAt and still
		// recorded; null when there is none.
		return items.peek();
	}

	public void add(final T item, final boolean select) {
		addItem(item, select, true);
	}
	public void addAfter(final T newItem, final T existingItem, final boolean select) {
		final int index = indexOfItem(existingItem);
		// Inserting after a card that is not in the pane is refused rather than turned into an
		// append.
		if (index == -1) {
			throw new IllegalArgumentException(encodedStrings[0]);
		}
		// index + 1 places the card right after the existing one: existing at 2, new card at 3.
		insertAt(newItem, select, true, index + 1);
	}
	/** The position of the item in the pane; -1 where it is not in it. */
	protected int indexOfItem(final T item) {
		return indexOfComponent(item);
	}

	/** Puts the item in the pane at the given position, in a row of its own. */
	protected ComponentWrapper createWrapper(final T item, final int index) {
		return addComponentAt(item, index);
	}

	/** Puts the item in the pane as its last row, unselected, without laying the pane out again. */
	protected void prepareItem(final T item) {
		insertAt(item, false, false, getItemCount());
	}

	protected void addItem(final T item, final boolean select, final boolean relayout) {
		insertAt(item, select, true, getItemCount());
	}
	private void insertAt(final T item, final boolean select, final boolean relayout, final int index) {
		final ComponentWrapper wrapper = createWrapper(item, index);
		// Leaves a 2-pixel gap above and to the right of each card.
		wrapper.setBorder(BorderFactory.createEmptyBorder(2, 0, 0, 2));
		items.push(item);
		wrapper.setOpaque(true);
		wrapper.setBackground(Color.WHITE);
		if (select) item.getOwnerState().setSelected(true);
		// prepareItem passes false here so appendItem can run its own sequence of hooks.
		if (relayout) onChanged();
	}

	public void addAll(final List<T> items) {
		// Items go in unselected, in list order, at the end; a closing onChanged follows the
		// batch.
		for (final T item : items) addItem(item, false, false);
		onChanged();
	}

	@Override
	protected void onContentsChanged() {
		onChanged();
	}

	public final void appendItem(final T item) {
		prepareItem(item);
		// The item is taken off the deque again, so getLastItem does not report cards added here;
		// onItemAdded, onChanged, revalidate and repaint then run in that order.
		items.remove(item);
		onItemAdded(item);
		onChanged();
		this.revalidate();
		this.repaint();
	}

	public final void clearItems() {
		// Wrappers and the deque are cleared together, so getLastItem returns null afterwards.
		clearWrappers();
		items.clear();
		onChanged();
	}

	protected void onItemAdded(final T item) {
		/* ignore */
	}

	protected void onChanged() {
		/* ignore */
	}

	/* package */void updateVisibility(final T item) {
		// This local shadows the field; it becomes true at the first card whose toggle is on and
		// stays false for an empty pane.
		boolean anyVisible = false;
		for (final JComponent wrappedComponent : getWrappedComponents()) {
			final ButtonBarPanel visibleItem = (ButtonBarPanel) wrappedComponent;
			if (visibleItem.toggle.isOn()) {
				anyVisible = true;
				break;
			}
		}
		if (anyVisible != this.anyVisible) {
			this.anyVisible = anyVisible;
			// Walks every ancestor, so nested scroll panes are all pinned or all restored
			// together.
			for (Component comp = this; comp != null; comp = comp.getParent()) if (comp instanceof JScrollPane) {
				if (this.anyVisible) applyScrollPolicy((JScrollPane) comp);
				else restoreScrollPolicy((JScrollPane) comp);
			}
		}
		// The parent is revalidated on every call, even when no policy changed.
		if (this.getParent() instanceof JComponent) {
			((JComponent) this.getParent()).revalidate();
		}
	}

	private void applyScrollPolicy(final JScrollPane sp) {
		if (sp instanceof ScrollPolicyPane) {
			applyScrollPolicyExt((ScrollPolicyPane) sp);
			return;
		}
		// The old policies are read before being overwritten and are saved below.
		final int vertical = sp.getVerticalScrollBarPolicy();
		final int horizontal = sp.getHorizontalScrollBarPolicy();
		// A bar shown now becomes ALWAYS and a hidden one NEVER, so opening a card does not make
		// bars appear or vanish.
		if (ShowingTracker.isOnScreen(sp.getVerticalScrollBar())) sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		else sp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		if (ShowingTracker.isOnScreen(sp.getHorizontalScrollBar())) sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		else sp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		sp.putClientProperty(verticalPolicyKey, vertical);
		sp.putClientProperty(horizontalPolicyKey, horizontal);
	}

	private void applyScrollPolicyExt(final ScrollPolicyPane sp) {
		final ScrollPolicy vertical = sp.getVerticalPolicy();
		final ScrollPolicy horizontal = sp.getHorizontalPolicy();
		// Here a hidden vertical bar keeps its space reserved, unlike the plain case, where it
		// becomes NEVER.
		if (ShowingTracker.isOnScreen(sp.getVerticalScrollBar())) sp.setVerticalPolicy(ScrollPolicy.ALWAYS); else sp.setVerticalPolicy(ScrollPolicy.AS_NEEDED_BUT_ALWAYS_ALLOCATE_SPACE);
		if (ShowingTracker.isOnScreen(sp.getHorizontalScrollBar())) sp.setHorizontalPolicy(ScrollPolicy.ALWAYS); else sp.setHorizontalPolicy(ScrollPolicy.NEVER);
		sp.putClientProperty(verticalPolicyKey, vertical);
		sp.putClientProperty(horizontalPolicyKey, horizontal);
	}

	private void restoreScrollPolicy(final JScrollPane sp) {
		if (sp instanceof ScrollPolicyPane) {
			restoreScrollPolicyExt((ScrollPolicyPane) sp);
			return;
		}
		// Integers here, matching what applyScrollPolicy saved; both paths are picked by the same
		// instanceof test, so the types agree.
		final Integer vertical = (Integer) sp.getClientProperty(verticalPolicyKey);
		final Integer horizontal = (Integer) sp.getClientProperty(horizontalPolicyKey);
		// Null means nothing was saved for this pane, and the current policy is left as it is.
		if (vertical != null) sp.setVerticalScrollBarPolicy(vertical);
		if (horizontal != null) sp.setHorizontalScrollBarPolicy(horizontal);
	}

	private void restoreScrollPolicyExt(final ScrollPolicyPane sp) {
		final ScrollPolicy vertical = (ScrollPolicy) sp.getClientProperty(verticalPolicyKey);
		final ScrollPolicy horizontal = (ScrollPolicy) sp.getClientProperty(horizontalPolicyKey);
		if (vertical != null) sp.setVerticalPolicy(vertical);
		if (horizontal != null) sp.setHorizontalPolicy(horizontal);
	}

	protected void onItemRemoved(final T item) {
		/* ignore */
	}

	@Override
	public Dimension getPreferredSize() {
		// Example: with 500 from the wrapper pane and two visible cards of 200 (header 30, body
		// 170), the loop yields 160, and adding 170 + 30 gives 360.
		final Dimension size = super.getPreferredSize();
		int maxBodyHeight = 0;
		int maxHeaderHeight = 0;
		// Each visible item counts with its header only; room for the tallest body and header is added once
		for (final ButtonBarPanel item : getItems()) {
			// Hidden cards are left out of the adjustment.
			if (!item.isVisible()) {
				continue;
			}
			final Dimension itemSize = item.getPreferredSize();
			size.height -= itemSize.height;
			final int headerHeight = item.header.getPreferredSize().height;
			final int bodyHeight = item.body.getPreferredSize().height;
			size.height += headerHeight;
			maxBodyHeight = Math.max(bodyHeight, maxBodyHeight);
			maxHeaderHeight = Math.max(headerHeight, maxHeaderHeight);
		}
		size.height += maxBodyHeight + maxHeaderHeight;
		return size;
	}

	public boolean isNameUnique(final T item, final String name) {
		for (final ButtonBarPanel other : getItems()) {
			// The identity check keeps a card from clashing with its own current name.
			if (other == item) {
				continue;
			}
			// Sameness is decided by NameUtils.isSameName; with no other cards the name is unique.
			if (NameUtils.isSameName(other.getItemName(), name)) {
				return false;
			}
		}
		return true;
	}

	public String makeUniqueName(final String base) {
		final List<String> names = new ArrayList<String>();
		for (final ButtonBarPanel item : getItems()) names.add(item.getItemName());
		// The names of all cards, hidden ones included, are passed to NameGenerator.uniqueName.
		return NameGenerator.uniqueName(base, names);
	}

	private static long instanceCounter = 0;
	/**
	 * Filled once by the static block below; entry 0 is addAfter's exception message, and entries
	 * 1 and 2 are the key suffixes.
	 */
	private static final String[] encodedStrings;

	static {
		// Strings are unpacked from length-prefixed chunks
		final String[] decoded = new String[3];
		int count = 0;
		final String packed = "";
		final int packedLength = packed.length();
		int chunkLength = '\u0011';
		int offset = -1;
		if (packed.length() != 0) while (true) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			boolean first = chars.length <= 1;
			while (first || pos < chars.length) {
				first = false;
				final int key;
				switch (pos % 7) {
				case 0:
					key = 84;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 8;
					break;
				case 3:
					key = 90;
					break;
				case 4:
					key = 87;
					break;
				case 5:
					key = 122;
					break;
				default:
					key = 37;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (8 ^ key));
				pos++;
			}
			decoded[count++] = new String(chars).intern();
			offset += chunkLength;
			if (offset >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		encodedStrings = decoded;
	}

	/** The list's cards are its items: a path a card chooses is the card's own business. */
	@Override
	public boolean acceptPath(final ButtonBarPanel panel, final String text) {
		return true;
	}

	/** A card's action button was pressed; the list has nothing to do. */
	@Override
	public void panelAction(final ButtonBarPanel panel) {
	}

	/** A card was laid out again; the list has nothing to do. */
	@Override
	public Object panelLaidOut(final ButtonBarPanel panel) {
		return panel;
	}

	/** A card was opened or closed: the list lays its cards out again. */
	@Override
	public Object panelToggled(final ButtonBarPanel panel) {
		revalidate();
		return panel;
	}

}
