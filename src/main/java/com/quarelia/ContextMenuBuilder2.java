/*
 * Builds the menu components for a text style binding on first request, caches them, and assembles
 * them into popup menus or submenus. These components are a view menu, a size slider, tools and
 * filter entries, two property toggles and a reset item. The view, tools and filter menus and the
 * primary toggle are also added as listeners on the host's model when built. The constructor hands
 * the builder to a ChangeListenerBinding for the host's document, and handle refreshes only the
 * components already built whose property the event applies to. The many add, create and fill
 * variants all end in buildContextMenu, which fixes the order of entries.
 */
package com.quarelia;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.quarelia.util.Messages;

// Builds the context menu entries of a text style binding and refreshes them when its properties change.
public class ContextMenuBuilder2 implements ChangeEventHandler {

	/**
	 * The binding whose model, settings, state and context feed every component built here.
	 */
	public final TextStyleBinding host;
	/**
	 * Each of these stays null until its getter first builds it; handle skips any that are still
	 * null.
	 */
	private ViewMenu viewMenu = null;
	private DecimalSliderMenuItems sliderItem = null;
	private ToolsMenu toolsMenu = null;
	private FilterMenu filterMenu = null;
	private PropertyToggleItem primaryToggle = null;
	private PropertyToggleItem secondaryToggle = null;
	
	private JMenuItem settingsItem;  

	/**
	 * Message keys and a client property name, filled once by the static block below.
	 */
	private static final String[] STRINGS;

	static {
		String[] strings = new String[8];
		// The second packed literal writes from the index where the first one stopped, so both
		// fill one array in sequence.
		int count = unpack(strings, 0, "", '\u0017', 11);
		unpack(strings, count, "", '\u0010', 7);
		STRINGS = strings;
	}

	// Splits a packed literal into pieces, each preceded by its length, and decodes them in order.
	private static int unpack(String[] out, int count, String packed, int firstLength, int key) {
		// Empty packed input yields no pieces, so count is returned unchanged.
		if (packed.isEmpty()) return count;
		int pos = 0;
		int length = firstLength;
		while (true) {
			out[count++] = decode(packed.substring(pos, pos + length), key);
			pos += length;
			if (pos >= packed.length()) {
				return count;
			}
			// Each later piece's length is the single char just before it; that char is read, then
			// skipped.
			length = packed.charAt(pos);
			pos++;
		}
	}

