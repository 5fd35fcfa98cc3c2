/*
 * Abstract tile that pairs a row with a tri-state box and shows a record count for the item's
 * selection. The box state chooses between the included and excluded results that subclasses
 * supply. refresh groups the view's selected items with the node the view builds for this item,
 * resolves that against both results, and keeps the bit counts that isExpandable and the row
 * appearance read. onActivated restyles the row, label and value field from the highlight state
 * and from any background given through setBackgroundColor.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.JComponent;

import com.quarelia.bean.Bean;
import com.quarelia.util.ColorPalette;
import com.quarelia.util.ColorUtil;
import com.quarelia.util.ThemeColor;

public abstract class AbstractPanelItem extends BaseTile implements ValueListener3 {

	/**
	 * Message for the exception that addListener throws; it is computed once when the class loads.
	 */
	private static final String UNSUPPORTED_MESSAGE = decode("");

	/**
	 * Third colour handed to the box by configure whenever the default box styling is applied.
	 */
	private static final ThemeColor FILTER_COLOR_KEY = ColorPalette.fromColor(new Color(0xbbbbbb));

	private final static Cursor handCursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);

	public final DataTable2 context;
	/**
	 * Its state can be null, true or false. The state decides which result getContent returns and
	 * whether the item counts as selectable.
	 */
	public final TriStateBox box;

	protected final ListPanel2 view;

	private Color background;

	/**
	 * Counts stored by refresh: includedSet holds the set-bit count for the included result within
	 * the current selection, and excludedSet holds the count for the excluded result.
	 */
	private HighlightRange includedSet = HighlightRange.ofOne();
	private HighlightRange excludedSet = HighlightRange.ofOne();

	public AbstractPanelItem(final DataTable2 context, final String name, final ListPanel2 view) {
		super(name, view);

		this.context = context;
		this.view = view;

		this.box = new TriStateBox();
		// The view listens for box changes so it can react when the box state moves.
		this.box.addChangeListener(view);
	}

	// Reverses the XOR encoding of the stored message text.
	private static String decode(final String encoded) {
		// Each character is XORed with a constant mixed with a key chosen by its position modulo
		// seven, so the keys repeat every seven characters and a second pass restores the input.
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			switch (i % 7) {
				case 0:
					key = 35;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 41;
					break;
				case 3:
					key = 104;
					break;
				case 4:
					key = 33;
					break;
				case 5:
					key = 19;
					break;
				default:
					key = 127;
					break;
			}
			chars[i] = (char) (chars[i] ^ (86 ^ key));
		}
		return new String(chars).intern();
	}

	public abstract boolean isSelectable2();

	public abstract SelectionTreeNode getIncludedResult();

	public abstract SelectionTreeNode getExcludedResult();

	/**
	 * Returns null while the box state is null. Otherwise it casts the content, so the result that
	 * getContent picks must be an AbstractCachedBitSet.
	 */
	public final AbstractCachedBitSet getActiveResult() {
		return this.box.getState() == null ? null : (AbstractCachedBitSet) this.getContent();
	}

	@Override
	public SelectionTreeNode getContent() {
		return this.isActive5() ? this.getIncludedResult() : this.getExcludedResult();
	}

	/**
	 * True for a null or true box state; false only when the box holds false.
	 */
	private boolean isActive5() {
		if (this.box.getState() != null) {
			if (this.box.getState() == false) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onActivated() {

		final boolean popupEnabled = PopupSupport.isPopupEnabled();

		// The highlight fill applies only to an active item with no explicit background. Otherwise
		// the row takes the background blended halfway toward white and is opaque only if a
		// background exists.
		if (this.isActive4() && (this.background == null)) {

			this.row.setBackground(BaseTile.HIGHLIGHT_COLOR);
			this.row.setOpaque(true);

			if (popupEnabled) {
				this.row.setBackground(ColorUtil.interpolate(this.background, Color.WHITE, 0.5f));
				this.row.setOpaque(this.background != null);
			}

		} else {

			this.row.setBackground(ColorUtil.interpolate(this.background, Color.WHITE, 0.5f));
			this.row.setOpaque(this.background != null);
		}

		if (this.isActive4()) {

			this.label.setForeground(ColorUtil.shadeSubtle(BaseTile.HIGHLIGHT_COLOR));
			this.valueField.setForeground(ColorUtil.shadeSubtle(BaseTile.HIGHLIGHT_COLOR));

			if (popupEnabled) {
				this.refreshColors();
			}

		} else {
			this.refreshColors();
		}

		this.label.setCursor(handCursor);
		this.valueField.setCursor(handCursor);

		this.label.setHighlighted(this.isActive4());
		this.view.repaint();
	}

	/**
	 * Styling is reapplied at once, so passing null makes the row transparent again unless the
	 * highlight applies.
	 */
	public final void setBackgroundColor(final Color color) {
		this.background = color;
		this.onActivated();
	}

	@Override
	protected void onShow() {
		this.box.resetAnimation();
	}

	@Override
	protected void onHide() {
	}

	@Override
	public final boolean isSelectable() {
		// An item is selectable only while its box is in the null state.
		return this.box.getState() == null;
	}

	@Override
	public boolean isActive() {
		return true;
	}

	public boolean apply(final ChangeEvent2 ev, final boolean primary) {
		// Selectability is read before the view is touched. The return value is true when the box
		// held a non-null state.
		final boolean selectable = this.isSelectable();

		if (primary) {
			this.view.clearIfHidden();
		} else {
			this.view.refreshLayout();
		}

		return !selectable;
	}

	@Override
	public final void addListener(final ItemListener2 ilist) {
		throw new UnsupportedOperationException(UNSUPPORTED_MESSAGE);
	}

	@Override
	public final void removeListener(final ItemListener2 ilist) {
	}

	@Override
	public final void setEnabled3(final boolean b) {
		// The box goes back to the null state whatever the argument is.
		this.box.setState(null, true);
	}

	@Override
	protected final void configure(final ThemeColor fc) {

		final boolean popupDisabled = PopupSupport.isPopupDisabled();

		// A theme colour sets all three box values. The default styling then overrides it unless
		// popups are disabled.
		if (fc != null) {
			this.box.setValues(fc, fc, fc, false);

			if (popupDisabled) {
				return;
			}
		}

		this.box.setValues(ColorStyle.secondaryStyle, ColorStyle.primaryStyle, AbstractPanelItem.FILTER_COLOR_KEY, true);
	}

	@Override
	protected final JComponent createComponent() {
		return this.box;
	}

	@Override
	protected final void setScale(final float s) {
		this.box.setScale(s);
	}

	private final SelectionTreeNode buildResult() {

		// When the view builds no node for this item, the all-selection node is used, so the group
		// always has two members.
		final SelectionTreeNode selected = this.view.getSelectedItemList();
		SelectionTreeNode itemResult = this.view.buildNode(this);

		if (itemResult == null) {
			itemResult = NoSelection.ALL_SELECTION;
		}

		return new CacheGroup(selected, itemResult);
	}

	@Override
	public final boolean isExpandable() {

		// Selectable2 subclasses expand early when the standard change type is not allowed on the
		// host table for the item filter. Otherwise the item needs a null box state, a
		// saved-queries control that hides excluded entries, and an active stored range for the
		// result the box currently picks.
		if (this.isSelectable2() && !ChangeType.STANDARD.isAllowed((PanelSource) this.view.host.table, (Key2) FilterDefaults.ITEM.filter)) {
			return true;
		}

		if (!this.isSelectable()) {
			return false;
		}

		final boolean b1 = this.view.options.type == ControlType.SAVED_QUERIES && !SettingsHelper.isShowExcluded(this.view.options, this.view.filterSet);

		final boolean b2 = this.isActive5() ? this.includedSet.active : this.excludedSet.active;

		return b1 && b2;
	}

	@Override
	public final void refresh() {
		final DataTable2 ctx = this.view.context.getModel().getRoot().getContext();
		final int prevHeight = this.getRowSpan();

		final boolean popupEnabled = PopupSupport.isPopupEnabled();

		SelectionTreeNode result = this.buildResult();
		result = this.view.host.wrapNode(result);

		// Each result is grouped with the wrapped selection and resolved. Its bit count over the
		// view's context becomes the stored range.
		final AbstractCachedBitSet incl = new CacheGroup(result, this.getIncludedResult());
		this.includedSet = HighlightRange.ofFirst(incl.resolve().getBits(this.view.context).cardinality());

		final AbstractCachedBitSet excl = new CacheGroup(result, this.getExcludedResult()).resolve();

		this.excludedSet = HighlightRange.ofFirst(excl.getBits(this.view.context).cardinality());

		if (prevHeight != this.getRowSpan()) {
			this.row.revalidate();
		}

		// A selectable item shows the count of its own content over the root context. A
		// non-selectable item shows the root's total item count as the last value.
		if (this.isSelectable()) {
			this.setAppearance(HighlightRange.ofFirst(this.getContent().getBits(ctx).cardinality()));
			if (popupEnabled) {
				this.setAppearance(HighlightRange.ofLast(ctx.getItemCount()));
			}

		} else {
			this.setAppearance(HighlightRange.ofLast(ctx.getItemCount()));
		}

		if (Bean.getRegistryInstance() == null) {
			PopupSupport.setPopupEnabled(!popupEnabled);
		}
	}

	@Override
	public final int getRowSpan() {
		// Fixed at two rows.
		return 2;
	}
}
