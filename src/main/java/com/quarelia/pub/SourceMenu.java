package com.quarelia.pub;

import com.quarelia.CheckBoxList;
import com.quarelia.DataTable2;
import com.quarelia.DropdownMenu;
import com.quarelia.MenuBase;
import com.quarelia.NamedItemList;
import com.quarelia.PageRadioMenuItem;
import com.quarelia.ScrollingPanel;
import com.quarelia.SubsetOptions;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ViewSettings;
import com.quarelia.BasketFilter;
import com.quarelia.PopupMenuBuilder;
import com.quarelia.ComponentFactory;
import com.quarelia.KindRegistry;
import com.quarelia.FontManager;
import com.quarelia.bean.Bean;
import com.quarelia.util.ErrorReporter2;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

public abstract class SourceMenu extends TextLabelDisplay implements ItemListener {

	private static final int MAX_NAMED_ITEMS = 5;

	private static final Object ICON_KEY;

	private static final String[] STRINGS;

	// Decodes the packed string table
	static {
		String[] strings = new String[48];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		int seed = 99;
		boolean secondPart = false;
		if (!packed.isEmpty()) while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch (j % 7) {
					case 0:
						key = 2;
						break;
					case 1:
						key = 56;
						break;
					case 2:
						key = 37;
						break;
					case 3:
						key = 2;
						break;
					case 4:
						key = 124;
						break;
					case 5:
						key = 35;
						break;
					default:
						key = 48;
						break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ key));
				j++;
			} while (j < chars.length);
			strings[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			packed = "";
			packedLength = "".length();
			chunkLength = '\u001b';
			pos = -1;
			seed = 126;
		}
		STRINGS = strings;
		ICON_KEY = STRINGS[21];
	}

	private final JPopupMenu popupMenu = new ScrollingPanel();

	final ButtonGroup itemGroup = new ButtonGroup();

	private final JRadioButtonMenuItem allItem;

	private final JRadioButtonMenuItem oneItem;
	
	private final JMenu oneMenu;
	
	private final PopupMenuBuilder oneMenuHelper;
	
	private final JRadioButtonMenuItem twoItem;
	
	private final JMenu twoMenu;

	private final PopupMenuBuilder twoMenuHelper;

	private final JRadioButtonMenuItem fiveItem;
	
	private final JMenu fiveMenu;
	
	private final PopupMenuBuilder fiveMenuHelper;

	private final PopupMenuBuilder allMenuHelper;


	private final MenuBase moreMenu;

	private DropdownMenu filterPanel;

	private CheckBoxList sourceModel;
	
	private OverallValueGrid basketPanel;

	private JMenuItem extraItem;


	protected SourceMenu(DataTable2 dataTable) {
		super(Messages.getString(STRINGS[32]), null, true, null);

		Bean[] bb = ValueSourceHolder.getBeans();

		allItem = createRadioItem(Messages.getString(STRINGS[20]), 0, false);

		oneItem = createRadioItem(Messages.getString(STRINGS[38]), 1, false);
		
		oneMenu = createMenu(Messages.getString(STRINGS[46]), 1);
		
		oneMenuHelper = new QueryMenuBuilder(this, 1);

		twoItem = createRadioItem(Messages.getString(STRINGS[12]), 2, false);
		
		twoMenu = createMenu(Messages.getString(STRINGS[18]), 2);
		
		twoMenuHelper = new QueryMenuBuilder(this, 2);

		fiveItem = createRadioItem(Messages.getString(STRINGS[28]), 5, false);
		
		fiveMenu = createMenu(Messages.getString(STRINGS[6]), 5);
		
		fiveMenuHelper = new QueryMenuBuilder(this, 5);
		
		allMenuHelper = new QueryMenuBuilder(this, 3);
		
		moreMenu = new MenuBase(Messages.getString(STRINGS[34]));
		
		setPrimaryText(STRINGS[35]);
		setTooltipOverride(Messages.getString(STRINGS[30]));
		setReadOnly(isReadOnly());
		if (!isReadOnly()) {
			new PopupMenuHandler(this, popupMenu, this);
			if (dataTable != null) {
				setSource(dataTable);
			}
		}
		if (bb == null) {
			Bean.initialize(new String[5]);
		}
	}

	public void setSource(DataTable2 dataTable) {
		this.sourceModel = null;
		this.filterPanel = null;
		this.basketPanel = null;
		if (dataTable != null) {
			this.sourceModel = new ItemsSelectionTracker(this, dataTable, null, STRINGS[24], null);
			this.filterPanel = createFilterPanel(sourceModel);
			this.basketPanel = new OverallValueGrid(this);
			this.basketPanel.populate(dataTable);
		}
		if (hasExtraItem()) {
			extraItem = new JMenuItem(Messages.getString(STRINGS[8]));
			extraItem.addActionListener(new DelegatingActionListener(this));
		}
	}

	protected DropdownMenu createFilterPanel(CheckBoxList sourceModel) {
		return this.sourceModel.createDropdown(Messages.getString(STRINGS[27]));
	}

	JRadioButtonMenuItem createRadioItem(String title, int universeSelectMode, boolean hasQuery) {
		Bean[] bb = ValueSourceHolder.getBeans();
		JRadioButtonMenuItem item = new PageRadioMenuItem(title);
		if (universeSelectMode == 0) {
			item.setForeground(Color.DARK_GRAY);
		} else {
			item.setForeground(KindRegistry.colorOf(universeSelectMode));
		}
		item.putClientProperty(ICON_KEY, IconLoader.getIcon(getCaption(universeSelectMode, hasQuery)));
		item.addItemListener(this);
		itemGroup.add(item);
		return item;
	}

	private JMenu createMenu(String title, int groupKey) {
		JMenu m = new MenuBase(title);
		m.setForeground(KindRegistry.colorOf(groupKey));
		return m;
	}

	protected abstract SubsetOptions getState();

	protected abstract DataTable2 getSource();

	boolean updating = false;

	final void refreshSelection() {
		Bean[] bb = ValueSourceHolder.getBeans();
		rebuildMenu();
		try {
			updating = true;
			SubsetOptions state = getState();
			JMenuItem selectedItem = null;
			PopupMenuBuilder menuBuilder = null;
			JMenu selectedMenu = null;
			if (state.namedQuery == null) {
				if (state.universe == 0) {
					selectedItem = allItem;
				} else if (state.universe == 2) {
					selectedItem = twoItem;
				} else if(state.universe == 5) {
					selectedItem = fiveItem;
				}
				else {
					selectedItem = oneItem;
				}
			} else {
				if (state.universe == 0) {
					menuBuilder = allMenuHelper;
				} else {
					if(state.universe == 2) {
						menuBuilder = twoMenuHelper;
						selectedMenu = twoMenu;
					}
					else if(state.universe == 5) {
						menuBuilder = fiveMenuHelper;
						selectedMenu = fiveMenu;
					}
					else {
						menuBuilder = oneMenuHelper;
						selectedMenu = oneMenu;
					}
				}
				selectedItem = menuBuilder.getItem(state.namedQuery);
			}
			
			
			resetMenuFonts(popupMenu);

			if (selectedItem != null) {
				selectedItem.setSelected(true);
				selectedItem.setFont(FontManager.deriveStyle(Font.BOLD));
				selectedItem.setIcon((Icon)selectedItem.getClientProperty(ICON_KEY));
			}
			
			if (selectedMenu != null) {
				if (selectedItem != null) {
					selectedMenu.setIcon((Icon)selectedItem.getClientProperty(ICON_KEY));
				}
				selectedMenu.setFont(FontManager.deriveStyle(Font.BOLD));
			}

			boolean enabled = (state.universe != 0) || (state.namedQuery != null);

			if (sourceModel != null) {
				sourceModel.setSelections(new boolean[sourceModel.getItemTexts().size()]);
				if (state.deQueryBy != null) {
					for (String key : state.deQueryBy) {
						sourceModel.setItemSelected(key, true);
					}
				}
			}
			
			if (filterPanel != null) {
				filterPanel.setSelection(state.deQueryBy == null ? 0 : 1);
				filterPanel.setEnabled(enabled);
			}

			if (basketPanel != null) {
				basketPanel.setEnabled(enabled);
				basketPanel.updateFont(state.basketOptions);
			}
			
		} finally {
			updating = false;
		}
	}

	boolean isUpdating() {
		return updating;
	}

	private static void resetMenuFonts(JPopupMenu popupMenu) {
		Bean[] bb = ValueSourceHolder.getBeans();
		for (int i = 0; i < popupMenu.getComponentCount(); i++) {
			Component comp = popupMenu.getComponent(i);
			if (comp instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem)comp;
				menuItem.setFont(FontManager.getDefaultFont());
				menuItem.setIcon(null);
				if (menuItem instanceof JMenu) {
					resetMenuFonts(((JMenu)menuItem).getPopupMenu());
				}
			}
		}
	}

	private void rebuildMenu() {
		popupMenu.removeAll();
		Bean[] bb = ValueSourceHolder.getBeans();

		ComponentFactory.addLabel(popupMenu, Messages.getString(STRINGS[11])).setBorder(BorderFactory.createEmptyBorder(5, 0, 7, 0));

		// Get the current DataTable
		DataTable2 dataTable = getSource();
		
		boolean namedQueryExists = !NamedItemList.getForFile(dataTable, true).isEmpty();
		
		if (ViewSettings.isUniverseEnabled(dataTable, 0)) {
			popupMenu.add(allItem);
			popupMenu.addSeparator();
		}
		
		popupMenu.add(oneItem);
		
		if (namedQueryExists) {
			popupMenu.add(oneMenu);
			oneMenuHelper.rebuild(oneMenu.getPopupMenu(), dataTable);
			popupMenu.addSeparator();
		}
		
		if (ViewSettings.isUniverseEnabled(dataTable, 2)) {
			popupMenu.add(twoItem);
			if (namedQueryExists) {
				popupMenu.add(twoMenu);
				twoMenuHelper.rebuild(twoMenu.getPopupMenu(), dataTable);
				popupMenu.addSeparator();
			}
		}
		
		if (ViewSettings.isUniverseEnabled(dataTable, 5)) {
			popupMenu.add(fiveItem);
			if (namedQueryExists) {
				popupMenu.add(fiveMenu);
				fiveMenuHelper.rebuild(fiveMenu.getPopupMenu(), dataTable);
				popupMenu.addSeparator();
			}
		}
		
		if(namedQueryExists) {
			String[] queries = NamedItemList.getForFile(dataTable, true).getNames();
			if (queries == null || queries.length <= MAX_NAMED_ITEMS) {
				allMenuHelper.updateMenu(popupMenu, dataTable);
			} else {				
				allMenuHelper.updateMenu(moreMenu.getPopupMenu(), dataTable);
				popupMenu.add(moreMenu);
			}
		}

		if (filterPanel != null) {
			popupMenu.addSeparator();
			popupMenu.add(filterPanel);
		}

		if (basketPanel != null) {
			popupMenu.addSeparator();
			popupMenu.add(basketPanel);
		}

		if (extraItem != null) {
			popupMenu.addSeparator();
			popupMenu.add(extraItem);
		}
	}

	@Override
	public void itemStateChanged(ItemEvent ev) {
		Bean[] bb = ValueSourceHolder.getBeans();

		if (updating) {
			// Selection was set implicitly during refreshSelection()
			return;
		}

		if (ev.getStateChange() != ItemEvent.SELECTED) {
			// Deselection event
			return;
		}

		JRadioButtonMenuItem item = (JRadioButtonMenuItem)ev.getSource();

		if (item == allItem) {
			applySelection(0, null);
			return;
		}

		if (item == oneItem) {
			applySelection(1, null);
			return;
		}

		if (item == twoItem) {
			applySelection(2, null);
			return;
		}

		
		if (item == fiveItem) {
			applySelection(5, null);
			return;
		}
		
		if (oneMenuHelper.containsItem(item)) {
			applySelection(1, oneMenuHelper.getKey(item));
			return;
		}
		
		if (twoMenuHelper.containsItem(item)) {
			applySelection(2, twoMenuHelper.getKey(item));
			return;
		}
		
		if (fiveMenuHelper.containsItem(item)) {
			applySelection(5, fiveMenuHelper.getKey(item));
			return;
		}
		
		if (allMenuHelper.containsItem(item)) {
			applySelection(0, allMenuHelper.getKey(item));
			return;
		}
	}

	protected abstract void applySelection(int universeSelectMode, String namedQuery);

	protected abstract void setDeQueryBy(String[] deQueryKeys);

	protected abstract void applyBasket(BasketFilter basketFilter);

	public void updateQueryLabel() {
		Bean[] bb = ValueSourceHolder.getBeans();

		SubsetOptions subsetOptions = getState();

		// Universe 0 restricted by a named query is captioned as mode 3
		int universeSelectMode = subsetOptions.universe == 0 && subsetOptions.namedQuery != null
			? 3
			: subsetOptions.universe;

		boolean customQuerySpecified = subsetOptions.namedQuery != null;
		setBaseText(getCaption(universeSelectMode, customQuerySpecified));

		String caption;

		if (subsetOptions.namedQuery != null) {
			if (subsetOptions.universe == 0) {
				caption = "" + subsetOptions.namedQuery + ""; 
			} else if (subsetOptions.universe == 1) {
				caption = Messages.getString(STRINGS[3]) + STRINGS[14] + subsetOptions.namedQuery + "";
			} else if (subsetOptions.universe == 2) {
				caption = Messages.getString(STRINGS[26]) + STRINGS[0] + subsetOptions.namedQuery + "";  
			} else if (subsetOptions.universe == 5){
				caption = Messages.getString(STRINGS[15]) + STRINGS[0] + subsetOptions.namedQuery + "";
			} else {
				caption = STRINGS[41] + subsetOptions.namedQuery + "";
				ErrorReporter2.report(STRINGS[5] + subsetOptions.universe);
			}
		} else {
			if (subsetOptions.universe == 0) {
				caption  =  Messages.getString(STRINGS[4]);
			} else if (subsetOptions.universe == 1) {
				caption = Messages.getString(STRINGS[17]);
			} else if (subsetOptions.universe == 2) {
				caption = Messages.getString(STRINGS[29]);
			} else if (subsetOptions.universe == 5){
				caption = Messages.getString(STRINGS[36]);
			} else {
				caption = STRINGS[37];
				ErrorReporter2.report(STRINGS[22] + subsetOptions.universe);
			}
		}

		boolean inFilter = (subsetOptions.universe != 0 || subsetOptions.namedQuery != null);

		if (inFilter && subsetOptions.deQueryBy != null) {
			caption += STRINGS[39] + Messages.getString(STRINGS[33]) + STRINGS[25];
			for (int i = 0; i < subsetOptions.deQueryBy.length; i++) {
				if (i > 0) {
					caption += STRINGS[19];
				}
				caption += subsetOptions.deQueryBy[i];
			}
			caption += "";
		}

		if (inFilter && subsetOptions.basketOptions != null) {
			caption += STRINGS[44] + Messages.getString(STRINGS[13]) + "";
		}

		setLabel(caption, true);
		
		updateEnabled(subsetOptions);
	}

	protected void updateEnabled(SubsetOptions options) {
			setRaised(!options.hasNoNamedQueryOrExtras() && !isReadOnly());
	}

	protected boolean isReadOnly() {
		return false;
	}

	/** A read-only menu shows its selection but offers no choice: its button takes no part in clicks. */
	protected void setReadOnly(boolean readOnly) {
		setInteractive(!readOnly);
	}

	/** Whether the menu offers its query choice; a menu whose query may not be changed is read-only (see {@link #setReadOnly(boolean)}). */
	protected void setQueryEnabled(boolean enabled) {
		setReadOnly(!enabled);
	}

	protected boolean hasExtraItem() {
		return false;
	}

	protected void failUnsupported() {
		throw new IllegalStateException();
	}

	private static String getCaption(int universeSelectMode, boolean hasQuery) {
		Bean[] bb = ValueSourceHolder.getBeans();
		
		String description = null;

		if (universeSelectMode == 0 && !hasQuery) {
			description = STRINGS[31];
		} else if (universeSelectMode == 1 && !hasQuery) {
			description = STRINGS[43];
		} else if (universeSelectMode == 1 && hasQuery) {
			description = STRINGS[16];
		} else if (universeSelectMode == 2 && !hasQuery) {
			description = STRINGS[9];
		} else if (universeSelectMode == 2 && hasQuery) {
			description = STRINGS[42];
		} else if (universeSelectMode == 5 && !hasQuery) {
			description = STRINGS[47];
		} else if (universeSelectMode == 5 && hasQuery) {
			description = STRINGS[23];
		} else if (universeSelectMode == 0 && hasQuery) {
			description = STRINGS[45];
		} else if (universeSelectMode == 3 && hasQuery) {
			description = STRINGS[1];
		} else {
			ErrorReporter2.report(STRINGS[10] + universeSelectMode + STRINGS[40] + hasQuery);
			return null;
		}

		return STRINGS[2] + description + STRINGS[7];
	}

}
