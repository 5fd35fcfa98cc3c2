package com.quarelia.pub;

import com.quarelia.DockLayoutNode;
import com.quarelia.NodeField;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.datamodel.RefreshOption;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;

/**
 * The options that the desktop view keeps in its settings: the layout of its docked windows, the widths
 * of its side panels and the flags of its menus.
 */
public final class ColorUtil {

	/** Whether each view type is shown; one Boolean per view type, shown by default (PreferenceApplier, ViewVisibilityOwner). */
	public static final com.quarelia.PreferenceGroup optionGroup = new com.quarelia.PreferenceGroup("view_visible", Boolean.TRUE);

	/** The tree of docked windows; a node option, which a new view's node is given (NodeKeys.LAYOUT). */
	public static final NodeField<DockLayoutNode> LAYOUT_TREE = new NodeField<DockLayoutNode>("layout_tree");

	/** The divider positions (0..1) of the first, second and main split of the docked windows. */
	public static final OptionValue<Double> FIRST_SPLIT = new OptionValue<Double>("first_split");
	public static final OptionValue<Double> SECOND_SPLIT = new OptionValue<Double>("second_split");
	public static final OptionValue<Double> MAIN_SPLIT = new OptionValue<Double>("main_split");

	/** The orientation of the root split. */
	public static final OptionValue<Integer> ORIENTATION = new OptionValue<Integer>("orientation");

	/** The widths of the left and right side panels. */
	public static final OptionValue<Integer> LEFT_WIDTH = new OptionValue<Integer>("left_width");
	public static final OptionValue<Integer> RIGHT_WIDTH = new OptionValue<Integer>("right_width");

	/** The id of the image that the view shows beside its editor. */
	public static final OptionValue<String> IMAGE_ID = new OptionValue<String>("image_id");

	/** The panels that the view shows. */
	public static final OptionValue<Object> PANEL_KEY = new OptionValue<Object>("panel_key");

	/** The selection handler of the view. */
	public static final OptionValue<Object> SELECTOR = new OptionValue<Object>("selector");

	/** The source that the view was last loaded from; a reload of the project clears it. */
	public static final OptionValue<Object> SOURCE_KEY = new OptionValue<Object>("source_key");

	public static final OptionValue<Boolean> DEFAULT_FLAG = new OptionValue<Boolean>("default_flag");
	public static final OptionValue<Boolean> ITEM_HIDDEN = new OptionValue<Boolean>("item_hidden");
	public static final OptionValue<Boolean> REFRESH_ACTION = new OptionValue<Boolean>("refresh_action");
	public static final OptionValue<Boolean> FOREGROUND = new OptionValue<Boolean>("foreground");
	public static final OptionValue<Boolean> BACKGROUND = new OptionValue<Boolean>("background");
	public static final OptionValue<Boolean> notifyKey = new OptionValue<Boolean>("notify");

	/** Whether the view shows all values of its items (the settings toggle of FileMenuContributor); off unless set. */
	public static final OptionValue<Boolean> ALL_VALUES = new OptionValue<Boolean>("all_values", null, 2, Boolean.FALSE, Boolean.FALSE);

	/** Whether the page of a view type is shown, per type on the document's node (FileMenuContributor's open menu). */
	public static final PageOption PAGE_HANDLER = new PageOption("page_handler");

	/** The named filter and sort that a view's table holds (FileMenuContributor's settings items); none unless set. */
	public static final ViewStateOption FILTER_STATE = new ViewStateOption("filter_state");
	public static final ViewStateOption SORT_STATE = new ViewStateOption("sort_state");

	/** The label format of a document's style, the name of the format that its pick window labels with (QueryController). */
	public static final NodeOption<String> label = new NodeOption<String>("label");

	/** The font size of a document's style (QueryController); 0 where the style holds none. */
	public static final NodeOption<Integer> fontSize = new NodeOption<Integer>("font_size");

	/** The name of the colour scheme of a document's style (see {@link #schemeFor(EmptyNode)}). */
	private static final NodeOption<String> scheme = new NodeOption<String>("scheme");

	/** The view types that the document's view menus offer (BaseMenu); every type where it holds none. */
	public static final ViewTypeFilter viewFilter = new ViewTypeFilter("view_filter");

	/** What the user may do with the document of a workspace. */
	public static final SessionPermissions permissions = new SessionPermissions();

	/** Locks the document of a workspace against changes. */
	public static final DocumentAction lockAction = new DocumentAction(false);

	/** The bounds of a document's window, and whether they are restored when the document is opened again. */
	public static final NodeOption<com.quarelia.bean.RectBean> windowBounds = new NodeOption<com.quarelia.bean.RectBean>("window_bounds");
	public static final NodeOption<Boolean> restoreBounds = new NodeOption<Boolean>("restore_bounds");
	/** The value that a document node keeps for a file action: its refresh-on-open choice (ConfigureAutoRefresh). */
	public static final NodeOption<Object> store = new NodeOption<Object>("node_value");

	/** The bounds of a document's window, as the info pane reads them (the same option as windowBounds). */
	public static final NodeOption<com.quarelia.bean.RectBean> rectCache = windowBounds;

