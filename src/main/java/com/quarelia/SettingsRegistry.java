package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;

import com.quarelia.util.FeatureState;
import com.quarelia.util.Messages;

public class SettingsRegistry {
	public static final OptionValue<String> primarySource;
	public static final OptionValue<String> secondarySource;
	public static final OptionValue<String> tertiarySource;
	public static final OptionValue<String> fallbackSource;
	public static final String emptyText = "";

	public static final Property viewOption;
	public static final Property<String> layoutOption;
	public static final OptionValue<Boolean> toolbarOption;
	/** The one view setting that a table's settings list keeps when its excluded items are listed too (ViewSettings.buildEntries). */
	public static final Property<Object> coreItem = new Property<Object>("coreItem", null, 0);
	/** The switch that lets the web server's extended tracking option be read and stored; off unless set. */
	public static final Settings3.Flag refreshSetting = new Settings3.Flag("refreshSetting", false);
	/** The switch of chats over uploaded files (ChatFileApi takes uploads only while it is on); off unless set. */
	public static final Settings3.Flag FILE_CHAT = new Settings3.Flag("FILE_CHAT", false);
	/** The switch of the API servlet's own path (ApiServletHolder serves it only while it is on); off unless set. */
	public static final Settings3.Flag pathSetting = new Settings3.Flag("pathSetting", false);
	/** The switch of the report chat of the server's reports (ReportHandler, ReportConfigBuilder); off unless set. */
	public static final Settings3.Flag primarySetting = new Settings3.Flag("primarySetting", false);
	/** The switch of the data questions chat of the server's reports (ReportHandler, ReportConfigBuilder); off unless set. */
	public static final Settings3.Flag secondarySetting = new Settings3.Flag("secondarySetting", false);
	/** The display defaults that new sharing settings start from; a system property may set them. */
	public static final DisplaySetting displaySetting = new DisplaySetting();

	/** The display defaults of shared reports. */
	public static final class DisplaySetting {
		private final Settings3.Flag viewersContinue = new Settings3.Flag("viewersContinue", false);

		/** Whether the viewers of a shared report continue where they left off; off unless set. */
		public boolean getViewersContinue() {
			return viewersContinue.get();
		}
	}
	/** The licence of the server's AI workflows (BinningWorkflow, WorkflowFetchTask): a plain stand-in that always refuses. */
	public static final LicenceSetting licenceSetting = new LicenceSetting();

	/**
	 * A plain stand-in for the licence of the AI workflows: no such licence can be had here, so it answers unlicensed,
	 * the feature off and nothing delegated to another server, and the workflows refuse.
	 */
	public static final class LicenceSetting {
		/** Whether a licence for the workflows is held: never. */
		public boolean isLicensed() {
			return false;
		}

		/** Whether the licensed feature is switched on: never without a licence. */
		public boolean isFeatureEnabled() {
			return isLicensed();
		}

		/** Whether the workflows may run: only licensed and switched on. */
		public boolean isEnabled() {
			return isLicensed() && isFeatureEnabled();
		}

		/** Whether the licence is held by another server that the request is handed to: never. */
		public boolean isDelegated() {
			return false;
		}
	}

	/** The log that the feature states report their changes and mismatches to. */
	public static final org.apache.logging.log4j.Logger logger = org.apache.logging.log4j.LogManager.getLogger(SettingsRegistry.class);

	/** The switch that makes the features that are off by default available; off unless a system property sets it. */
	private static final Settings3.Flag featuresActive = new Settings3.Flag("featuresActive", false);

	/** The feature states, by name, in the order they were made. */
	private static final Map<String, FeatureState> features = new LinkedHashMap<String, FeatureState>();

	/** Takes on a feature state (each registers itself when it is made); a later one replaces one of the same name. */
	/** The settings of one view type, as its plug-in registers them (ViewPlugin.initSettings): each once, in order. */
	private final List<Property<?>> viewSettings = new ArrayList<Property<?>>();

	/** Registers a setting of the view type. */
	public void add(final Property<?> setting) {
		if (!viewSettings.contains(setting)) {
			viewSettings.add(setting);
		}
	}

	/** The settings registered for the view type (see {@link #add(Property)}). */
	public List<Property<?>> getViewSettings() {
		return viewSettings;
	}

