/*
 * Builds a popup-menu section with a header selector over AxisSide choices and optional check
 * items for values and split, and passes user toggles to subclass hooks. Until populateMenu
 * creates the widgets, setChoices, setValueShown and setSplitShown store their input in private
 * fields, and the getters read those fields. Once the widgets exist, the same methods read and
 * write the widgets directly. The updating flag is raised while the code itself changes a widget,
 * so itemStateChanged ignores those events and only real clicks reach onValueToggled and
 * onSplitToggled.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.BaseSelector;
import com.quarelia.ComponentUtil;
import com.quarelia.MenuHelper;
import com.quarelia.MenuLabel;
import com.quarelia.StyledCheckBoxMenuItem;
import com.quarelia.util.Messages;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup menu section with a selector over a list of choices and check items
 * to show values and splits. Subclasses react to the check items being toggled.
 */
public abstract class AbstractPlotMenu implements ItemListener {

	protected final AzaleaPane chart;
	protected final DisplayOptions options;
	/**
	 * Added by populateMenu only when canShowMenu is true; its text is replaced when the value
	 * item is shown.
	 */
	protected MenuLabel submenu;

	/**
	 * Null until populateMenu runs; getSelected, setChoices and refresh test it to choose between
	 * the stored fields and the live widget.
	 */
	private BaseSelector header;
	private JCheckBoxMenuItem valueItem;
	private JCheckBoxMenuItem splitItem;
	/**
	 * Stored state used before the widgets exist; populateMenu replays it into them.
	 */
	private boolean valueShown = false;
	private boolean splitShown = false;
	/**
	 * Copied from the chart state on each setSplitShown call that passes the showSplit check; it
	 * decides whether the split item is visible.
	 */
	private boolean hoverEnabled = false;
	private AxisSide selectedChoice = null;
	/**
	 * The empty default means a header built before any setChoices call is hidden and disabled,
	 * since its size of 0 is not above 1.
	 */
	private List<AxisSide> choices = Collections.emptyList();
	/**
	 * True only inside updateChoices and syncItem, while this class changes its own widgets.
	 */
	private boolean updating = false;

	public AbstractPlotMenu(AzaleaPane chart, DisplayOptions options) {
		this.chart = chart;
		this.options = options;
	}

	/**
	 * Widgets are created first and the stored state is pushed in afterwards; a second call builds
	 * new widgets and replaces the references to the old ones.
	 */
	public void populateMenu(JPopupMenu menu) {
		menu.add(this.header = this.createHeader());
		menu.addSeparator();		
		if(canShowMenu()) {
			submenu = MenuHelper.addLabel(menu, Messages.getMessage(labels[1]));
		}
		
		if (this.options.showValues) {
			this.submenu.setText(Messages.getMessage(labels[4]));
			menu.add(this.valueItem = this.createValueItem());
		}		
		if (this.options.showSplit) {
			menu.add(this.splitItem = this.createSplitItem());
		}

		this.updateChoices(this.selectedChoice, this.choices);
		// The value item is always made visible; the split item is visible only if hover was
		// enabled at the last setSplitShown call.
		this.syncItem(this.valueShown, this.options.showValues, this.valueItem, true);
		this.syncItem(this.splitShown, this.options.showSplit, this.splitItem, this.hoverEnabled);
	}
	
	public boolean canShowMenu() {
		return true;
	}

	/** Whether the menu is setting its own items (the header's pick is then not the user's). */
	boolean isUpdating() {
		return this.updating;
	}

	public void refresh() {
		if (this.header != null) {
			this.header.reloadItems();
		}
	}

	public AxisSide getSelected() {
		if (this.header == null) {
			return this.selectedChoice;
		}
		return (AxisSide)this.header.getSelectedValue();
	}

	public void setChoices(AxisSide selected, List<AxisSide> choices) {
		if (this.header == null) {
			this.selectedChoice = selected;
			this.choices = choices;
			return;
		}
		// Once the header exists, new choices go straight to it and the stored fields are no
		// longer updated.
		this.updateChoices(selected, choices);
	}

