package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.SafePopupMenu;
import com.quarelia.Refreshable;
import com.quarelia.TextLabelDisplay;
import com.quarelia.BaseLabel;
import com.quarelia.DefinitionList;
import com.quarelia.ComponentActions;
import com.quarelia.LabeledItem;
import com.quarelia.MenuHelper;
import com.quarelia.BooleanToggle;
import com.quarelia.BaseEditorPanel;
import com.quarelia.Presenter;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.ItemSet2;
import com.quarelia.ActionCallback;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;

import java.awt.Font;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public class ViewSettingsMenu extends TextLabelDisplay implements Refreshable {

	ProjectDocument owner;
	private final JPopupMenu popupMenu = new SafePopupMenu();
	private final JCheckBoxMenuItem checkItem;
	private boolean collapsed = true;
	private Presenter actionHandler = new SettingsPresenter(this);
	private ActionCallback selectionHandler = new MenuSettingsListener(this);

	private static final String[] strings;

	static {
		final String[] tmp = new String[15];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 44;
		boolean lastBlock = false;

		// Decode the length-prefixed chunks of both blocks
		if (data.length() != 0) while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				final int mask;
				switch (j % 7) {
				case 0:
					mask = 96;
					break;
				case 1:
					mask = 70;
					break;
				case 2:
					mask = 84;
					break;
				case 3:
					mask = 36;
					break;
				case 4:
					mask = 89;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 13;
					break;
				}
				chars[j] ^= key ^ mask;
				j++;
			} while (j < chars.length);
			tmp[count++] = new String(chars).intern();

			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else if (!lastBlock) {
				data = "";
				dataLength = data.length();
				chunkLength = '\u0016';
				pos = -1;
				key = 98;
				lastBlock = true;
			} else {
				break;
			}
		}
		strings = tmp;
	}

	public ViewSettingsMenu(final ProjectDocument owner) {
		super(Messages.getMessage(strings[13]), null, false, strings[1]);
		this.owner = owner;
		checkItem = BooleanToggle.create(SliderId.SHARED_MODE_KEY, owner, Messages.getMessage(strings[10]), null);
		final String tooltipText = Messages.getMessage(strings[9]);
		checkItem.setToolTipText(strings[12] + tooltipText);
		setPrimaryText(strings[5]);
		setMaxLength(30);
		new GuardedPopupMenuAdapter(this, popupMenu, this, owner);
		refresh();

		if (Bean.getRegistryInstance() == null) {
			StringTable.setStrings(new String[3]);
		}
	}

	final void rebuildMenu() {
		final ButtonGroup group = new ButtonGroup();
		final String filterValue = this.owner.getSettings().filterName.getValue();
		final String grouping = this.owner.getSettings().sourceName.getValue();
		this.popupMenu.removeAll();
		final JRadioButtonMenuItem item = new PageRadioMenuItem(Constants.MissingValue.display());
		item.addActionListener(new ApplyListener(this));
		group.add(item);
		MenuHelper.addLabel(this.popupMenu, Messages.getMessage(strings[11]));
		this.popupMenu.add(item);
		MenuHelper.addLabel(this.popupMenu, Messages.getMessage(strings[8]));
		addNamedItems(this.popupMenu, group, grouping);
		MenuHelper.addLabel(this.popupMenu, Messages.getMessage(strings[3]));
		addRadioItems(this.popupMenu, group, filterValue);
		MenuHelper.addDarkLabel(this.popupMenu, Messages.getMessage(strings[14]));
		BaseEditorPanel.addItems(this.owner, this.owner.getDataTable(), this.popupMenu, actionHandler);
		ComponentActions.addActions(this.owner, this.owner.getDataTable(), this.popupMenu, selectionHandler);
		this.popupMenu.add(checkItem);
		if (this.owner.getSettings().sourceMode.getValue().equals(SliderId.NAVIGATION.getValue())) {
			group.setSelected(item.getModel(), true);
		}
	}

	private void addNamedItems(final JPopupMenu popupMenu, final ButtonGroup group, final String groupingValue) {
		// When set, only the first item is added
		final String[] b = StringTable.getStrings();
		final ItemSet2 nameSet = ItemSet2.getOrCreate(owner.getDataTable(), true);
		if (nameSet != null && nameSet.size() > 0
				|| owner.getDataTable().getCapabilities().hasNamedItems()) {
			final List items = BaseEditorPanel.listItems(owner.getDataTable(), false, false);
			if (items.isEmpty()) {
				final BaseLabel comp = new BaseLabel(Messages.getMessage(strings[2]));
				comp.setFont(comp.getFont().deriveFont(Font.ITALIC));
				popupMenu.add(comp);
			}
			for (int i = 0; i < items.size(); i++) {
				PageRadioMenuItem radioItem;
				Object s;
				final Object comp = items.get(i);
				createItem: {
					if (comp instanceof LabeledItem) {
						final LabeledItem item = (LabeledItem) comp;
						radioItem = new PageRadioMenuItem(item.key, item.icon);
						if (item.keyCode >= 0) {
							radioItem.setFontStyle(item.keyCode);
						}
						s = item.value;
						if (b == null)
							break createItem;
					}
					radioItem = new PageRadioMenuItem(comp.toString());
					s = comp.toString();
				}

				radioItem.addActionListener(new NamedItemListener(this, group, radioItem, s));
				group.add(radioItem);
				popupMenu.add(radioItem);
				if (groupingValue != null && groupingValue.equals(s))
					if (owner.getSettings().sourceMode.getValue().equals(SliderId.WEBSERVICE.getValue()))
						group.setSelected(radioItem.getModel(), true);
				if (b != null)
					break;
			}
		}
	}

	private void addRadioItems(final JPopupMenu popupMenu, final ButtonGroup group, final String filterValue) {
		// When set, only the first item is added
		final String[] b = StringTable.getStrings();
		final DefinitionList defns = DefinitionList.getDefinitions(owner.getDataTable(), true);
		if (defns != null && defns.toArray().length > 0
				|| owner.getDataTable().getCapabilities().hasUniqueItems()) {
			final List items = owner.getChildItems(false);
			if (items.isEmpty()) {
				final BaseLabel comp = new BaseLabel(Messages.getMessage(strings[4]));
				comp.setFont(comp.getFont().deriveFont(Font.ITALIC));
				popupMenu.add(comp);
			}
			for (int i = 0; i < items.size(); i++) {
				final JRadioButtonMenuItem radioItem = new PageRadioMenuItem((items.get(i)).toString());
				group.add(radioItem);
				popupMenu.add(radioItem);
				final String tmp = (items.get(i)).toString();
				if (filterValue != null && filterValue.equals(tmp))
					if (owner.getSettings().sourceMode.getValue().equals(SliderId.LINK.getValue())) {
						group.setSelected(radioItem.getModel(), true);
					}
				radioItem.addItemListener(new RadioItemListener(this, radioItem, tmp));
				if (b != null)
					break;
			}
		}
	}

	void applyFilter(final String itemName) {
		owner.addLinkFilter(itemName);
	}

	void applyGrouping(final String itemName) {
		if (itemName != null)
			if (!owner.tryLoadByName(itemName)) {
				return;
			}
		owner.addWebFilter(itemName);
	}

	@Override
	public void refresh() {
		final String[] b = StringTable.getStrings();
		final String filterValue = owner.getSettings().filterName.getValue();
		final String groupingValue = owner.getSettings().sourceName.getValue();
		final String mode = owner.getSettings().sourceMode.getValue();
		if (mode.equals(SliderId.NAVIGATION.getValue())) {
			setRaised(false);
			setBaseText(Messages.getMessage(strings[6]));
			setOverrideText(null);
			if (b == null)
				return;
		}
		if (mode.equals(SliderId.LINK.getValue())) {
			setRaised(true);
			setBaseText(Messages.getMessage(strings[7]));
			setOverrideText(filterValue);
			if (b == null)
				return;
		}
		if (mode.equals(SliderId.WEBSERVICE.getValue())) {
			setRaised(true);
			setBaseText(Messages.getMessage(strings[0]));
			setOverrideText(groupingValue);
		}
	}

	final boolean getCollapsed() {
		return collapsed;
	}

	public void setCollapsed(final boolean collapsed) {
		this.collapsed = collapsed;
		setExpanded(!collapsed);
	}

}
