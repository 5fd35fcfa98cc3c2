package com.quarelia.standardviews.common.azalea;

import com.quarelia.AbstractItemSelector;
import com.quarelia.ActionChainBuilder;
import com.quarelia.CacheKey;
import com.quarelia.Cell4;
import com.quarelia.ComponentUtil;
import com.quarelia.DataTable2;
import com.quarelia.FieldRef;
import com.quarelia.ItemController;
import com.quarelia.ItemHandler;
import com.quarelia.Key2;
import com.quarelia.MenuValue;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.Messages;
import com.quarelia.util.ThemeColor;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

public abstract class AbstractCellView<IC extends ItemCell<IC, IO, PC>, IO extends MenuValue, PC extends AbstractCellView<IC, IO, PC>>
		extends AbstractItemSelector<IO> {

	public final ViewContext context;

	/**
	 * The list's button (the selector's {@code actionButton}); an optional list shows it as its "none" entry
	 * (AbstractOptionalDimensionList sets its text and shows it while the group has levels).
	 */
	protected final JButton noneButton = actionButton;

	public AbstractCellView(final ViewContext context, String model, String extractor, boolean hideAll,
			String strictMode, String variety, List options, String currentTag, int controllers) {
		super(null, model, extractor, hideAll, strictMode, variety, Messages.get(STRINGS[2]), options);

		this.context = context;

		this.provider = new ItemController(this, currentTag);

		reset3();

		new ComponentClassResolver(this, this, controllers);

	}

	/**
	 * The field that the row of {@code item} stands for, or null: the selectable field of a field-based row, else
	 * the field of the item's value.
	 */
	protected FieldRef getWeightField(IO item) {
		CacheKey selectableField = getSelectableField(item);
		if (selectableField != null) {
			return selectableField.fieldName == null ? null : new FieldRef(selectableField.fieldName);
		}
		return toDataField(item);
	}

	/** The field by which the row of {@code item} selects, or null where the row is not field based. */
	protected CacheKey getSelectableField(IO item) {
		return null;
	}

	/** The field whose values the row of {@code item} shows, or null. */
	protected FieldRef toDataField(IO item) {
		return null;
	}

	@Override
	public void reset3() {

		String tag = getCurrentTag();

		if (isShowing()) {

			MenuElement[] p = MenuSelectionManager.defaultManager().getSelectedPath();
			// while our popup sits further up the open menu path, only update the views

			if (p != null) {
				JPopupMenu popup = ComponentUtil.getParentPopup((Component) this);
				for (int i = 0; i < p.length; i++) {
					if (p[i] == popup) {
						if (i < p.length - 2) {
							updateViews();
							return;
						}
					}
					if (tag != null)
						break;
				}
			}
		}
		if (provider != null) {
			provider.setHandler((ItemHandler) null);
		}
		super.reset3();
		actionButton.setVisible(getEntries().size() > 1);
	}

	@Override
	protected final boolean showIndex() {
		return false;
	}

	protected boolean isSelectable() {
		return true;
	}

	/**
	 * Creates the cell item for the given value
	 */
	@Override
	protected abstract IC createItem(IO value, int controllerId);

	@Override
	protected void renderCell(Cell4<IO> cell, IO item, boolean isSelected, boolean cellHasFocus) {

		String tag = getCurrentTag();

		super.renderCell(cell, item, isSelected, cellHasFocus);

		cell.renderer.setEnabled(!isSelected || isSelectable() || !cellHasFocus);

		FieldRef weightField = getWeightField(item);
		cell.renderer.setFont(cell.renderer.getFont().deriveFont(weightField != null ? Font.PLAIN : Font.ITALIC));

		if (weightField != null) {

			if (weightField.indexIn(context.getDataTable()) < 0) {
				new ErrorReporter2().add((Object) STRINGS[1]).add((Object) item.describe())
						.add(context.getDataTable().isUntitled() ? (Object) STRINGS[0]
								: (Object) context.getDataTable().getTitle())
						.report();
				if (tag == null) {
					((ItemCell) cell).updateDisplay();
					return;
				}
				Bean.check(new String[1]);
			}

			ActionChainBuilder.applyFieldStyle(cell.renderer, context.getDataTable(),
					weightField.indexIn(context.getDataTable()));

			if (tag != null)
				cell.renderer.setForeground(ThemeColor.getTextColor());
		} else {
			cell.renderer.setForeground(ThemeColor.getTextColor());
		}

		styleCell(cell, item, isSelected, cellHasFocus);
		((ItemCell) cell).updateDisplay();
	}

	/** Adds items at the end of the list's chosen items and stores the list. */
	protected void addItems(List<IO> added) {
		ArrayList<IO> items = getItems();
		for (IO item : added) {
			applyDefaults(item);
		}
		items.addAll(added);
		setItems(items);
	}

	/** Gives an item that is added to the list the list's defaults; by default nothing. */
	protected void applyDefaults(IO item) {
	}

	/** Prepares a new measure of the list with its defaults (see {@link #applyDefaults}). */
	protected void initMeasure(IO item) {
		applyDefaults(item);
	}

	/** Lets a list style its rendered cells further (colours of particular items). */
	protected void styleCell(Cell4<IO> cell, IO item, boolean selected, boolean ignoreFocus) {
	}

	/** The text of an item: its long label, in full when expanded. */
	@Override
	protected String toText(IO item, boolean expanded) {
		return getLongLabel(item, expanded);
	}

	/** The short text of an item (see {@link #describe}). */
	@Override
	protected String getText(IO item) {
		return getShortLabel(item);
	}

	/** The label of an item, in full when expanded, else abbreviated (see {@link #getDescription}). */
	protected String getLongLabel(IO item, boolean expanded) {
		return getDescription(item, !expanded);
	}

	/** The short label of an item: its title (see {@link #getDataTitle}). */
	protected String getShortLabel(IO item) {
		return getDataTitle(item);
	}

	/** The description of an item, abbreviated or not: by default {@link #describeItem}. */
	protected String getDescription(IO item, boolean abbreviated) {
		return describeItem(item);
	}

	/** The description of an item: by default the item's own. */
	protected String describeItem(IO item) {
		return item.describe();
	}

	/** The title of an item: its abbreviated description. */
	protected String getDataTitle(IO item) {
		return getDescription(item, true);
	}

	/** The text of the item in row {@code index}: its measure label (see {@link #getMeasureLabel}). */
	@Override
	protected String formatText(IO item, int index) {
		return getMeasureLabel(item, index);
	}

	/** The label of the item in row {@code index}: by default its text, numbered where the list shows indices. */
	protected String getMeasureLabel(IO item, int index) {
		return super.formatText(item, index);
	}

	/** The text of an item among the selected ones (the toolbar's summary): its toolbar title. */
	@Override
	protected String toDisplayText(IO item) {
		return getToolbarTitle(item);
	}

	/** The title of an item on the toolbar: by default its label. */
	protected String getToolbarTitle(IO item) {
		return super.toDisplayText(item);
	}

	/** The name of an item's row (its accessible name): its key (see {@link #getItemKey}). */
	@Override
	protected String labelFor(IO item) {
		return getItemKey(item);
	}

	/** The key of an item: by default its text. */
	protected String getItemKey(IO item) {
		return super.labelFor(item);
	}

	@Override
	public final DataTable2 getTable() {
		return context.getDataTable();
	}

	@Override
	public final Key2 getSession() {
		return context.getDataSession();
	}

	@Override
	public void onPopupShown() {
	}

	@Override
	protected boolean isTransient() {
		return true;
	}

	@Override
	protected void onActivate(IO item) {
		onSelectionChanged(item);
		super.onActivate(item);
	}

	@Override
	protected void onDeactivate(IO item) {
		onSelectionChanged(item);
		super.onDeactivate(item);
	}

	/**
	 * Called when an item is activated or deactivated.
	 */
	protected void onSelectionChanged(IO item) {
	}

	private static final String[] STRINGS;

	/**
	 * Decodes the length-prefixed, XOR-masked chunks of an encoded string.
	 */
	private static String[] decode(String encoded, char firstLength, int key, int count) {
		String[] strings = new String[count];
		int[] mask = { 55, 37, 37, 125, 81, 66, 101 };
		int index = 0;
		int length = firstLength;
		int pos = -1;
		if (encoded.length() == 0) return strings;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + length).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
			}
			strings[index++] = new String(chars).intern();
			if ((pos += length) >= encoded.length()) {
				return strings;
			}
			length = encoded.charAt(pos);
		}
	}

	static {
		setCurrentTag((String) null);
		STRINGS = decode("", '\b', 92, 3);
	}

	private static String currentTag;

	public static void setCurrentTag(String currentTag) {
		AbstractCellView.currentTag = currentTag;
	}

	public static String getCurrentTag() {
		return currentTag;
	}

}