	protected void updateChoices(AxisSide selected, List<AxisSide> choices) {
		this.updating = true;
		this.header.setChoices(choices);
		this.header.setSelected(selected);
		// The header appears only when there is a real choice: a list of two enables it, while one
		// or zero entries hide and disable it.
		boolean en = choices.size() > 1;
		this.header.setVisible(en);
		this.header.setEnabled(en);
		this.updating = false;
	}

	public boolean isValueShown() {
		if (this.valueItem == null) {
			return this.valueShown;
		}
		return this.valueItem.isSelected();
	}

	/**
	 * Has no effect when showValues is off, so isValueShown then keeps returning the stored false.
	 */
	public void setValueShown(boolean shown) {
		if (!this.options.showValues) {
			return;
		}
		if (this.valueItem == null) {
			this.valueShown = shown;
			return;
		}
		this.syncItem(shown, this.options.showValues, this.valueItem, true);
	}

	public boolean isSplitShown() {
		if (this.splitItem == null) {
			return this.splitShown;
		}
		return this.splitItem.isSelected();
	}

	public void setSplitShown(boolean shown) {
		if (!this.options.showSplit) {
			return;
		}
		// Hover is read before the null check, so the value populateMenu replays later is also
		// current.
		this.hoverEnabled = this.chart.getState().isHoverEnabled();
		if (this.splitItem == null) {
			this.splitShown = shown;
			return;
		}
		this.syncItem(shown, this.options.showSplit, this.splitItem, this.hoverEnabled);
	}

	/**
	 * The enabled guard keeps a null item from being touched, because each item is created only
	 * under the same option flag; x sets the item's visibility.
	 */
	private void syncItem(boolean shown, boolean enabled, JCheckBoxMenuItem item, boolean x) {
		if (!enabled) {
			return;
		}
		// Without the flag, setSelected would fire itemStateChanged and look like a user toggle.
		this.updating = true;
		item.setSelected(shown);
		item.setVisible(x);
		this.updating = false;
	}

	private BaseSelector createHeader() {
		BaseSelector selector = new HeaderItem(this);
		selector.setEditable(false);
		return selector;
	}

	private JCheckBoxMenuItem createValueItem() {
		String checkBox = Messages.getMessage(labels[7]);
		String item = Messages.getMessage(labels[5]);
		JCheckBoxMenuItem valueItem = new StyledCheckBoxMenuItem(labels[2] + checkBox + labels[6] + item);
		ComponentUtil.setPadding(valueItem, 4, 0, 4, 0);
		// The same listener serves both items; itemStateChanged tells them apart by event source.
		valueItem.addItemListener(this);
		return valueItem;
	}

	private JCheckBoxMenuItem createSplitItem() {
		String menu = Messages.getMessage(labels[3]);
		String breakdown = Messages.getMessage(labels[0]);
		JCheckBoxMenuItem splitItem = new StyledCheckBoxMenuItem(labels[9] + menu + labels[8] + breakdown);
		ComponentUtil.setPadding(splitItem, 4, 0, 4, 0);
		splitItem.addItemListener(this);
		return splitItem;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Drops events caused by syncItem, which sets the selection itself.
		if (this.updating) {
			return;
		}
		if (e.getSource() == this.valueItem) {
			this.onValueToggled();
		}
		if (e.getSource() == this.splitItem) {
			this.onSplitToggled();
		}
	}

	/**
	 * Called only after a user toggles the value item; by then isValueShown already returns the
	 * new state.
	 */
	protected abstract void onValueToggled();

	protected abstract void onSplitToggled();

	protected abstract void onReset();

	/**
	 * Filled once by the static block below; the item factories and populateMenu index into it for
	 * message keys and item text.
	 */
	private static final String[] labels;

	// Decodes the message keys and item markup used by this class; the data comes in two parts.
	static {
		String[] decoded = new String[10];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 18;
		int seed = 3;
		boolean secondPart = false;
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
					case 0:
						key = 15;
						break;
					case 1:
						key = 62;
						break;
					case 2:
						key = 82;
						break;
					case 3:
						key = 38;
						break;
					case 4:
						key = 121;
						break;
					case 5:
						key = 63;
						break;
					default:
						key = 116;
						break;
				}
				chars[index] = (char)(chars[index] ^ (seed ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 33;
			pos = -1;
			seed = 104;
			secondPart = true;
		}
		labels = decoded;
	}
	
}
