/*
 * Puts a labelled button on an item cell; the button opens a popup menu for that cell's value. The
 * constructor gives the label no icon, the default font, a dark grey colour and no background. It
 * sets the shared current tag to "" when the Bean registry is null. buildMenu, refreshItems and
 * doRefresh each pass a fresh getValue() to populateMenu, updateControls (skipped when null) and
 * updateLabel. applyTo instead hands item.value itself to readOptions and then to updateValue,
 * together with the item's index. reset refreshes an open menu first and then the label.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.ContextMenuButton;
import com.quarelia.MenuValue;
import com.quarelia.UiFonts;
import com.quarelia.bean.Bean;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public abstract class AbstractFieldView<IC extends ItemCell<IC, IO, PC>, IO extends MenuValue, PC extends AbstractCellView<IC, IO, PC>>
		extends AbstractMenuController implements Refreshable {

	protected final IC item;

	public final ContextMenuButton label;

	public AbstractFieldView(IC item, String text, ViewContext source) {
		super(source);
		this.item = item;

		String tag = AbstractCellView.getCurrentTag();
		label = new ContextMenuButton(text, this);
		label.getTextLabel().setIcon((Icon) null);
		label.getTextLabel().setFont(UiFonts.getDefaultFont());
		label.setOpaque(false);
		label.getTextLabel().setForeground(Color.DARK_GRAY);

		if (Bean.getRegistryInstance() == null)
			AbstractCellView.setCurrentTag("");
	}

	@Override
	public JComponent getComponent() {
		return label;
	}

	@Override
	protected void applyTo(SharedView prefs) {
		readOptions((IO) (MenuValue) item.value);
		updateValue(prefs, item.index, (IO) (MenuValue) item.value);
	}

	protected abstract void updateValue(SharedView prefs, int i, IO value);

	protected abstract void readOptions(IO value);

	/**
	 * Returns the result of copy() on the item's value, not item.value itself.
	 */
	protected final IO getValue() {
		return (IO) ((MenuValue) item.value).copy();
	}

	@Override
	protected final void buildMenu(JPopupMenu menu) {
		populateMenu(menu, getValue());
	}

	protected abstract void populateMenu(JPopupMenu menu, IO value);

	@Override
	protected final void refreshItems() {
		IO value = getValue();
		if (value == null)
			return;
		updateControls(value);
	}

	protected abstract void updateControls(IO value);

	@Override
	public final void doRefresh() {
		updateLabel(getValue());
	}

	protected abstract void updateLabel(IO value);

	@Override
	public void onShow() {
	}

	@Override
	public void reset() {
		refreshIfShown();
		doRefresh();
	}

}