	/**
	 * XORs each char with key combined with a mask chosen by the char's position modulo 7, so
	 * position 8 reuses the mask of position 1, then interns the result.
	 */
	private static String decode(String s, int key) {
		char[] chars = s.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 53;
					break;
				case 3:
					mask = 123;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 122;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	
	/**
	 * The ChangeListenerBinding is created from this builder and the host's document and is not
	 * kept in a field.
	 */
	ContextMenuBuilder2(TextStyleBinding host) {
		this.host = host;
		new ChangeListenerBinding(this, host.model.getDocument(), true);
	}
	
	/**
	 * Tags the slider items and both toggles with this builder under a client property key built
	 * by ScrollPaneBase2.withPrefix from STRINGS[0].
	 */
	private void markComponent(JComponent component) {
		component.putClientProperty(ScrollPaneBase2.withPrefix(STRINGS[0]), this); 
	}

	/**
	 * Built once and added to the host model's listeners, so later calls return the same menu.
	 */
	public ViewMenu getViewMenu() {
		if (viewMenu==null) {
			viewMenu = new ViewMenu(this, host);
			host.model.addListener(viewMenu);
		}
		return viewMenu;
	}
	
	public void addViewMenuItems(JPopupMenu menu) {
		// Adds the view entries as one submenu, labelled by the localized STRINGS[1].
		menu.add(getViewMenu().createMenu(Messages.getString(STRINGS[1]))); 
	}

	public void addViewItems(JMenu menu) {
		// Each JMenu overload delegates to its popup overload through the menu's popup menu.
		addViewMenuItems(menu.getPopupMenu());
	}

	/**
	 * On the first call this normalises the stored size and builds the slider; later calls return
	 * the cached items.
	 */
	public DecimalSliderMenuItems getSliderItem() {
		if (sliderItem==null) {
			// Read the stored value and keep it within the maximum
			int min = host.settings.getMinimum();
			int max = host.settings.getMaximum();
			DataTable2 context = host.model.getDocument();
			NodeProperty prop = host.settings.sizeProperty;
			double def = ((Number) host.settings.sizeProperty.getDefaultValue()).doubleValue();
			// Reads the size for the host's context, passing the property's default as the
			// fallback.
			double size = PreferenceAccessor.getDouble(context.getPreferenceStore(), prop, host.context, def);
			size = FontManager.clampSize(size, max);
			// Stores the clamped value back before the slider is built on the same property.
			PreferenceAccessor.setValue(context.getPreferenceStore(), prop, host.context, size);
			// Create the menu items
			DecimalSlider actionSlider = new DecimalSlider(Messages.getString(STRINGS[2]), host.state, host.model.getDocument(), host.settings.sizeProperty, host.context, min, (max-min)/2, max, null, null, null, def, 1.);
			// The slider above receives min, then (max-min)/2 with integer division (32 for min 8
			// and max 72), then max; these items wrap that slider.
			sliderItem = new DecimalSliderMenuItems(actionSlider);
			markComponent(sliderItem);
		}
		return sliderItem;
	}
	
	public void addSliderItem(JPopupMenu menu) {
		DecimalSliderMenuItems item = getSliderItem();
		Component parentComponent = this.host.component;
		// Every call makes a new menu item from the cached slider items, placed relative to the
		// host's component.
		menu.add(item.createMenuItem(parentComponent, Messages.getString(STRINGS[4]), Messages.getString(STRINGS[6]), this.host.model.getDocument())); 
	}
	
	public void addSliderItems(JMenu menu) {
		addSliderItem(menu.getPopupMenu());
	}

	public ToolsMenu getToolsMenu() {
		if (toolsMenu==null) {
			toolsMenu = new ToolsMenu(this, host);
			host.model.addListener(toolsMenu);
		}
		return toolsMenu;
	}
	
	public void addToolsItems(JPopupMenu menu) {
		// Tools entries go straight into the menu, not into a submenu.
		getToolsMenu().addItems(menu);
	}
	
	public void addToolsMenu(JMenu menu) {
		addToolsItems(menu.getPopupMenu());
	}

	public FilterMenu getFilterMenu() {
		if (filterMenu==null) {
			filterMenu = new FilterMenu(this, host);
			host.model.addListener(filterMenu);
		}
		return filterMenu;
	}
	
	public void addFilterMenu(JPopupMenu menu) {
		// Here the filter entries form one submenu, while addFilterEntries and createNamedMenu add
		// them flat.
		menu.add(getFilterMenu().createMenu());
	}
	
	public void addFilterItems(JMenu menu) {
		addFilterMenu(menu.getPopupMenu());
	}

	public void addFilterEntries(JPopupMenu menu) {
		getFilterMenu().addItems(menu);
	}

	public JMenuItem getResetItem() {
		if (settingsItem==null) {
			// Built once; its listener is given this builder.
			settingsItem = new TextButton(Messages.getString(STRINGS[3])); 
			settingsItem.addActionListener(new ResetActionListener2(this));
		}
		return settingsItem;
	}
	
	public void addResetItem(JPopupMenu menu) {
		menu.add(getResetItem());
	}

	public void buildMenuFor(JMenu menu) {
		buildMenu(menu.getPopupMenu());
	}

	public PropertyToggleItem getPrimaryToggle() {
		if (primaryToggle==null) {
			// Added to the host model's listeners as well as being tagged.
			primaryToggle = new PropertyToggleItem(host.model.getDocument(), host.settings.primaryToggleProperty, host.state, host.context, Messages.getString(STRINGS[7])); 
			host.model.addListener(primaryToggle);
			markComponent(primaryToggle);
		}
		return primaryToggle;
	}

	public void addPrimaryToggle(JPopupMenu menu) {
		menu.add(getPrimaryToggle());
	}

	public void addPrimaryToggleItems(JMenu menu) {
		addPrimaryToggle(menu.getPopupMenu());
	}

	public void addSecondaryToggle(JPopupMenu menu) {
		menu.add(getSecondaryToggle());
	}

	public void addSecondaryToggleItems(JMenu menu) {
		addSecondaryToggle(menu.getPopupMenu());
	}

	public PropertyToggleItem getSecondaryToggle() {
		if (secondaryToggle==null) {
			// Unlike the primary toggle, this one is not added as a model listener; only handle
			// updates it.
			secondaryToggle = new PropertyToggleItem(host.model.getDocument(), host.settings.secondaryToggleProperty, host.state, host.context, Messages.getString(STRINGS[5]));  
			markComponent(secondaryToggle);
		}
		return secondaryToggle;
	}
	
	public JPopupMenu createPopupMenuInstance() {
		// Returns a new popup menu on each call, filled with the full set of entries.
		SafePopupMenu menu = new SafePopupMenu();
		buildMenu(menu);
		return menu;
	}
	
	public JMenu createSubMenu(String label) {
		MenuBase menu = new MenuBase(label);
		buildMenuFor(menu);
		return menu;
	}

	/** The menu of the given label with the binding's entries (as {@link #createSubMenu(String)}). */
	public JMenu createMenu(String label) {
		return createSubMenu(label);
	}

	/** The style's entries as a menu under the given label (as {@link #createSubMenu(String)}): the style's control in a settings list. */
	public JMenu withLabel(String label) {
		return createSubMenu(label);
	}

	/**
	 * Holds only the filter entries, added flat, not the full set.
	 */
	public JMenu createNamedMenu(String label) {
	    JMenu menu = new MenuBase(label);
	    getFilterMenu().addItems(menu.getPopupMenu());
	    return menu;
	}

	public void buildMenu(JPopupMenu menu) {
		// Filters are allowed here, but the settings still decide whether they appear.
		buildContextMenu(menu, true);
	}

	/** The style's entries added to a popup menu, as {@link #buildMenu(JPopupMenu)} (ContextMenuDialogHandler). */
	public void fillMenu(JPopupMenu menu) {
		buildMenu(menu);
	}

	/** The style's entries added to a popup menu, as {@link #buildMenu(JPopupMenu)} (PopupMouseAdapter, MinorWindowPopupMenu). */
	public void populate(JPopupMenu menu) {
		buildMenu(menu);
	}

	/**
	 * The order is view, slider, tools, then the optional filter and toggles, a separator, and the
	 * reset item last. Passing false drops the filter submenu whatever the settings say.
	 */
	public void buildContextMenu(JPopupMenu menu, boolean ifcontextMenuFilters) {
		addViewMenuItems(menu);
		addSliderItem(menu);
		addToolsItems(menu);
		if (ifcontextMenuFilters && host.settings.isFilterMenuEnabled()) {
			addFilterMenu(menu);	
		}
		if (host.settings.isPrimaryToggleEnabled()) {
			addPrimaryToggle(menu);
		}
		if (host.settings.isSecondaryToggleEnabled()) {
			addSecondaryToggle(menu);
		}
		
		menu.addSeparator();
		addResetItem(menu);
	}

	protected void pushChange() {
		// Returns early when the host reports no changed value; otherwise it makes an event for
		// the document, lets the host fill it, and fires it on the model.
		if (!host.anyValueChanged()) return;
		ChangeEvent2 e = ChangeEvent2.create(host.model.getDocument());
		host.applyTo(e);
		host.model.fireChange(e);
	}
	
	/**
	 * Each built component responds only when the host finds the event applies to that component's
	 * own property.
	 */
	@Override
	public void handle(ChangeEvent2 e) {
		if (viewMenu!=null && host.isApplicableTo(host.settings.viewProperty, e)) {
			viewMenu.onBoundsChanged();
		}
		if (sliderItem!=null && host.isApplicableTo(host.settings.sizeProperty, e)) {
			sliderItem.refresh6();
		}
		if (toolsMenu!=null && host.isApplicableTo(host.settings.toolsProperty, e)) {
			toolsMenu.refresh();
		}
		if (primaryToggle!=null && host.isApplicableTo(host.settings.primaryToggleProperty, e)) {
			// Toggles are reset to their default, while menus and slider items are refreshed.
			primaryToggle.resetToDefault();			
		}
		if (secondaryToggle!=null && host.isApplicableTo(host.settings.secondaryToggleProperty, e)) {
			secondaryToggle.resetToDefault();			
		}
		if (filterMenu!=null && host.isApplicableTo(host.settings.filterProperty, e)) {
			filterMenu.refresh();
		}
	}
	
}
