package com.quarelia;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import com.quarelia.bean.Bean;
import com.quarelia.bean.XmlElementList;
import com.quarelia.pub.EditorPane;
import com.quarelia.pub.EntityRef;
import com.quarelia.pub.EntitySettings;
import com.quarelia.pub.ViewHost;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.TextUtils;

/**
 * Settings (configuration items) which are custom to the current view.
 */
public class ViewSettings {

	/** Decoded string constants */
	private static final String[] strings;
	static {
		String[] decoded = new String[75];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		setViewTitle("");
		char chunkLength = '\u0012';
		int pos = -1;
		int seed = 115;
		boolean secondBlock = false;
		if (data.length() != 0) while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
					case 0:
						mask = 103;
						break;
					case 1:
						mask = 96;
						break;
					case 2:
						mask = 77;
						break;
					case 3:
						mask = 89;
						break;
					case 4:
						mask = 48;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 74;
						break;
				}
				chars[j] = (char) (chars[j] ^ (seed ^ mask));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			// switch to the second encoded block
			data = "";
			dataLength = data.length();
			chunkLength = '\u001e';
			pos = -1;
			seed = 112;
			secondBlock = true;
		}
		strings = decoded;
	}

	/** All settings */
	private static final ArrayList<Property<?>> allItems = new ArrayList<Property<?>>();
	static Property<?> addItem(Property<?> item) {
		allItems.add(item);
		Constants.register(item);
		return item;
	}
	
	/** Default view size */
	public static final Dimension defaultSize = new Dimension(100, 100);
	
	/** Settings that should be excluded */
	private final static ArrayList excludedItems = new ArrayList();
	
	/** Settings of the views whose menu shows no version drop-down (none until a view adds its settings) */
	public final static ArrayList HIDDEN_ITEMS = new ArrayList();
	static {
		String[] a = strings;
		
		defaultSettingA = ViewSettings.createBoolean(a[12], a[22], true, true);
		defaultSettingB = ViewSettings.createBoolean(a[70], a[58], true, true);
		defaultSettingC = ViewSettings.createBoolean(a[60], a[25], true, true);
		
		hasLocalFile = ViewSettings.createBoolean(a[28], a[0], true, true);
		
		showCompactHeader = ViewSettings.createBoolean(a[53], a[23], true, true);
		
		sidebarFlag = ViewSettings.createBoolean(a[67], a[37], true, false);
		pageFlag = ViewSettings.createBoolean(a[30], Messages.get(a[27]), false, false);
		ViewSettings.pageFlag.setEditable(true);
		ViewSettings.pageFlag.setLocked(false);
		secondaryFlag = ViewSettings.createBoolean(a[18], Messages.get(a[68]), true, false);
		ViewSettings.secondaryFlag.setEditable(true);
		ItemTracker.track(ViewSettings.secondaryFlag);
		ViewSettings.secondaryFlag.setLocked(false);
		expandFlag = ViewSettings.createBoolean(a[36], Messages.get(a[64]), true, false);
		ViewSettings.expandFlag.setEditable(true);
		ItemTracker.track(ViewSettings.expandFlag);
		ViewSettings.expandFlag.setLocked(false);
		lockedFlag = ViewSettings.createBoolean(a[65], Messages.get(a[46]), true, false);
		ViewSettings.lockedFlag.setEditable(true);
		ViewSettings.lockedFlag.setLocked(false);
		tabBar = new Property<>(a[54], Messages.get(a[44]), 0);
		addItem(ViewSettings.tabBar);
		ItemTracker.track(ViewSettings.tabBar);
		ViewSettings.tabBar.hide();
		dataFlag = ViewSettings.createBoolean(a[29], Messages.get(a[69]), false, true);
		addItem(ViewSettings.dataFlag);
		ItemTracker.track(ViewSettings.dataFlag);
		
		remoteFlag = ViewSettings.createBoolean(a[3], Messages.get(a[42]), false, true);
		ViewSettings.remoteFlag.setEditable(true);
		ItemTracker.track(ViewSettings.remoteFlag);
		ViewSettings.remoteFlag.setLocked(true);
		ViewSettings.remoteFlag.setListener(new BooleanSetting2());
		advisoryFlag = ViewSettings.createBoolean(a[34], Messages.get(a[59]), false, false);
		ViewSettings.advisoryFlag.setEditable(true);
		ItemTracker.track(ViewSettings.advisoryFlag);
		PropertyFlags lockFlags = ViewSettings.advisoryFlag.setLocked(true);
		if (!Settings3.current.isEnabled()) {
			lockFlags.visibleInWeb = true;
		}
		pageOneFlag = ViewSettings.createBoolean(a[21], Messages.get(a[4]), false, true);
		ViewSettings.pageOneFlag.setEditable(true);
		ItemTracker.track(ViewSettings.pageOneFlag);
		ViewSettings.pageOneFlag.setListener(new FlagResetHandler());
		primaryFlag = ViewSettings.createBoolean(a[45], Messages.get(a[39]), true, true);
		ViewSettings.primaryFlag.setEditable(true);
		ViewSettings.primaryFlag.setLocked(true);
		hasHeaderFlag = createBoolean(a[7],a[62], false, false);
		flaggedFlag = createBoolean(a[1], Messages.get(a[71]), true, true);
		ViewSettings.flaggedFlag.setEditable(true);
		ItemTracker.track(ViewSettings.flaggedFlag);
		
		// view title
		primaryTitle = addItem(new StringPreference(a[72], a[5]));
		secondaryTitle = addItem(new StringPreference(a[49], a[11], 20));
		titleLabel = addItem(new StringPreference(a[63], a[38]));
		lineSpacing = addItem(new IntegerPreference(a[73], Messages.get(a[40]), new IntSpan(0, 120), new Integer(0)));
		ViewSettings.lineSpacing.setEditable(true);
		ViewSettings.lineSpacing.bindRegistry(ItemRegistry4.instance, true);
		showTitle = createBoolean(a[6], Messages.get(a[74]), false, false);
		ViewSettings.showTitle.setEditable(true);
		bannerText = createText(a[31], Messages.get(a[56]), "", false);
		ViewSettings.bannerText.setEditable(true);
		tabCount = createInt(a[47], Messages.get(a[15]), 100, false);
		ViewSettings.tabCount.setEditable(true);
		pageSetup = createGeneric(a[41], Messages.get(a[43]), false);
		ViewSettings.pageSetup.setEditable(true);
		tabsVisible = createBoolean(a[51], Messages.get(a[2]), false, false);
		ViewSettings.tabsVisible.setEditable(true);
		footerPrimary = addItem(new StringPreference(a[26], a[55], 14));		
		footer = addItem(new StringPreference(a[17], a[57], 14));
		backgroundColor = addItem(new ColorProperty(a[13], a[24], Color.WHITE));
		sortNameA = new SortableName(a[9]);
		sortNameB = new SortableName(a[61]);
		sortNameC = new SortableName(a[14]);
		sortSource = addItem(new StringPreference(a[52] , a[33], 4,
				Arrays.asList(new Object[]{ViewSettings.sortNameB, ViewSettings.sortNameC, ViewSettings.sortNameA}), ViewSettings.sortNameB));
		enabledOption = addItem(new BooleanOption(a[48], a[35], true));
	}

	/** Settings of the view's parts that the menus toggle */
	static {
		SHOW_LABELS = createBoolean("showLabels", Messages.get("viewSettings.showLabels"), false, false);
		SHOW_TOOLBAR = createBoolean("showToolbar", Messages.get("viewSettings.showToolbar"), false, false);
		SHOW_SIDEBAR = (BooleanPreference) ViewSettings.sidebarFlag;
		SHOW_FOOTER = createBoolean("showFooter", Messages.get("viewSettings.showFooter"), false, false);
		SHOW_HIDDEN = createBoolean("showHidden", Messages.get("viewSettings.showHidden"), false, false);
		SHOW_KEY = createBoolean("showKey", Messages.get("viewSettings.showKey"), false, false);
		VIEW_OPTION = createBoolean("viewOption", Messages.get("viewSettings.viewOption"), true, false);
		filterOption = createBoolean("filterOption", Messages.get("viewSettings.filterOption"), false, false);
		detailsFlag = createBoolean("showDetails", Messages.get("viewSettings.showDetails"), false, false);
		stackedFlag = createBoolean("stacked", Messages.get("viewSettings.stacked"), false, false);
		relativeFlag = createBoolean("relative", Messages.get("viewSettings.relative"), false, false);
		overallValueFlag = createBoolean("showOverallValue", Messages.get("viewSettings.showOverallValue"), false, false);
		hideMax = createBoolean("hideMax", Messages.get("viewSettings.hideMax"), false, false);
		blankMax = createBoolean("blankMax", Messages.get("viewSettings.blankMax"), false, false);
		SIDEBAR_PRIMARY = createBoolean("sidebarPrimary", Messages.get("viewSettings.sidebarPrimary"), false, false);
		SIDEBAR_SECONDARY = createBoolean("sidebarSecondary", Messages.get("viewSettings.sidebarSecondary"), false, false);
		CYCLING_SETTING = createBoolean("cycling", Messages.get("viewSettings.cycling"), false, false);
		ADVANCED_SETTING = createBoolean("advanced", Messages.get("viewSettings.advanced"), false, false);
		CACHE_DISABLED = createBoolean("cacheDisabled", Messages.get("viewSettings.cacheDisabled"), false, false);
		viewFlag = createBoolean("viewFlag", Messages.get("viewSettings.viewFlag"), false, false);
		Constants.viewFlag = ViewSettings.viewFlag;
		BAROMETER = createBoolean("showBarometer", Messages.get("viewSettings.showBarometer"), false, false);
		visibility = createBoolean("visible", Messages.get("viewSettings.visible"), false, false);
		TAB_LEVEL_STYLE = new Property<>("tabLevelStyle", Messages.get("viewSettings.tabLevelStyle"), 0);
		addItem(ViewSettings.TAB_LEVEL_STYLE);
		ViewSettings.TAB_LEVEL_STYLE.hide();
		FIELD_ORDER = new Property<>("fieldOrder", Messages.get("viewSettings.fieldOrder"), 0);
		addItem(ViewSettings.FIELD_ORDER);
		ViewSettings.FIELD_ORDER.hide();
		HIGHLIGHT_MODE = createBoolean("highlightMode", Messages.get("viewSettings.highlightMode"), false, false);
		HIGHLIGHT_ROWS = createBoolean("highlightRows", Messages.get("viewSettings.highlightRows"), false, false);
		DETAILS_ENABLED = createBoolean("detailsEnabled", Messages.get("viewSettings.detailsEnabled"), false, false);
		NO_FIELD = addItem(new StringPreference("noField", Messages.get("viewSettings.noField"), ""));
		DEFAULT = addItem(new StringPreference("default", Messages.get("viewSettings.default"), ""));
		defaultSizeFlag = createBoolean("defaultSize", Messages.get("viewSettings.defaultSize"), false, false);
		CACHE_STATUS = ViewSettings.CACHE_DISABLED;
		CACHE_STATUS_2 = new OrderedName("cacheContent");
		KEY_FIRST = ViewSettings.CACHE_STATUS;
		KEY_SECOND = ViewSettings.CACHE_STATUS_2;
		defaultTitle = new SortableName("");
		CONTENT_SIZE = new SortableName("contentSize");
		UNBOUNDED = new SortableName("unbounded");
		defaults = createGeneric("defaults", Messages.get("viewSettings.defaults"), true);
	}

	/** Settings of the cache menu's panels and items (CacheMenuBuilder) */
	static {
		rangeSetting = addItem(new SliderPreference("cacheRange", Messages.get("viewSettings.cacheRange"), new IntSpan(0, 100), 0));
		ViewSettings.rangeSetting.setEditable(true);
		dataPanelProperty = createBoolean("dataPanel", Messages.get("viewSettings.dataPanel"), false, false);
		settingsPanelProperty = createBoolean("settingsPanel", Messages.get("viewSettings.settingsPanel"), false, false);
		dropdownProperty = new Property<>("cacheDropdown", Messages.get("viewSettings.cacheDropdown"), 0);
		addItem(ViewSettings.dropdownProperty);
		checkBoxProperty = createBoolean("cacheCheckBox", Messages.get("viewSettings.cacheCheckBox"), false, false);
		actionProperty = createBoolean("cacheAction", Messages.get("viewSettings.cacheAction"), false, false);
	}

	/** Title style settings */
	private static final FontSettings titleStyle = new FontSettings();

	/** Footer style settings */
	private static final FontSettings footerStyle = new FontSettings();
	
	/** Title context */
	private static AppContext3 titleContext = null;

	/** Footer context */
	private static AppContext3 footerContext = null;

	/** Style settings of an item's details, its field labels, its secondary text and its image captions (ItemDetailsView) */
	private static final FontSettings detailsStyle = new FontSettings();
	private static final FontSettings fieldStyle = new FontSettings();
	private static final FontSettings secondaryStyle = new FontSettings();
	private static final FontSettings imageStyle = new FontSettings();

	/** Contexts of the details styles, made with the title and footer contexts */
	private static AppContext3 detailsContext = null;
	private static AppContext3 fieldContext = null;
	private static AppContext3 secondaryContext = null;
	private static AppContext3 imageContext = null;

	static {
		Constants.primaryItem.attachTo(ItemRegistry4.instance);
		Constants.secondaryItem.attachTo(ItemRegistry4.instance);
		Constants.tertiaryItem.attachTo(ItemRegistry4.instance);
	}

	/** Table kinds checked for changes */
	public static int [] tabIndices = {2, 0, 5};

	/** Characteristics of a footer */
	public static final Dimension footerSize = new Dimension(1000000, 200);

	/** Footer key */
	public static final OrderedName orderedKey = new OrderedName(strings[20]);

	/** The tag of a change that asks the views to refresh their content (ContentPanel), as {@link #orderedKey} is one. */
	public static final OrderedName refreshKey = new OrderedName("refresh");

	/** Whether a background style is shaded (a flow's textured background, whose blocks are painted with a gradient). */
	public static boolean isGradient(Boolean style) {
		return Boolean.TRUE.equals(style);
	}

	/** View title text */
	private static String viewTitle;

	/**
	 * Gets the title context, initialising theme fonts if needed
	 * @return title context
	 */
	public static AppContext3 getTitleContext() {
		initThemeFonts();
		return titleContext;
	}

	/**
	 * Gets the footer context, initialising theme fonts if needed
	 * @return footer context
	 */
	public static AppContext3 getFooterContext() {
		initThemeFonts();
		return footerContext;
	}

	/**
	 * Initialise fonts to match theme
	 */
	private static void initThemeFonts() {
		if (titleContext != null) return;

		// Defaults if theme not avail
		titleStyle.fontName = null;
		titleStyle.fontStyle = Font.BOLD;
		titleStyle.fontSize = FontManager.scaleSize(2.3636363F);
		titleStyle.background = Color.WHITE;
		titleStyle.foreground = Color.DARK_GRAY;

		NamedTheme theme = SkinManager.getCurrentSkin();
		if (theme != null && theme.theme != null && theme.theme.titleStyle != null)
			theme.theme.titleStyle.applyTo(titleStyle);

		if (theme != null && theme.theme != null && theme.theme.footerStyle != null)
			theme.theme.footerStyle.applyTo(footerStyle);

		String[] a = strings;
		titleContext = new AppContext3(a[16], titleStyle, 0);
		footerContext = new AppContext3(a[8], footerStyle, 0);						

		titleContext.bindTo(ItemRegistry4.instance);
		footerContext.bindTo(ItemRegistry4.instance);
		titleContext.setEditable(false);
		titleContext.setWrapping(false);
		footerContext.setWrapping(false);
		titleContext.setMaxWidth(144);
		allItems.addAll(footerContext.getItems());
		allItems.addAll(titleContext.getItems());

		new FontSettings(null, Font.PLAIN, FontManager.scaleSize(1.0F), Color.BLACK, null).applyTo(detailsStyle);
		new FontSettings(null, Font.BOLD, FontManager.scaleSize(1.0F), Color.DARK_GRAY, null).applyTo(fieldStyle);
		new FontSettings(null, Font.PLAIN, FontManager.scaleSize(0.9F), Color.GRAY, null).applyTo(secondaryStyle);
		new FontSettings(null, Font.ITALIC, FontManager.scaleSize(0.9F), Color.DARK_GRAY, null).applyTo(imageStyle);
		detailsContext = new AppContext3("details", detailsStyle, 0);
		fieldContext = new AppContext3("detailsField", fieldStyle, 0);
		secondaryContext = new AppContext3("detailsSecondary", secondaryStyle, 0);
		imageContext = new AppContext3("detailsImage", imageStyle, 0);
		for (AppContext3 context : new AppContext3[] { detailsContext, fieldContext, secondaryContext, imageContext }) {
			context.bindTo(ItemRegistry4.instance);
			allItems.addAll(context.getItems());
		}
	}

	/**
	 * Text style of a table's values shown in a component, under a context's settings
	 * @param context of the style settings
	 * @param component shown in, or null
	 * @param table holding the values
	 * @param layout of the view, under which the values are kept
	 * @return text style
	 */
	private static TextStyleBinding styleSource(AppContext3 context, Component component, DataTable2 table, ChartLayout layout) {
		return new TextStyleBinding(context, component, table.getWorkspace(), table, layout);
	}

	/**
	 * Text style of an item's details in a view
	 * @param component shown in
	 * @param table holding the values
	 * @param layout of the view
	 * @return details text style
	 */
	public static TextStyleBinding createDetailsStyle(Component component, DataTable2 table, ChartLayout layout) {
		initThemeFonts();
		return styleSource(detailsContext, component, table, layout);
	}

	/**
	 * Text style of the field labels of an item's details
	 * @param component shown in
	 * @param table holding the values
	 * @param layout of the view
	 * @return field label text style
	 */
	public static TextStyleBinding createFieldStyle(Component component, DataTable2 table, ChartLayout layout) {
		initThemeFonts();
		return styleSource(fieldContext, component, table, layout);
	}

	/**
	 * Text style of the secondary text of an item's details
	 * @param component shown in
	 * @param table holding the values
	 * @param layout of the view
	 * @return secondary text style
	 */
	public static TextStyleBinding createSecondaryStyle(Component component, DataTable2 table, ChartLayout layout) {
		initThemeFonts();
		return styleSource(secondaryContext, component, table, layout);
	}

	/**
	 * Text style of the image captions of an item's details
	 * @param component shown in
	 * @param table holding the values
	 * @param layout of the view
	 * @return image caption text style
	 */
	public static TextStyleBinding createImageStyle(Component component, DataTable2 table, ChartLayout layout) {
		initThemeFonts();
		return styleSource(imageContext, component, table, layout);
	}

	/**
	 * Whether a table is active for its views: open and set up.
	 * @param table the table, or null
	 * @return true when the table is open and initialized
	 */
	public static boolean isActive(DataTable2 table) {
		return table != null && table.isOpen() && table.isInitialized();
	}

	/**
	 * Footer font source of a table
	 * @param component shown in, or null
	 * @param table holding the values
	 * @return footer text style of the table
	 */
	public static TextStyleBinding footerSource(Component component, DataTable2 table) {
		return new TextStyleBinding(getFooterContext(), component, table.getWorkspace(), table, ItemRegistry4.instance.defaultKey);
	}

	/**
	 * Title font source of a table
	 * @param component shown in, or null
	 * @param table holding the values
	 * @return title text style of the table
	 */
	public static TextStyleBinding titleSource(Component component, DataTable2 table) {
		return new TextStyleBinding(getTitleContext(), component, table.getWorkspace(), table, ItemRegistry4.instance.defaultKey);
	}

	/**
	 * All applicable view settings
	 * @return All applicable view settings
	 */
	public static List<Property<?>> getAllItems() {
		initThemeFonts();
		return allItems;
	}

	/**
	 * The largest size of a settings panel shown for a component: the screen size available to it
	 * @param component to measure for
	 * @return available size
	 */
	public static Dimension panelSizeFor(Component component) {
		return getAvailableSize(component);
	}

	/**
	 * The largest size that the images of the view under a key are scaled to: a footer's size under the footer key
	 * ({@link #orderedKey}), else the default view size
	 * @param key of the view
	 * @return largest image size
	 */
	public static Dimension forKey(String key) {
		return new Dimension(orderedKey.toString().equals(key) ? footerSize : defaultSize);
	}

	/**
	 * Screen size available to a component, less a margin
	 * @param component to measure for
	 * @return available size
	 */
	public static Dimension getAvailableSize(Component component) {
		Dimension dimension = WindowUtils.getScreenSize(component);
		dimension.width -= 50;
		dimension.height -= 50;
		return dimension;
	}

	/**
	 * Counts the visible view settings that the document's properties hold an entry for
	 * @param properties the document's properties
	 * @return number of visible entries
	 */
	public static int hasVisibleEntry(Properties properties) {
		int count = 0;
		if (properties == null) return count;
		for (Property<?> item : getAllItems()) {
			if (item.isVisible() && properties.containsKey(item.getKey())) count++;
		}
		return count;
	}

	public static boolean isPageFlagChanged(ChangeEvent2 event) {
		return event.affects(pageFlag, event.getTable(), null);
	}

	public static boolean isPageFlagSet(DataTable2 table) {
		return pageFlag.isSet(table);
	}

	public static boolean isSecondaryFlagChanged(ChangeEvent2 event) {
		return event.affects(secondaryFlag, event.getTable(), null);
	}

	public static boolean isSecondaryFlagSet(DataTable2 table) {
		return secondaryFlag.isSet(table);
	}

	public static boolean isExpandFlagChanged(ChangeEvent2 event) {
		return event.affects(expandFlag, event.getTable(), null);
	}

	public static boolean isExpandFlagSet(DataTable2 table) {
		return expandFlag.isSet(table);
	}

	public static boolean isLockedFlagChanged(ChangeEvent2 event) {
		if (event == null) return false;
		return event.affects(lockedFlag, event.getTable(), null);
	}

	public static boolean isLockedFlagSet(DataTable2 table) {
		return lockedFlag.isSet(table);
	}

	/**
	 * Gets banner text
	 * @param host holding the target
	 * @return banner text
	 */
	public static String getBannerText(ViewHost host) {
		return bannerText.getText((ValueOwner) host.getTarget(), (String) null);
	}

	/**
	 * Sets banner text and notifies the table model
	 * @param value to set
	 * @param table changed
	 * @param host holding the target
	 */
	public static void setBannerText(String value, DataTable2 table, ViewHost host) {
		ChangeEvent2 event = ChangeEvent2.create(table);
		bannerText.setText((ValueOwner) host.getTarget(), value);
		event.markChanged(bannerText, table);
		table.getWorkspace().fireChange(event);
	}

	public static int getTabCount(DataTable2 table) {
		return tabCount.getInt(table, 100);
	}

	public static void setTabCount(int value, DataTable2 table) {
		ChangeEvent2 event = ChangeEvent2.create(table);
		tabCount.setInt(table, value);
		event.markChanged(tabCount, table);
		table.getWorkspace().fireChange(event);
	}

	public static PageSetup getPageSetup(DataTable2 table) {
		return pageSetup.getValue(table, (PageSetup) null);
	}

	public static void setPageSetup(PageSetup setup, DataTable2 table) {
		ChangeEvent2 event = ChangeEvent2.create(table);
		pageSetup.setValue(table, setup);
		event.markChanged(pageSetup, table);
		table.getWorkspace().fireChange(event);
	}

	/**
	 * The floating tab navigator is shown while the view's tabs are visible
	 * @param table to check
	 * @return true if the navigator is shown
	 */
	public static boolean isNavigatorEnabled(DataTable2 table) {
		return isTabsVisible(table);
	}

	/** @return whether the labels of the view's items show their details */
	public static boolean showsDetails(DataTable2 table) {
		return detailsFlag.isSet(table);
	}

	/** @return whether the change alters the labels of the view's items */
	public static boolean isLabelChange(ChangeEvent2 event) {
		return event.affects(detailsFlag, event.getTable(), null);
	}

	/** @return whether the view's measures are stacked (and their selection painted over the stack) */
	public static boolean isRight(DataTable2 table) {
		return stackedFlag.isSet(table);
	}

	/** @return whether the view shows its measures relative to their total */
	public static boolean isRelativeOption(DataTable2 table) {
		return relativeFlag.isSet(table);
	}

	/** @return whether the change alters the axes: stacking and relative values change their ranges */
	public static boolean isAxisChange(ChangeEvent2 event) {
		return event.affects(stackedFlag, event.getTable(), null) || event.affects(relativeFlag, event.getTable(), null);
	}

	/** @return whether the change alters the ranges of the view's axes: the same as {@link #isAxisChange(ChangeEvent2)} */
	public static boolean isRangeChange(ChangeEvent2 event) {
		return isAxisChange(event);
	}

	/** @return whether the view shows the overall value of its measures */
	public static boolean isOverallValueShown(DataTable2 table) {
		return overallValueFlag.isSet(table);
	}

	/** @return whether the view keeps its default size */
	public static boolean isDefaultSize(DataTable2 table) {
		return defaultSizeFlag.isVisible(table);
	}

	/** @return whether the view hides its largest item in the given style */
	public static boolean isHideMax(ViewStyle style) {
		return Boolean.TRUE.equals(hideMax.getValue(style));
	}

	/** @return whether the view draws its largest item blank in the given style */
	public static boolean isBlankMax(ViewStyle style) {
		return Boolean.TRUE.equals(blankMax.getValue(style));
	}

	/** @return whether the change alters how the view's content is drawn in its scroll pane: spacing, title, tabs, compact header */
	public static boolean isRendererChange(ChangeEvent2 event) {
		return affectsScrolling(event) || isCompactChange(event);
	}

	/** @return whether the change alters what the view shows of its items: their labels or the overall value */
	public static boolean isContentChange(ChangeEvent2 event) {
		return isLabelChange(event) || isOverallValueChange(event);
	}

	/** @return whether the view must update for the change: it alters one of the view settings */
	public static boolean requiresUpdate(ChangeEvent2 event) {
		return isViewChange(event);
	}

	public static boolean isOverallValueChange(ChangeEvent2 event) {
		return event.affects(overallValueFlag, event.getTable(), null);
	}

	/** @return whether the change alters the layout of the view: any of its settings */
	public static boolean affectsLayout(ChangeEvent2 event) {
		return isViewChange(event);
	}

	/** @return whether the change alters the extent of the view's scrolled content */
	public static boolean affectsScrolling(ChangeEvent2 event) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		if (event.affects(lineSpacing, event.getTable(), key)) return true;
		if (event.affects(showTitle, event.getTable(), null)) return true;
		if (event.affects(tabsVisible, event.getTable(), null)) return true;
		return event.affects(tabCount, event.getTable(), null);
	}

	public static boolean isCompactSetting(DataTable2 table) {
		return showCompactHeader.isSet(table);
	}

	/** @return whether the change alters the compact header setting */
	public static boolean isCompactChange(ChangeEvent2 event) {
		return event.affects(showCompactHeader, event.getTable(), null);
	}

	/**
	 * Gets the view's title
	 * @param table of the view
	 * @return the title, or null
	 */
	public static String getTitle(DataTable2 table) {
		return getViewTitle(table, null);
	}

	/**
	 * Checks if a change affects the view's title
	 * @param event to check
	 * @return true if the title, its label or its visibility changed
	 */
	/** Whether the view of the table has a title: one that isn't empty */
	public static boolean isTitleSet(DataTable2 table) {
		final String title = getTitle(table);
		return title != null && !title.isEmpty();
	}

	/**
	 * Whether a view shows the selected row highlighted: the highlight mode is on and the table's rows are
	 * highlighted. Both are settings of the table, so the asking view's layout changes nothing.
	 */
	public static boolean showsHighlight(DataTable2 table, ChartLayout layout) {
		return HIGHLIGHT_MODE.isSet(table) && HIGHLIGHT_ROWS.isSet(table);
	}

	public static boolean isTitleChange(ChangeEvent2 event) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		if (event.affects(showTitle, event.getTable(), null)) return true;
		if (event.affects(secondaryTitle, event.getTable(), key)) return true;
		return event.affects(titleLabel, event.getTable(), key);
	}

	public static boolean isTabsVisible(DataTable2 table) {
		return tabsVisible.getValue(table, false);
	}

	public static void setTabsVisible(boolean value, DataTable2 table) {
		ChangeEvent2 event = ChangeEvent2.create(table);
		tabsVisible.setValue(table, value);
		event.markChanged(tabsVisible, table);
		table.getWorkspace().fireChange(event);
	}

	private static List buildEntries(DataTable2 table, ItemKey key, boolean includeExcluded) {
		int mode = Predicate2.getState();
		List entries = new ArrayList();
		
		List settings = new ArrayList();
		if (includeExcluded) {
			settings.add(SettingsRegistry.coreItem);
			entries.add(new ValueEntry(table, Constants.primaryItem.keyFor(ItemRegistry4.instance.defaultKey)));
		}
		if (!includeExcluded || mode != 0) {
			settings = new ArrayList(getAllItems());
			settings.removeAll(excludedItems);
		}
		
		for (Iterator iterator = settings.iterator(); iterator.hasNext();) {
			Property next = (Property) iterator.next();
			if ((next instanceof NodeProperty)) {
				NodeProperty item = (NodeProperty) next;
				for (Iterator iterator2 = item.keysFor(table.getWorkspace().getKeys()); iterator2.hasNext();) {					
					Key2 key2 = (Key2) iterator2.next();
					ValueKey valueKey = new ValueKey(item, key2);
					entries.add(new ValueEntry(table, valueKey));
					
					if (mode != 0) {
						break;
					}
				}
				if (mode == 0) {
					continue;
				}
			}
			ValueKey itemKey = ((next instanceof NodeProperty)) ? ((NodeProperty) next).keyFor(key) : next.getValueKey();
			if (mode != 0) {
				itemKey = next.getValueKey();
			}
			entries.add(new ValueEntry(table, itemKey));
			
			if (mode != 0) {
				break;
			}
		}
		entries.add(new ValueEntry(table, Constants.primaryItem.keyFor(key)));
		entries.add(new ValueEntry(table, Constants.secondaryItem.keyFor(key)));
		entries.add(new ValueEntry(table, Constants.tertiaryItem.keyFor(key)));
		EntityRef fkEntity = new EntityRef(table.getBase().getEntity());
		for (Iterator iterator = EntitySettings.styleItems.allKeys(); iterator.hasNext();) {
			Key2 key2 = (Key2) iterator.next();
			entries.add(new ValueEntry(fkEntity, EntitySettings.styleItems.keyFor(key2)));
			
			if (mode != 0) {
				break;
			}
		}
		return entries;
	}

	/**
	 * Add a preference to all items
	 * @param item field to add
	 * @return field added
	 */
	private static <T extends NodeProperty<?>> T addItem(T item) {
		item.attachTo(ItemRegistry4.instance);
		addItem((Property)item);
		return item;
	}

	/**
	 * Creates a boolean value setting
	 * @param localKey key suffix
	 * @param description of this setting
	 * @param defaultValue default value
	 * @param hide hides the value in user interface
	 * @return setting
	 */
	static BooleanPreference createBoolean(String localKey, String description, boolean defaultValue, boolean hide) {
		BooleanPreference value = new BooleanPreference(strings[19]+localKey, description, Boolean.valueOf(defaultValue));
		addItem(value);
		ItemTracker.track(value);
		if (hide) value.hide();
		return value;
	}

	/**
	 * Creates a generic object value setting
	 * @param localKey key suffix
	 * @param description of this setting
	 * @param hide hides the value in user interface
	 * @return setting
	 */
	private static GenericPreference createGeneric(String localKey, String description, boolean hide) {
		GenericPreference generic = new GenericPreference<>(strings[19]+localKey, description);
		addItem(generic);
		ItemTracker.track(generic);
		if (hide) generic.hide();
		return generic;
	}

	/**
	 * Creates a text value setting
	 * @param localKey key suffix
	 * @param description of this setting
	 * @param init initial value
	 * @param hide hides the value in user interface
	 * @return setting
	 */
	private static TextPreference createText(String localKey, String description, String init, boolean hide) {
		TextPreference text = new TextPreference(strings[66]+localKey, description, init);
		addItem(text);
		ItemTracker.track(text);
		if (hide) text.hide();
		return text;
	}

	/**
	 * Creates an integer value setting
	 * @param localKey key suffix
	 * @param description of this setting
	 * @param initValue default value
	 * @param hide hides the value in user interface
	 * @return setting
	 */
	private static IntPreference createInt(String localKey, String description, Integer initValue, boolean hide) {
		IntPreference htmlValue = new IntPreference(strings[19]+localKey, description, initValue);
		addItem(htmlValue);
		ItemTracker.track(htmlValue);
		if (hide) htmlValue.hide();
		return htmlValue;
	}

	/**
	 * Checks if data is allowed for the table
	 * @param table table entity
	 * @return true if data is allowed
	 */
	public static boolean isAllowed(DataTable2 table) {
		return table.getPermissions().isAllowed();
	}

	/** Whether data is allowed for the table of a change event (see {@link #isAllowed(DataTable2)}). */
	public static boolean isAllowed(ChangeEvent2 event) {
		return event.getTable() != null && isAllowed(event.getTable());
	}

	/** Whether an access mode lets the user edit. */
	public static boolean isEditable(AccessMode mode) {
		return mode == AccessMode.EDITING;
	}

	/** Whether the user may edit the table (see {@link DataTable2#getAccessMode()}). */
	public static boolean isEditable(DataTable2 table) {
		return isEditable(table.getAccessMode());
	}

	/**
	 * Checks if view changed event affects the setting of a table kind
	 * @param event to check
	 * @return true if a matching setting is affected
	 */
	public static boolean anyIndexMatches(ChangeEvent2 event) {
		int level = Predicate2.getState();
		for (int i : tabIndices) {
			if (event.affects(ViewSettings.getItemForKind(i))) return true;
			if (level == 0) break;
		}
		return false;		
	}

	/**
	 * Checks if a change affects any of the view settings
	 * @param event to check
	 * @return true if a view setting is affected
	 */
	public static boolean isViewChange(ChangeEvent2 event) {
		for (Property<?> item : getAllItems()) {
			if (event.affects(item)) return true;
		}
		return false;
	}

	/**
	 * Checks if style item has an altered value.
	 * @return true if set
	 */
	public static boolean hasAnyStyleItem(ChangeEvent2 event) {
		if (!event.affects(EntitySettings.styleFlag, new EntityRef(event.getTable().getEntity()), null)
				&& !event.affects(EntitySettings.styleItems, new EntityRef(event.getTable().getEntity()), null)) return false;
		return true;
	}

	/**
	 * Checks if the local file flag is affected by the event
	 * @param event to check
	 * @return true if affected
	 */
	static public boolean isPrimaryFlagSet(ChangeEvent2 event) {
		return event.affects(ViewSettings.hasLocalFile, event.getTable(), null);
	}

	/**
	 * Checks if the remote flag is affected by the event
	 * @param event to check
	 * @return true if affected
	 */
	static public boolean isHeaderFlagSet(ChangeEvent2 event) {
		return event.affects(ViewSettings.remoteFlag, event.getTable(), null);
	}

	/**
	 * Flag used to show advisory item flags in user interface
	 * @param event to check
	 * @return true if set
	 */
	static public boolean isFlagSet(ChangeEvent2 event) {
		if (Settings3.current.isEnabled() == false) return false;
		return event.affects(ViewSettings.advisoryFlag, event.getTable(), null);
	}
	
	/**
	 * Checks if page 1 flag is affected by the event
	 * @param event to check
	 * @return true if affected
	 */
	static public boolean isPageOneSet(ChangeEvent2 event) {
		return event.affects(ViewSettings.pageOneFlag, event.getTable(), null);
	}

	/**
	 * Checks if the header flag is affected by the event
	 * @param event to check
	 * @return true if affected
	 */
	static public boolean isFlaggedSet(ChangeEvent2 event) {
		return event.affects(ViewSettings.hasHeaderFlag, event.getTable(), null);
	}

	/**
	 * Checks if the header flag has been enabled
	 * @param table to check
	 * @return true if enabled
	 */
	static public boolean isFlaggedEnabled(DataTable2 table) {
		return ViewSettings.hasHeaderFlag.isSet(table);
	}

	/**
	 * Checks if the primary flag is affected by the event
	 * @param event to check
	 * @return true if affected
	 */
	static public boolean isSecondaryOptionSet(ChangeEvent2 event) {
		return event.affects(ViewSettings.primaryFlag, event.getTable(), null);
	}

	/**
	 * Checks the primary flag
	 * @param table to check
	 * @return true if enabled
	 */
	static public boolean isSecondaryOptionEnabled(DataTable2 table) {
		return ViewSettings.primaryFlag.isSet(table);
	}

	/**
	 * Sets the primary flag
	 * @param table to work on
	 * @param value to set
	 */
	static public void setSecondaryOption(DataTable2 table, boolean value) {
		ViewSettings.primaryFlag.setFlag(table, value);
	}

	/**
	 * Sets the primary flag
	 * @param table to work on
	 * @param value to set
	 * @param event to record the change in
	 */
	static public void setSecondaryOption(DataTable2 table, boolean value, ChangeEvent2 event) {
		ViewSettings.primaryFlag.setFlag(table, value, event);
	}

	/**
	 * Checks the data flag
	 * @param table to check
	 * @return true if enabled
	 */
	static public boolean isDataFlagEnabled(DataTable2 table) {
		return ViewSettings.dataFlag.isSet(table);
	}

	/**
	 * Gets field for a table kind
	 * @param kind of table
	 * @return settings for this kind of table
	 */
	public static BooleanPreference getItemForKind(int kind) {
		if (kind==0) return ViewSettings.defaultSettingA;
		if (kind==2) return ViewSettings.defaultSettingC;
		if (kind==5) return ViewSettings.defaultSettingB;
		throw new IllegalArgumentException(strings[50]+kind);
	}

	/**
	 * Checks whether the table is set for a table kind; kind 1 always matches
	 * @param table to check
	 * @param value table kind
	 * @return true if set
	 */
	public static boolean isUniverseEnabled(DataTable2 table, int value) {
		if (value == 1) return true;
		return BindingHelper.isSet(table.getBindings(), getItemForKind(value), true);
	}

	/**
	 * Checks if table is set for kind 0
	 * @param table to check
	 * @return true if default
	 */
	public static boolean isDefault(DataTable2 table) {
		return isUniverseEnabled(table, 0);
	}

	/**
	 * Checks if table is set for kind 2
	 * @param table to check
	 * @return true if default
	 */
	public static boolean isDefaultC(DataTable2 table) {
		return isUniverseEnabled(table, 2);
	}

	/**
	 * Checks if table is set for kind 5
	 * @param table to check
	 * @return true if default
	 */
	public static boolean isDefaultB(DataTable2 table) {
		return isUniverseEnabled(table, 5);
	}

	/**
	 * Checks if a style setting of an entity is set
	 * @param fkEntity entity to check
	 * @param flagType value type to check
	 * @return true if setting
	 */
	public static boolean isSettingOf(EntityRef fkEntity, Key2 flagType) {
		return PreferenceAccessor.isSet(fkEntity, EntitySettings.styleItems, flagType, true);
	}
				
	/**
	 * Has local file if return true
	 * @param table to test
	 * @return test result
	 */
	public static boolean isHasLocalFile(DataTable2 table) {
		return BindingHelper.isSet(table.getBindings(), ViewSettings.hasLocalFile, true);
	}

	/**
	 * Has remote file if return true
	 * @param table to test
	 * @return test result
	 */
	public static boolean isHasRemoteFile(DataTable2 table) {
		return BindingHelper.isSet(table.getBindings(), ViewSettings.remoteFlag, ViewSettings.remoteFlag.defaultValue());
	}

	/**
	 * Checks whether flag set for table
	 * @param table to check
	 * @return check result
	 */
	public static boolean isFlagEnabled(DataTable2 table) {
		if (Settings3.current.isEnabled() == false) return false;
		return BindingHelper.isSet(table.getBindings(), ViewSettings.advisoryFlag, ViewSettings.advisoryFlag.defaultValue());
	}

	/**
	 * Checks whether page set for table
	 * @param table to check
	 * @return enabled state
	 */
	public static boolean isPageEnabled(DataTable2 table) {
		return BindingHelper.isSet(table.getBindings(), ViewSettings.pageOneFlag, ViewSettings.pageOneFlag.defaultValue());
	}

	/**
	 * Checks if table has data
	 * @param table to check
	 * @return true if data value is set
	 */
	public static boolean isDataFlagSet(DataTable2 table) {
		return BindingHelper.isSet(new EntityRef(table.getEntity()), EntitySettings.hasData, true);
	}

	/**
	 * Gets view title source
	 * @param component for editing title in place
	 * @param table to get value from
	 * @return title source
	 */
	public static TextStyleBinding getTitleSource(Component component, DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return getTitleContext().createSource(component, table, key);
	}

	/**
	 * Gets footer source
	 * @param component for editing footer in place
	 * @param table where triggered
	 * @return footer source
	 */
	public static TextStyleBinding getFooterSource(Component component, DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return getFooterContext().createSource(component, table, key);
	}	

	/**
	 * Gets line spacing
	 * @param table to look at
	 * @return line spacing to apply
	 */
	public static int getLineSpacing(DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return PreferenceAccessor.getInt(table, lineSpacing, key, lineSpacing.defaultValue());
	}

	/**
	 * Gets background color
	 * @param table to look at
	 * @return background color to apply
	 */
	public static Color getBackgroundColor(DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return (Color) PreferenceAccessor.getObject(table, backgroundColor, key, backgroundColor.defaultValue());
	}

	/** Gets primary title string
	 * @param table to get item from
	 * @return value
	 */
	public static String getStringValue(DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return primaryTitle.getString(table, key);
	}

	/**
	 * Gets primary title string of a context
	 * @param context to read from
	 * @return value
	 */
	public static String getDefaultString(DataTable2 table, AppContext2 context) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return primaryTitle.getString(new DefaultValue(context), key);
	}	

	/**
	 * Gets the context under which a host keeps its own primary title (what {@link #setDefaultString} stores)
	 * @param host whose value is meant
	 * @param table shown by the host
	 * @return the host's context
	 */
	public static com.quarelia.pub.ActionContext getFlagKey(com.quarelia.pub.AppContext2 host, DataTable2 table) {
		return host.getContext();
	}

	/**
	 * Gets the primary title string that a host's context keeps
	 * @param table shown by the host
	 * @param context of the host, see {@link #getFlagKey}
	 * @return value
	 */
	public static String getFlagValue(DataTable2 table, com.quarelia.pub.ActionContext context) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return primaryTitle.getString(context, key);
	}

	/**
	 * Sets primary title string
	 * @param table to store value in
	 * @param value to set
	 */
	public static void setPrimaryTitle(DataTable2 table, String value) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		((ItemKeyHolder)primaryTitle).putValue(table, key, value);
	}

	/**
	 * Sets primary title string
	 * @param table to store value in
	 * @param value to set
	 * @param event to record the change in, can be null
	 */
	public static void setTitleSet(DataTable2 table, String value, ChangeEvent2 event) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		primaryTitle.setString(table, key, value);
		if (event != null) event.addChange(primaryTitle, table, key);
	}

	/**
	 * Applies a title typed for a table: sets its primary title string
	 * @param table to store value in
	 * @param value to set
	 */
	public static void apply(DataTable2 table, String value) {
		setTitleSet(table, value, null);
	}

	/**
	 * Applies a title typed for a table: sets its primary title string
	 * @param table to store value in
	 * @param value to set
	 * @param event to record the change in, can be null
	 */
	public static void apply(DataTable2 table, String value, ChangeEvent2 event) {
		setTitleSet(table, value, event);
	}

	/**
	 * Sets primary title string of a context
	 * @param context to hold value
	 * @param value to be set
	 */
	public static void setDefaultValue(DataTable2 table, AppContext2 context, String value) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		primaryTitle.setString(new DefaultValue(context), key, value);
	}

	/**
	 * Sets the primary title string that a host's context keeps (what {@link #getFlagValue} reads)
	 * @param context to hold value
	 * @param value to be set
	 */
	public static void setDefaultString(com.quarelia.pub.ActionContext context, String value) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		primaryTitle.setString(context, key, value);
	}

	/**
	 * Gets the text of a host's view: the primary title that the host's context keeps (see {@link #getFlagValue})
	 * @param host whose text is meant
	 * @return value, or null where none is kept
	 */
	public static String getText(com.quarelia.pub.AppContext2 host) {
		return getFlagValue(null, host.getContext());
	}

	/**
	 * Sets the text of a host's view (what {@link #getText} reads) and tells the model of the document's table
	 * @param value to be set
	 * @param document whose table is told of the change
	 * @param host whose context holds the value
	 */
	public static void setText(String value, com.quarelia.pub.EditorFactory document, com.quarelia.pub.AppContext2 host) {
		setDefaultString(host.getContext(), value);
		DataTable2 table = document.getContext();
		ChangeEvent2 event = ChangeEvent2.create(table);
		event.addChange(primaryTitle, table, ItemRegistry4.instance.defaultKey);
		table.getWorkspace().fireChange(event);
	}

	/**
	 * Sets the primary title string of a table and tells the table's model of the change
	 * @param table to store value in
	 * @param value to set
	 */
	public static void markChanged(DataTable2 table, String value) {
		ChangeEvent2 event = ChangeEvent2.create(table);
		setTitleSet(table, value, event);
		if (event.hasChanges()) {
			table.getWorkspace().fireChange(event);
		}
	}

	/** Gets view title
	 * @param table to get from
	 * @param source for source of text style in title
	 * @return view title
	 */
	public static String getViewTitle(DataTable2 table, TextStyleBinding source) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		String title = secondaryTitle.getString(table, key);
		if (title == null) {
			title = TextUtils.decode(titleLabel.getString(table, key));
			if (source != null) {
				title = EditableTextComponent.applyStyle(title, source, Appearance.getAppearanceFor(table, true).viewTitlesTextColour);
			}
		}
		return title;
	}

	public static String getStringForItem(DataTable2 table, AppContext2 context) {
		int level = Predicate2.getState();
		ItemKey key = ItemRegistry4.instance.defaultKey;
		AppContext3 footerContext = getFooterContext();
		
		TextStyleBinding source = new TextStyleBinding(footerContext, null, table.getWorkspace(), new DefaultValue(context), key);
		String txt = secondaryTitle.getString(new DefaultValue(context), key);
		if (txt == null) {
			String label = titleLabel.getString(new DefaultValue(context), key);
			if (label == null) return null;
			txt = TextUtils.decode(label);
			txt = txt.replaceAll(strings[10], strings[32]);
			if (source != null) {
				txt = EditableTextComponent.applyStyle(txt, source, Appearance.forTarget(new DefaultValue(context), true).viewTitlesTextColour);
			}
		}
		if (Bean.getRegistryInstance() == null) {
			level++;
			Predicate2.setState(level);
		}
		return txt;
	}

	/**
	 * Sets view title but does not launch model updaters
	 * @param table to mark as set
	 * @param value to set
	 */
	public static void setViewTitle(DataTable2 table, String value) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		((ItemKeyHolder)secondaryTitle).putValue(table, key, value);
		((ItemKeyHolder)titleLabel).putValue(table, key, TextUtils.encode(value));
	}

	/**
	 * Sets view title but does not launch model updaters
	 * @param table to mark as set
	 * @param value to set
	 * @param event to notify when view title changes, or null to skip notifying
	 * @param source to refresh, can be null to skip updating text style
	 */
	public static void setViewTitle(DataTable2 table, String value, ChangeEvent2 event, TextStyleBinding source) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		secondaryTitle.setString(table, key, value);
		titleLabel.setString(table, key, TextUtils.encode(value));
		if (source != null) source.refresh();
		if (event != null) event.addChange(secondaryTitle, table, key);
	}

	/**
	 * Sets view title of a context but does not launch model updaters
	 * @param table to mark as set
	 * @param context to hold value
	 * @param value to set
	 */
	public static void setViewTitle(DataTable2 table, AppContext2 context, String value) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		secondaryTitle.setString(new DefaultValue(context), key, value);
		titleLabel.setString(new DefaultValue(context), key, TextUtils.encode(value));
	}

	/**
	 * Gets image bytes of the footer primary setting
	 * @param editor which invoked
	 * @param table to search
	 * @return image data
	 */
	public static byte[] getImageBytes(EditorPane editor, DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return new ImageFileChooser(editor, defaultSize).load(table, footerPrimary, key);
	}

	/**
	 * Sets footer text
	 * @param table to mark as set
	 * @param value to set
	 * @param event to notify when footer text changes
	 */
	public static void setFooterText(DataTable2 table, String value, ChangeEvent2 event) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		footer.setAndNotify(table, key, value, event);
	}

	/**
	 * Gets footer image byte array
	 * @param editor of the item
	 * @return image data
	 */
	public static byte[] getFooterBytes(EditorPane editor) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		ImageFileChooser chooser = new ImageFileChooser(editor, getAvailableSize(editor.getTable().getModel().getComponent()));
		return chooser.load(editor.getTable(), footer, key);
	}

	/**
	 * Get sort source text
	 * @param table viewed
	 * @return sort source
	 */
	public static String getFooterText(DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return ViewSettings.sortSource.getString(table, key);
	}

	/**
	 * Checks if view is enabled
	 * @param table to check
	 * @return true if enabled
	 */
	public static boolean isEnabled(DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		return enabledOption.getValue(table, key, null);
	}

	/**
	 * Checks if any of the text style items are affected by the event
	 * @param event to check
	 * @return true if any item is affected
	 */
	public static boolean isVisibleTo(ChangeEvent2 event) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		if (event.affects(lineSpacing, event.getTable(), key)) return true;
		if (event.affects(showTitle, event.getTable(), null)) return true;
		if (event.affects(bannerText, event.getTable(), key)) return true;
		if (event.affects(pageSetup, event.getTable(), key)) return true;
		if (event.affects(backgroundColor, event.getTable(), key)) return true;
		if (event.affects(secondaryTitle, event.getTable(), key)) return true;
		if (event.affects(primaryTitle, event.getTable(), key)) return true;
		if (event.affects(footerPrimary, event.getTable(), key)) return true;
		if (event.affects(footer, event.getTable(), key)) return true;
		if (event.affects(enabledOption, event.getTable(), key)) return true;
		if (event.affects(sortSource, event.getTable(), key)) return true;
		return false;
	}

	/** Checks if the event affects any view setting entry
	 * @param event to check
	 * @return true if an entry is affected
	 */
	static public boolean isVisibleInSidebarFor(ChangeEvent2 event) {
		int level = Predicate2.getState();
		if (event.isSet() == false) return false;
		for (Iterator iterator = buildEntries(event.getTable(), ItemRegistry4.instance.defaultKey, false).iterator(); iterator.hasNext();) {
			ValueEntry entry = (ValueEntry) iterator.next();
			if (entry.isAffectedBy(event)) return true;
			if (level == 0) break;
		}
		return false;
	}

	/**
	 * Checks if all settings are at their defaults
	 * @param table to check
	 * @return true if all are default
	 */
	public static boolean isAllSet(DataTable2 table) {
		int mode = Predicate2.getState();
		ItemKey key = ItemRegistry4.instance.defaultKey;
		for (Iterator iterator = buildEntries(table, key, true).iterator(); iterator.hasNext();) {
			ValueEntry valueEntry = (ValueEntry) iterator.next();
			if (valueEntry.isDefault() == false) return false;
			if (mode != 0) break;
		}
		if (primaryTitle.peek(table, key) != null) return false;
		if (secondaryTitle.peek(table, key) != null) return false;
		if (footer.peek(table, key) != null) return false;
		if (footerPrimary.peek(table, key) != null) return false;
		return true;
	}

	/**
	 * Compares two values
	 * @param a value one
	 * @param b value two
	 * @return true if same
	 */
	private static boolean sameValue(Object a, Object b) {
		if (a == b) return true;
		if (a == null || b == null) return false;
		return a.equals(b);
	}

	/**
	 * Sets values to defaults
	 * @param table to set values in
	 */
	public static void applyDefaults(DataTable2 table) {
		ItemKey key = ItemRegistry4.instance.defaultKey;
		ChangeEvent2 event = ChangeEvent2.create(table.getRoot());
		int mode = Predicate2.getState();
		for (Iterator iterator = buildEntries(table, key, true).iterator(); iterator.hasNext();) {
			ValueEntry valueEntry = (ValueEntry) iterator.next();
			valueEntry.reset(event);
			if (mode != 0) {
				Bean.setArgs(new String[2]);
				break;
			}
		}
		ViewSettings.setTitleSet(table, null, event);
		ViewSettings.setViewTitle(table, null, event, null);
		ViewSettings.footer.setString(table, key, null);
		ViewSettings.footerPrimary.setString(table, key, null);
		ViewSettings.showTitle.setFlag(table, false);
		if (event.hasChanges()) {
			event.addNames(new OrderedName[]{orderedKey});
			table.getWorkspace().fireChange(event);
		}
	}
	
	/**
	 * Sets view title text
	 * @param titleText text to store
	 */
	public static void setViewTitle(String titleText) {
		viewTitle = titleText;
	}

	/**
	 * Gets view title text
	 * @return view title text
	 */
	public static String getViewTitle() {
		return viewTitle;
	}

	public static final Property hasLocalFile;
	public static final Property pageFlag;
	public static final Property secondaryFlag;
	public static final Property<XmlElementList<PerLevelTabVisibility>> tabBar;
	/** The columns that the table's view shows, as a list (ToolsMenu2 offers its actions only for more than one). */
	public static final Property<XmlElementList> visibleColumns = new Property<XmlElementList>("visibleColumns", null, 0);
	public static final Property expandFlag;
	public static final Property dataFlag;
	public static final Property advisoryFlag;
	public static final Property pageOneFlag;
	public static final Property primaryFlag;
	public static final Property hasHeaderFlag;
	public static final Property flaggedFlag;
	public static final StringPreference primaryTitle;
	public static final StringPreference secondaryTitle;
	public static final BooleanPreference showTitle;
	public static final TextPreference bannerText;
	public static final GenericPreference<PageSetup> pageSetup;
	public static final StringPreference footerPrimary;
	public static final StringPreference footer;
	public static final StringPreference sortSource;
	/** The last text of a document's editor, kept for its workspace (pub.BaseEditorPanel sets it when the text changes). */
	public static final StringPreference persistence = new StringPreference("editor_last_text", null);

	public static final Property sidebarFlag;
	static final BooleanPreference defaultSettingA;
	static final BooleanPreference defaultSettingB;
	static final BooleanPreference defaultSettingC;
	static final Property showCompactHeader;
	public static final BooleanPreference lockedFlag;
	public static final Property remoteFlag;
	public static final StringPreference titleLabel;
	public static final IntegerPreference lineSpacing;
	static final ColorProperty backgroundColor;
	public static final IntPreference tabCount;
	public static final BooleanPreference tabsVisible;
	public static final BooleanOption enabledOption;
	public static final BooleanPreference SHOW_LABELS;
	public static final BooleanPreference SHOW_TOOLBAR;
	/** The sidebar flag, under the name that the menus use */
	public static final BooleanPreference SHOW_SIDEBAR;
	public static final BooleanPreference SHOW_FOOTER;
	public static final BooleanPreference SHOW_HIDDEN;
	public static final BooleanPreference SHOW_KEY;
	public static final BooleanPreference VIEW_OPTION;
	public static final BooleanPreference filterOption;
	static final BooleanPreference detailsFlag;
	static final BooleanPreference stackedFlag;
	static final BooleanPreference relativeFlag;
	static final BooleanPreference overallValueFlag;
	static final BooleanPreference hideMax;
	static final BooleanPreference blankMax;
	public static final BooleanPreference SIDEBAR_PRIMARY;
	public static final BooleanPreference SIDEBAR_SECONDARY;
	public static final BooleanPreference CYCLING_SETTING;
	public static final BooleanPreference ADVANCED_SETTING;
	public static final BooleanPreference CACHE_DISABLED;
	/** Whether the view is laid out as pages; the cache menu sets it together with the page setup */
	public static final BooleanPreference viewFlag;
	/** Whether the labels of the view's graphs are drawn in bold (the graph renderers' isBoldText); off unless set. */
	static final BooleanPreference boldText = createBoolean("boldText", null, false, true);

	/** @return whether the graph labels of the view are bold: the bold text setting of the panel source, else off */
	public static boolean isBold(PanelSource source) {
		return boldText.isSet(source, false);
	}

	/** @return whether the graph labels of the table's view are bold: {@link #isBold(PanelSource)} of the table */
	public static boolean useBoldText(DataTable2 table) {
		return isBold(table);
	}
	/** Whether the toolbar shows the barometer */
	public static final BooleanPreference BAROMETER;
	/** Whether the view is shown, so that its editor refreshes */
	public static final BooleanPreference visibility;
	/** The style of the tab levels (beside {@link #tabBar}, the levels' visibility); the level list redraws when it changes */
	public static final Property<Object> TAB_LEVEL_STYLE;
	/** The order of the fields that the details view lists; the view is rebuilt when it changes */
	public static final Property<Object> FIELD_ORDER;
	/** Whether the selected row is highlighted in the views at all */
	public static final BooleanPreference HIGHLIGHT_MODE;
	/** Whether the rows that a view shows in its summary are highlighted */
	public static final BooleanPreference HIGHLIGHT_ROWS;
	/** Whether a view shows the details of its items */
	public static final BooleanPreference DETAILS_ENABLED;
	/** Its default is the value of a field setting that names no field */
	public static final StringPreference NO_FIELD;
	/** The text value that the open dialog's value editor edits for the view (ConfirmOpenListener) */
	public static final StringPreference DEFAULT;
	/** Whether the view keeps its default size */
	static final BooleanPreference defaultSizeFlag;
	/** Fit modes of an image: its own size at least, or the width only (no height limit) */
	public static final SortableName CONTENT_SIZE;
	public static final SortableName UNBOUNDED;
	/** The view's default setup, which a component setup resets and then follows */
	public static final GenericPreference<?> defaults;
	/** The cache menu's slider: its range, and the end it takes by default */
	public static final SliderPreference rangeSetting;
	/** Whether the cache menu's data panel and settings panel are on */
	public static final BooleanPreference dataPanelProperty;
	public static final BooleanPreference settingsPanelProperty;
	/** The choice of the settings panel's dropdown */
	public static final Property<Object> dropdownProperty;
	/** The settings panel's check box, and the cache menu's action item */
	public static final BooleanPreference checkBoxProperty;
	public static final BooleanPreference actionProperty;
	/** The subjects of a change of the view cache: its setting, and its cached content (cleared when caching is turned back on) */
	public static final BooleanPreference CACHE_STATUS;
	public static final OrderedName CACHE_STATUS_2;
	/** The subjects whose change refreshes the items of the cache menu */
	public static final Object KEY_FIRST;
	public static final Object KEY_SECOND;
	/** The primary title when none is set: empty */
	public static final SortableName defaultTitle;

	/** Whether a cross tab checks the free memory before it allocates its cells; on unless a system property turns it off. */
	private static final Settings3.Flag memoryCheck = new Settings3.Flag("memoryCheck", true);

	/** The settings, for callers that reach them through an instance */
	public static final ViewSettings instance = new ViewSettings();

	/** The settings of the given view mode: the shared settings, which are the same for every mode. */
	public static ViewSettings forMode(int mode) {
		return instance;
	}

	public static final SortableName sortNameA;
	public static final SortableName sortNameB;
	public static final SortableName sortNameC;

	/** Registers all the view settings with the view keys (AppInitializer, at start); a setting registered before stays once. */
	public void register() {
		for (Property<?> item : allItems) {
			Constants.register(item);
		}
	}

	/** Whether a cross tab checks the free memory before it allocates its cells (CrossTabView). */
	public boolean isMemoryCheckEnabled() {
		return memoryCheck.isSet();
	}

	/** Whether text in the given locale runs from right to left. */
	public static boolean isRightToLeft(Locale locale) {
		return locale != null && !ComponentOrientation.getOrientation(locale).isLeftToRight();
	}
}