	/** The kind of document link that is kept with the session; its editor offers the scope dialog. */
	public static final ReportTypeSource SCOPED = new ReportTypeSource("scoped_link", null, null, null, true);

	/** Suspends the app-controlled view of a workspace. */
	public static final DocumentAction suspendAction = new DocumentAction(true);
	/** The kind of document link that holds a document's cover page text (UpdateCoverPage); kept with the document. */
	public static final ReportTypeSource linkFactory = new ReportTypeSource("cover_page", null, null, null, false);
	/**
	 * The choices of when a document refreshes its data as it is opened, in the order that ConfigureAutoRefresh
	 * offers them: always, when a change is detected (the default), never.
	 */
	public static final RefreshChoice firstChoice = new RefreshChoice(RefreshOption.ALWAYS);
	public static final RefreshChoice hasLocalFile = new RefreshChoice(RefreshOption.AUTO_DETECT);
	public static final RefreshChoice thirdChoice = new RefreshChoice(RefreshOption.NEVER);

	/** The refresh-on-open choices under the names of the export options form (the same choices, in the same order). */
	public static final RefreshChoice firstRefreshOption = firstChoice;
	public static final RefreshChoice secondRefreshOption = hasLocalFile;
	public static final RefreshChoice thirdRefreshOption = thirdChoice;
	public static final RefreshChoice[] refreshOptions = { firstRefreshOption, secondRefreshOption, thirdRefreshOption };

	/** The text that a save dialog offers for the text it adds to what it saves, before one is entered (FuzzyMatch). */
	public static final TextDefaults textDefaults = new TextDefaults("save.text.default");

	/** The warning that a file written for the viewer shows as it is saved, before one is entered (ViewOptionsPanel). */
	public static final TextDefaults defaultSaveWarning = new TextDefaults("save.warning.default");

	/** The kinds of filter that a save dialog offers for the rows that it saves: all of them, or those selected. */
	public static final SortableName[] basicTypes = { SortableName.of("save.filter.all"), SortableName.of("save.filter.selected") };

	/** The kinds of filter of {@link #basicTypes}, and one row for each set of equal rows. */
	public static final SortableName[] distinctTypes = { basicTypes[0], basicTypes[1], SortableName.of("save.filter.distinct") };

	private ColorUtil() {
	}

	/** The options, for callers that reach them through an instance (AppInitializer registers them at the start). */
	public static final ColorUtil instance = new ColorUtil();

	/** Registers the options held here, each static {@link com.quarelia.Property} field, as Constants.register() does its own. */
	public void register() {
		for (java.lang.reflect.Field field : ColorUtil.class.getDeclaredFields()) {
			if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || !com.quarelia.Property.class.isAssignableFrom(field.getType())) {
				continue;
			}
			try {
				field.setAccessible(true);
				final com.quarelia.Property<?> property = (com.quarelia.Property<?>) field.get(null);
				if (property != null) {
					com.quarelia.Constants.register(property);
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The colour tests of the desktop view (SearchFormUpdater asks whether the sidebar's colour is dark). */
	public static final Helper helper = new Helper();

	/** Tests on the colours of the view. */
	public static final class Helper {

		Helper() {
		}

		/** Whether the colour is dark: its luminance is below one half; no colour is not dark. */
		public boolean isDark(java.awt.Color color) {
			return color != null && com.quarelia.util.ColorUtil.luminance(color) < 0.5f;
		}
	}

	/** A default text, held under its message key. */
	public static final class TextDefaults {
		private final String key;

		TextDefaults(String key) {
			this.key = key;
		}

		/** The default text: that of the message key. */
		public String getDefaultText() {
			return Messages.get(key);
		}

		/** The default text, as {@link #getDefaultText()}. */
		public String getValue() {
			return getDefaultText();
		}
	}

	/** One choice of when a document refreshes on open: the text that a saved configuration holds, and its label. */
	public static final class RefreshChoice {
		private final RefreshOption option;

		RefreshChoice(RefreshOption option) {
			this.option = option;
		}

		/** The text that stands for the choice in a saved configuration ({@link RefreshOption#value()}). */
		public String getValue() {
			return option.value();
		}

		/** The text that stands for the choice in a saved configuration, as {@link #getValue()}. */
		public String getId() {
			return getValue();
		}

		/** Whether the choice refreshes at all: every choice but never. */
		public boolean isEnabled() {
			return option != RefreshOption.NEVER;
		}

		/** The label of the choice, as a selector shows it. */
		@Override
		public String toString() {
			return getLabel();
		}

		/** The label of the choice: its name in words ("Auto detect"). */
		public String getLabel() {
			final String words = option.name().replace('_', ' ').toLowerCase(java.util.Locale.ROOT);
			return Character.toUpperCase(words.charAt(0)) + words.substring(1);
		}
	}

	/** The name of the colour scheme that the style node holds; null where it names none. */
	public static String schemeFor(EmptyNode style) {
		return scheme.lookup(style);
	}

	/**
	 * Returns the orientation of the root split that the settings hold, or the given default.
	 */
	public static int getOrientation(PanelSource settings, int defaultValue) {
		return ORIENTATION.getIntOr(settings, defaultValue);
	}
}