	/** Hands the registered settings to the source of a view's events: each gives it its default where it holds none yet. */
	public void handle(final EventSource source) {
		for (Property<?> setting : viewSettings) {
			setting.applyTo(source);
		}
	}

	public static void register(final FeatureState feature) {
		synchronized (features) {
			features.put(feature.name, feature);
		}
	}

	/** The feature state of the given name, or null where none has that name. */
	public static FeatureState getByName(final String name) {
		synchronized (features) {
			return features.get(name);
		}
	}

	/** All feature states, in the order they were made. */
	public static List<FeatureState> getAll() {
		synchronized (features) {
			return new ArrayList<FeatureState>(features.values());
		}
	}

	/** Whether the features that are off by default are available. */
	public static boolean isActive() {
		return featuresActive.get();
	}

	private static final String[] strings;
	static {
		// decode the string table: each chunk is XOR-masked with a key and a 7-entry pattern
		String[] decoded = new String[41];
		int count = 0;
		String encoded = ("");
		int length = encoded.length();
		char chunk = '\030';
		int pos = -1;
		int key = 116;
		boolean lastPart = false;
		if (length != 0) while (true) {
			char[] chars = encoded.substring(++pos, pos + chunk).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0: {
					mask = 118;
					break;
				}
				case 1: {
					mask = 33;
					break;
				}
				case 2: {
					mask = 117;
					break;
				}
				case 3: {
					mask = 23;
					break;
				}
				case 4: {
					mask = 56;
					break;
				}
				case 5: {
					mask = 118;
					break;
				}
				default: {
					mask = 84;
					break;
				}
				}
				chars[index] ^= key ^ mask;
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunk) < length) {
				chunk = encoded.charAt(pos);
				continue;
			}
			if (lastPart) {
				break;
			}
			encoded = ("");
			length = encoded.length();
			chunk = '\033';
			pos = -1;
			key = 82;
			lastPart = true;
		}
		strings = decoded;
		final String[] strings = SettingsRegistry.strings;
		primarySource = new OptionValue<>(strings[12]);
		secondarySource = new OptionValue<>(strings[23]);
		tertiarySource = new OptionValue<>(strings[29]);
		fallbackSource = new OptionValue<>(strings[17]);
		modeOption = ViewKeys.createFlag(strings[37], Messages.get(strings[13]), true, 1 != 0);
		nameOption = createOption(strings[7], Messages.get(strings[40]), SettingsRegistry.modeOption, true, SettingsRegistry.secondarySource, SettingsRegistry.primarySource, SettingsRegistry.primarySource, true, 0 != 0, true, 0 != 0, null);
		ViewKeys.register(SettingsRegistry.nameOption);
		enabledOption = ViewKeys.createFlag(strings[4], Messages.get(strings[34]), true, 1 != 0);
		titleOption = createOption(strings[20], Messages.get(strings[28]), SettingsRegistry.enabledOption, true, SettingsRegistry.secondarySource, SettingsRegistry.primarySource, SettingsRegistry.primarySource, true, 0 != 0, true, 1 != 0, OptionBinding.idFor(SettingsRegistry.enabledOption, null));
		ViewKeys.register(SettingsRegistry.titleOption);
		viewOption = ViewKeys.createFlag(strings[16], Messages.get(strings[14]), 1 != 0, 1 != 0);
		labelOption = createOption(strings[18], Messages.get(strings[9]), SettingsRegistry.viewOption, 1 != 0, SettingsRegistry.secondarySource, SettingsRegistry.primarySource, SettingsRegistry.primarySource, true, 0 != 0, 1 != 0, 0 != 0, null);
		ViewKeys.register(SettingsRegistry.labelOption);
		sortOption = (BooleanOption)ViewKeys.register(new BooleanOption(strings[3], strings[30], false));
		orderOption = (Property<String>)ViewKeys.register(createOption(strings[35], strings[0], SettingsRegistry.sortOption, 0 != 0, SettingsRegistry.secondarySource, SettingsRegistry.primarySource, SettingsRegistry.secondarySource, 0 != 0, 1 != 0, 0 != 0, 0 != 0, null));
		visibleOption = ViewKeys.createFlag(strings[21], Messages.get(strings[11]), false, 1 != 0);
		hiddenOption = ViewKeys.createFlag(strings[36], Messages.get(strings[2]), false, 1 != 0);
		SettingsRegistry.hiddenOption.addEvaluator(new StringEvaluator2());
		layoutOption = createOption(strings[38], Messages.get(strings[25]), null, 1 != 0, null, null, null, 1 != 0, 0 != 0, 1 != 0, 0 != 0, null);
		ViewKeys.register(SettingsRegistry.layoutOption);
		SettingsRegistry.layoutOption.setConverter(new BooleanOptionHandler());
		filterOption = ViewKeys.createFlag(strings[24], strings[31], 1 != 0, 1 != 0);
		toolbarOption = new OptionValue<>(strings[1], strings[19], 2, Boolean.TRUE);
		ViewKeys.register(SettingsRegistry.toolbarOption);
		DvrTypes.register(SettingsRegistry.toolbarOption);
		SettingsRegistry.toolbarOption.addEvaluator(new MemberBooleanEvaluator());
		actionOption = new TextPreference(strings[8], strings[39], 4, Arrays.asList(new Object[]{SettingsRegistry.primarySource, SettingsRegistry.tertiarySource, SettingsRegistry.fallbackSource}), (String)null);
		ViewKeys.register(SettingsRegistry.actionOption);
		SettingsRegistry.actionOption.addEvaluator(new FlagChecker());
		sidebarOption = createOption(strings[33], Messages.get(strings[32]), SettingsRegistry.toolbarOption, 1 != 0, SettingsRegistry.tertiarySource, SettingsRegistry.primarySource, null, 1 != 0, 1 != 0, 0 != 0, 0 != 0, null, Arrays.asList(new OptionValue[]{SettingsRegistry.primarySource, SettingsRegistry.tertiarySource, SettingsRegistry.fallbackSource}));
		ViewKeys.register(SettingsRegistry.sidebarOption);
		DvrTypes.register((ExactRestriction)SettingsRegistry.sidebarOption);
		SettingsRegistry.sidebarOption.addEvaluator(new StringEvaluator());
		sidebarEntry = new ItemBinder(strings[15], new OptionValue(strings[10]), (ExactRestriction)SettingsRegistry.sidebarOption, SettingsRegistry.actionOption, false);
		BinderRegistry.register(SettingsRegistry.sidebarEntry);
		ListenerRegistry.updaters.add(new BooleanOptionUpdater(strings[26], SettingsRegistry.sidebarEntry.id, SettingsRegistry.primarySource.getValue(), SettingsRegistry.tertiarySource.getValue()));
		toolbarEntry = new ItemBinder("toolbar.main", new OptionValue("toolbar.main"), (ExactRestriction)SettingsRegistry.sidebarOption, SettingsRegistry.actionOption, false);
		BinderRegistry.register(SettingsRegistry.toolbarEntry);
		cyclingEntry = new ItemBinder("toolbar.cycling", new OptionValue("toolbar.cycling"), (ExactRestriction)SettingsRegistry.sidebarOption, SettingsRegistry.actionOption, false);
		BinderRegistry.register(SettingsRegistry.cyclingEntry);
	}
	public static final Property<String> nameOption;
	public static final Property<String> titleOption;
	public static final Property<String> labelOption;
	public static final BooleanOption sortOption;
	public static final Property<String> orderOption;
	public static final Property<Boolean> enabledOption;
	public static final Property<Boolean> visibleOption;
	public static final Property<Boolean> hiddenOption;
	public static final Property modeOption;
	public static final Property actionOption;
	public static final Property filterOption;
	public static final Property<String> sidebarOption;
	public static final ItemBinder sidebarEntry;
	/** The binders of the items of the main toolbar's and the cycling toolbar's menus (DesktopAppMenuPanel), made as {@link #sidebarEntry} is. */
	public static final ItemBinder toolbarEntry;
	public static final ItemBinder cyclingEntry;

	/** The resolver of a project's AI settings that the installation uses (see {@link SettingsResolver#getInstance()}). */
	public static SettingsResolver getInstance() {
		return SettingsResolver.getInstance();
	}

	public static JMenu createMenu(final ViewContext context, final String title) {
		BooleanToggle entry = new BooleanToggle(PropertyActions.menuItem, null, context, null, Messages.get(SettingsRegistry.strings[5]), null, true);
		List list = new ArrayList<>();
		list.add(entry);
		return Menus.createPropertyMenu(title, SettingsRegistry.labelOption, null, context, null, list, MenuPlacement.SIDEBAR);
	}

	/**
	 * The menu of the sidebar option of the table under the default item key: a radio choice among the option's
	 * values (the primary, tertiary and fallback sources that it is made with), as the results menu shows it.
	 */
	public static JMenu createSidebarMenu(final DataTable2 table, final String title) {
		final List<Object> items = new ArrayList<>((java.util.Collection<?>) SettingsRegistry.sidebarOption.getConstraint());
		return OptionGroupBase.create(ItemRegistry4.instance.defaultKey, SettingsRegistry.sidebarOption, table, SettingsRegistry.sidebarOption.getDefaultValue(), items).createMenu(title, null);
	}

	public static boolean isLabelEnabled(final OptionHolder holder) {
		return holder.isEnabled(SettingsRegistry.labelOption, holder.getScope(), null);
	}

	public static boolean isSidebarEnabled(final OptionHolder holder, final DataItem item) {
		return holder.isEnabled(SettingsRegistry.sidebarOption, holder.getScope(), item);
	}

	public static String getSidebarValue(final ViewContext context, final DataItem item) {
		return SettingsRegistry.sidebarOption.resolve(context, item);
	}

	/** The sidebar value that marks a column as synced (FileMenuContributor's sync item): the sidebar option's on value. */
	public static final SyncValue REFRESH = new SyncValue();

	/** Gives {@link #REFRESH}'s value: the tertiary source's, which the sidebar option takes when it is switched on. */
	public static final class SyncValue {
		public Object isEnabled() {
			return SettingsRegistry.tertiarySource.getValue();
		}
	}

	/** The sidebar option's value for the view settings within the table (one of the primary, tertiary and fallback keys). */
	public static String getLabel(final DataTable2 table, final Object settings) {
		return SettingsRegistry.sidebarOption.resolve(table, settings);
	}

	/** Whether the change touches the sidebar option of the item; a null item stands for any item. */
	public static boolean isVisibleInSidebarFor(final ChangeEvent2 change, final Object item) {
		return change.affects(SettingsRegistry.sidebarOption, change.getTable(), item);
	}

	private static final Property<String> createOption(final String key, final String label, final Property<Boolean> condition, final boolean addToView, final OptionValue onValue, final OptionValue offValue, final OptionValue defaultValue, final boolean addAction, final boolean stringValued, final boolean bindable, final boolean addUpdater, final String updaterName) {
		return createOption(key, label, condition, addToView, onValue, offValue, defaultValue, addAction, stringValued, bindable, addUpdater, updaterName, java.util.Arrays.asList(new Object[]{SettingsRegistry.primarySource, SettingsRegistry.secondarySource, SettingsRegistry.fallbackSource}));
	}

	private static final Property<String> createOption(final String key, final String label, final Property<Boolean> condition, final boolean addToView, final OptionValue onValue, final OptionValue offValue, final OptionValue defaultValue, final boolean addAction, final boolean stringValued, final boolean bindable, final boolean addUpdater, final String updaterName, final Object values) {
		Property option;
		if (stringValued) {
			option = new StringPreference(SettingsRegistry.strings[22] + key, label, 4, values, (String)null);
		} else {
			option = new TextPreference(SettingsRegistry.strings[6] + key, label, 4, values, (String)null);
		}
		if (condition != null) {
			option.setConverter(new TriStateStringConverter(condition, defaultValue, onValue, offValue));
		}
		if (addAction) {
			PropertyActions.add(option);
		}
		if (!stringValued) {
			option.initDefault();
		}
		if (addToView) {
			ViewHandler.add((Property<String>)option);
		}
		if (!bindable) {
			return (Property<String>)option;
		}
		if (stringValued) {
			throw new IllegalStateException(SettingsRegistry.strings[27]);
		}
		option.setActionEnabled(1 != 0);
		final OptionBinding binding = option.createBinding(0 != 0);
		if (addUpdater) {
			ListenerRegistry.updaters.add(new BooleanOptionUpdater(updaterName, binding.id, offValue.getValue(), onValue.getValue()));
		}
		return (Property<String>)option;
	}
}
