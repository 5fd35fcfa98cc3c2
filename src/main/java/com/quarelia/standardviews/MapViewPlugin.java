/*
 * Plugs the map product type into the host application: static setup registers the format and
 * export handlers and two stored options, and the overridden lifecycle hooks register beans, menu
 * entries, startup hooks and a large table of named report entries. Most lookups go through a
 * static string table filled once when the class loads, and all indexes used into it lie below its
 * length of 247. The shared ReportType2.INSTANCE is where entries are registered, where files are
 * opened and where new editors get their initial content. initUi stores the application window in
 * a static field that later popup building reads, so it must run before that. openDocument builds
 * a fresh editable document with up to four typed columns and adds it to the window.
 */
package com.quarelia.standardviews;

import com.quarelia.SchemaLoader;
import com.quarelia.IntRangeItem;
import com.quarelia.AbstractNode2;
import com.quarelia.MenuBase;
import com.quarelia.ManagedView;
import com.quarelia.ChangeSet;
import com.quarelia.StreamAdapter;
import com.quarelia.ProjectRegistry;
import com.quarelia.ExactRestriction;
import com.quarelia.ItemRegistry4;
import com.quarelia.PanelSource;
import com.quarelia.Key2;
import com.quarelia.FormulaRegistry;
import com.quarelia.AccessRules;
import com.quarelia.Dialogs;
import com.quarelia.PopupHost;
import com.quarelia.PluginBase;
import com.quarelia.AppConfig;
import com.quarelia.Constants2;
import com.quarelia.Container2;
import com.quarelia.EventSource;
import com.quarelia.PropertyKeys;
import com.quarelia.PropertyWriter;
import com.quarelia.PreferenceAccessor;
import com.quarelia.ChoiceDialog;
import com.quarelia.FeatureFlags;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ResultTask;

import java.awt.Component;

public class MapViewPlugin
	extends PluginBase
{
	/**
	 * Table of strings read by index everywhere in the class; it is assigned exactly once, by the
	 * static block below, before any other static initialiser in this class runs.
	 */
	private static final String[] strings;
	static {
		// Output array with a fixed 247 slots; index counts how many chunks have been written so
		// far.
		String[] decoded = new String[247];
		int index = 0;
		String encoded = "";
		int encodedLength = ""
				.length();
		// Length of the first chunk; after each chunk the next length is read from the character
		// that follows it, so the encoded data alternates a length character and that many payload
		// characters.
		char chunkLength = '\u0017';
		int pos = -1;
		// When the source has no characters the array is published as it stands; otherwise the
		// labelled loop walks chunk by chunk until a switch case breaks out of it.
		if (encoded.length() == 0) strings = decoded; else l1: while (true) {
			// Seed mixed into every character of the first source; a second source is read later
			// with a different seed.
			int startStep = 18;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int mode = -1;
			while (true) {
				int modeCopy = mode;
				int mode2 = mode;
				char[] chars = chunk.toCharArray();
				int len = chars.length;
				int k = 0;
				int n = len;
				char[] chars1 = chars;
				int seed = startStep;
				int loop;
				// A chunk of one character or fewer starts with the transform loop idle, so it is
				// published without being transformed.
				if (len <= 1) {
					loop = 0;
				} else {
					loop = 1;
				}
				while (true) {
					if (loop != 0) {
						int seed2 = n;
						char[] chars2 = chars1;
						int j = seed;
						n = seed2;
						// Once k has passed every character of the chunk, the chunk is interned
						// and stored, and the switch decides whether to read another chunk or move
						// on.
						if (seed2 <= k) {
							String decodedString = new String(chars1).intern();
							int unusedA = n;
							// The first source runs with mode -1 and so takes the default branch;
							// once the source is used up it switches to the second source with
							// mode 0, and case 0 publishes the array and leaves the outer loop
							// when that source ends.
							switch (modeCopy) {
								case 0:
									decoded[index++] = decodedString;
									// Moving pos past the current chunk lands on the length
									// character of the next chunk; reaching the end stops reading
									// this source.
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										break;
									}
									strings = decoded;
									break l1;
								default:
									decoded[index++] = decodedString;
									if ((pos += chunkLength) < encodedLength) {
										chunkLength = encoded.charAt(pos);
										continue l1;
									}
									encoded = "";
									encodedLength = ""
											.length();
									chunkLength = '*';
									pos = -1;
									break;
							}
							startStep = 35;
							pos++;
							chunk = encoded.substring(pos, pos + chunkLength);
							mode = 0;
							break;
						}
						loop = 0;
						continue;
					}
					// Transforms one character per pass: the seed is combined with a mask picked
					// by position, so with seed 18 the character at index 8 uses the mask for 8 %
					// 7 = 1.
					int seed3 = seed;
					char[] chars3 = chars1;
					int j3 = k;
					while (true) {
						char[] chars4 = chars3;
						int charIndex = j3;
						int keySeed = seed3;
						char ch = chars3[j3];
						int mask;
						switch (k % 7) {
							case 0:
								mask = 107;
								break;
							case 1:
								mask = 9;
								break;
							case 2:
								mask = 108;
								break;
							case 3:
								mask = 82;
								break;
							case 4:
								mask = 3;
								break;
							case 5:
								mask = 40;
								break;
							default:
								mask = 77;
								break;
						}
						// XOR is its own inverse, so applying the same seed and mask sequence
						// again would restore the input; each of the seven masks repeats every
						// seven characters.
						chars4[charIndex] = (char) (ch ^ (keySeed ^ mask));
						k++;
						// The seed is never zero, so after each character control returns to the
						// outer loop, which checks whether the chunk is finished.
						if (seed != 0) {
							loop = 1;
							break;
						}
						seed3 = seed;
						chars3 = chars1;
						j3 = seed;
					}
				}
			}
		}
	}

	/**
	 * Export handler created and registered during static setup; it is exposed so other code can
	 * reach the same instance that the view registry holds.
	 */
	public static final ExportHandler mapPlugin;

	/**
	 * Starts out as the map product title; it is public and not final, so other code may change
	 * it.
	 */
	public static String mapName;

	public static String currentPath;

	/**
	 * Map product title, read once during static setup.
	 */
	private static final String mapKey;
	/**
	 * Boolean option shown in the option group; isFeatureEnabled reads it.
	 */
	private static final AbstractNode2 boolOption;
	/**
	 * Integer option in the option group; getScale turns its stored value into a factor.
	 */
	private static final IntRangeItem scaleOption;
	static MenuBase toolbarButton;
	static com.quarelia.pub.MenuAction mainAction;
	/**
	 * Window passed to initUi; populatePopupMenu reads it, so it stays null until initUi has run.
	 */
	static com.quarelia.pub.AppWindow mainWindow;

	static {
		// mapKey must be set before mapName copies it; Java runs these static statements in the
		// order written.
		mapKey = com.quarelia.pub.ProductType.MAP.getTitle();
		mapName = MapViewPlugin.mapKey;
		currentPath = null;
		// The handler is created first so the same instance can go into the registry and into the
		// public field.
		mapPlugin = new MapExportHandler();
		ViewRegistry.register(new DefaultFormatHandler());
		ViewRegistry.register(new NamedFormat());
		ViewRegistry.register(new LocalizedDialogFactory());
		ViewRegistry.register(mapPlugin);
		com.quarelia.pub.ObfuscatedStrings.setHandler(ReportType2.INSTANCE);
		// The message lookups here read the string table, which the earlier static block has
		// already filled.
		boolOption = new AbstractNode2<Boolean>(Messages.get(MapViewPlugin.strings[195]), MapViewPlugin.strings[240], Constants2.OPTION_GROUP, true, true);
		scaleOption = new IntRangeItem(Messages.get(MapViewPlugin.strings[229]), MapViewPlugin.strings[137], Constants2.OPTION_GROUP, false, 11, 5, 50, 3);
	}

	/**
	 * Opens a map file chosen by the user: the format is sniffed from its content, the user then
	 * picks an entry in a choice dialog, and the shared report type opens it. A null result means
	 * the format was not recognised or the dialog was cancelled, and the caller gets no task.
	 */
	private static ResultTask load(final Component parent, final com.quarelia.util.res.ResourceFile file, final String curPathString) throws Exception {
		byte typeCode = com.quarelia.pub.FileTypeDetector.detectType(new StreamAdapter(file));
		// Only the two map format codes may go on; both empty branches fall through to the shared
		// code below, and any other code shows a message naming the file and ends the method.
		if (typeCode == com.quarelia.pub.MapFormat.MAP_UNSCRAMBLED.getCode()) {
		} else if (typeCode == com.quarelia.pub.MapFormat.MAP_SCRAMBLED.getCode()) {
		} else {
			Dialogs.showMessage(parent, Messages.getString(MapViewPlugin.strings[43]), Messages.format(MapViewPlugin.strings[26], file.getName()) + MapViewPlugin.strings[213]);
			return null;
		}

		final ActionItemImpl itemToOpen = new ActionItemImpl(file, typeCode);
		// A null option means the dialog was closed without a choice.
		final FieldOption2 option = (FieldOption2) ChoiceDialog.open(parent, Messages.getString(MapViewPlugin.strings[140]), itemToOpen, false);
		if (option == null) return null;

		return ReportType2.INSTANCE.openReport(parent, null, option.key, null, true);
	}

	@Override
	public com.quarelia.pub.ProductType getProductType() {
		return com.quarelia.pub.ProductType.MAP;
	}

	/**
	 * Registers two MathUtil formula variants, then bean types for projections, view options, tile
	 * sources and overlay settings, some under a string key from the table and some by class only.
	 * The superclass registration runs last, after all of these.
	 */
	@Override
	public void registerBeans()
			throws Exception {
		FormulaRegistry.register(new MathUtil(true));
		FormulaRegistry.register(new MathUtil(false));
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[216], BoundsView.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[182], EquirectangularProjection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[107], LatitudeProjection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[6], MercatorProjection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[54], SphericalProjection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[197], HammerProjection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[133], ArcProjection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[40], ColorTarget.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[221], StandardViewOptions.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[126], ShapeTransformElement.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[232], Endpoints.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[66], InsetStoreConfig.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[37], ChartConfig.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[154], TextConfig.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[127], LayerConfig.class);
		com.quarelia.bean.BeanRegistry.register(NodeModel.class);
		com.quarelia.bean.BeanRegistry.register(OpenStreetMapConfig.class);
		com.quarelia.bean.BeanRegistry.register(MapboxMapConfig.class);
		com.quarelia.bean.BeanRegistry.register(VirtualEarthConfig.class);
		com.quarelia.bean.BeanRegistry.register(CustomTileConfig.class);
		com.quarelia.bean.BeanRegistry.register(ArcGisTileConfig.class);
		com.quarelia.bean.BeanRegistry.register(UrlSection.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[189], ImageReader2.class);
		com.quarelia.bean.BeanRegistry.addField(MapViewPlugin.strings[81], StandardView6.class);
		com.quarelia.bean.BeanRegistry.register(OverlayConfigList.class);
		com.quarelia.bean.BeanRegistry.register(OverlayConfig.class);
		com.quarelia.bean.BeanRegistry.register(OverlayFillOptions.class);
		com.quarelia.bean.BeanRegistry.register(OverlayOutlineOptions.class);
		com.quarelia.bean.BeanRegistry.register(OverlayShapeOptions.class);
		com.quarelia.bean.BeanRegistry.register(OverlaySpiderOptions.class);
		com.quarelia.bean.BeanRegistry.register(ControlConfig.class);
		com.quarelia.bean.BeanRegistry.register(UrlSectionMapConfig.class);
		super.registerBeans();
	}

	/**
	 * Runs the superclass setup first, then keeps the window for later popup building; the toolbar
	 * button and main action are created and added only when AppConfig reports the feature
	 * enabled, otherwise both static fields stay unset.
	 */
	@Override
	public void initUi(final com.quarelia.pub.AppWindow window) throws Exception {
		super.initUi(window);
		mainWindow = window;

		if (AppConfig.isEnabled()) {
			toolbarButton = new ToolbarButton2(this, Messages.getString(MapViewPlugin.strings[161]));
			mainAction = new MainAction(this);
			// The icon is set before the button is added to the menus.
			toolbarButton.setIcon(IconLoader.load(MapViewPlugin.strings[18]));
			window.workspace.menus.addItem(toolbarButton);
			window.workspace.menus.addItem(mainAction);
		}
	}

	public static boolean isFeatureEnabled() {
		return boolOption.isEnabled();
	}

	/**
	 * Stored integer in tenths: a stored value of 15 gives 1.5, and 5 gives 0.5.
	 */
	public static float getScale() {
		return scaleOption.getStoredValue() / 10f;
	}

	/**
	 * Clears the host and rebuilds its popup menu from the shared window, so initUi must already
	 * have set mainWindow.
	 */
	private static void populatePopupMenu(final PopupHost popupHost) {
		popupHost.removeAll();
		final PopupBuilder popupBuilder = new PopupBuilder();
		PopupMenus.populate(mainWindow, popupHost.getPopupMenu(), popupBuilder, false, null);
	}

	@Override
	public com.quarelia.pub.SessionView createSettings() {
		return new DefaultSessionView();
	}

	@Override
	public void handleEvent(final EventSource eventSource) {
		registerHandler(eventSource);
	}

	/**
	 * The source is cast to Container2, so an event source of any other type makes this throw
	 * ClassCastException after the managed-view helper has already handled it.
	 */
	public static void registerHandler(final EventSource source) {
		ManagedView.helper.handle(source);
		registerComponents((Container2)source);
	}

	/**
	 * Runs the superclass setup, then starts the projection factory and fills the report registry.
	 * Entries are registered on ReportType2.INSTANCE before loadAll is called on it, and the menu
	 * type for the map product is registered only when the feature flag is set.
	 */
	@Override
	public void initialize() throws Exception {
		super.initialize();

		MapProjectionFactory.init();

		registerEntries();
		ReportType2.INSTANCE.loadAll();

		com.quarelia.pub.Startup.addStartupHook(new ActionForwarder3(this));

		if (FeatureFlags.isEnabled()) {
			com.quarelia.pub.TypeRegistry.register(com.quarelia.pub.ProductType.MAP.typeDvr, StandardViewMenu3.class);
		}
	}

	@Override
	protected com.quarelia.pub.ViewFactory2 createLayout() {
		return new DelegatingProvider(this);
	}

	/**
	 * Hands the container to three registrars in a fixed order: standard views, their menus, then
	 * the common views.
	 */
	public static void registerComponents(final Container2 lv) {
		StandardViews3.register(lv);
		StandardViewMenus.applyToAll(lv);
		com.quarelia.standardviews.common.CommonViews.register(lv);
	}

	/**
	 * Creates a new map document in the given window. When iconName is null, standardViewArg
	 * supplies the initial content and the title, so it must not be null then, or getName will
	 * throw. When iconName is given, its descriptor decides which label and description texts the
	 * first two columns get.
	 */
	public static void openDocument(final com.quarelia.pub.AppWindow window, String iconName, final ResultTask standardViewArg) {
		// An inactive window gets nothing: no refresh and no editor.
		if (!window.isActive()) return;

		window.workspace.refresh();

		final FieldOption2 iconDescriptor;
		if (iconName == null) {
			iconDescriptor = null;
		}
		else {
			iconDescriptor = ReportType2.INSTANCE.findDescriptor(null, iconName);
		}

		// Value-style headings are used only when a descriptor is found and marks itself required;
		// any other case, a null name included, uses the formatted fallback headings.
		final boolean isValueIcon = (iconDescriptor != null && iconDescriptor.required);
		final String labelColName = (isValueIcon) ? Messages.getString(MapViewPlugin.strings[7]) : Messages.format(MapViewPlugin.strings[179], "");
		final String descriptionColName = (isValueIcon) ? Messages.getString(MapViewPlugin.strings[201]) : Messages.format(MapViewPlugin.strings[200], "");

		// The column count is capped at four, so all three arrays below have the same length. A
		// count of 3 gives the label, the description and one text column, typed double, double
		// and string; a count of 0 gives empty arrays.
		final int columnCount = AppConfig.getColumnCount();
		final String[] columnNames = new String[Math.min(columnCount, 4)];
		if (columnCount > 0) columnNames[0] = labelColName;
		if (columnCount > 1) columnNames[1] = descriptionColName;
		if (columnCount > 2) columnNames[2] = Messages.getString(MapViewPlugin.strings[203]);
		if (columnCount > 3) columnNames[3] = Messages.getString(MapViewPlugin.strings[58]);

		final Class<?>[] columnClasses = new Class<?>[Math.min(columnCount, 4)];
		if (columnCount > 0) columnClasses[0] = com.quarelia.util.ColumnTypes.DOUBLE_TYPE;
		if (columnCount > 1) columnClasses[1] = com.quarelia.util.ColumnTypes.DOUBLE_TYPE;
		if (columnCount > 2) columnClasses[2] = com.quarelia.util.ColumnTypes.STRING_TYPE;
		if (columnCount > 3) columnClasses[3] = com.quarelia.util.ColumnTypes.STRING_TYPE;

		// Each column starts with an empty array whose element type matches the class set above,
		// so the document opens with no rows.
		final Object[] columnReferences = new Object[Math.min(columnCount, 4)];
		if (columnCount > 0) columnReferences[0] = new double[0];
		if (columnCount > 1) columnReferences[1] = new double[0];
		if (columnCount > 2) columnReferences[2] = new String[0];
		if (columnCount > 3) columnReferences[3] = new String[0];

		// create editor
		final ChangeSet changeSet = new ChangeSet(columnNames, columnClasses, columnReferences, null, 0, SchemaLoader.load());
		final com.quarelia.pub.DocumentEditor editor = com.quarelia.pub.DocumentEditor.create(changeSet);

		// The change set is registered and its controller set up with the map defaults before the
		// view is configured below.
		ProjectRegistry.register(changeSet, false);
		changeSet.getView().getController().init(com.quarelia.pub.ProductType.MAP, 1, null, com.quarelia.pub.ProductType.MAP.getDefaults());

		// configure view
		final ColorTarget target = new ColorTarget();
		// Without a name the editor is filled from standardViewArg and its name is used as the
		// title; with a name, standardViewArg is not used at all.
		if (iconName == null) {
			ReportType2.INSTANCE.initEditor(editor, standardViewArg);
			iconName = standardViewArg.getName();
		}

		target.setTitle(iconName);
		target.setLabel(labelColName);
		target.setDescription(descriptionColName);

		// Binds the styling target to the session column kept under the map product key, so the
		// view picks up its title and headings.
		StandardViews3.viewBinder.attach((PanelSource) changeSet, changeSet.getSession().getColumns().get(com.quarelia.pub.ProductType.MAP.typeDvr), target);

		PreferenceAccessor.setValueOverride(changeSet.getSchema(), PropertyKeys.SCHEMA_PROPERTY, ItemRegistry4.FLAG_ITEM.key, true);
		// Column index 2 exists only when there are at least three columns, so the filter setting
		// and column property are applied only then.
		if (columnCount > 2) {
			PreferenceAccessor.setValue((PanelSource) changeSet.getColumn(2), (com.quarelia.NodeProperty) AccessRules.deviceGroup, (Key2) ItemRegistry4.FILTER_ITEM.key, (Object) AccessRules.SHOWN);
			PropertyWriter.write(changeSet, PropertyKeys.COLUMN_PROPERTY, Messages.getString(MapViewPlugin.strings[117]));
		}

		// The editor is added to the window only after every setting above is in place.
		window.views.addEditor(editor);
	}

	/**
	 * Fills the shared report registry with named entries taken from the string table. The first
	 * two calls use addOption and the rest use register; each passes a number, a flag, which is
	 * false for a few entries, and a small integer from 0 to 4. The list ends with registerFinal,
	 * so any new entry belongs before that call.
	 */
	private static void registerEntries() {
		final ReportType2 instance = ReportType2.INSTANCE;
		instance.addOption(MapViewPlugin.strings[3], 479006, false, 0);
		instance.addOption(MapViewPlugin.strings[29], 2026235, false, 0);
		instance.register(MapViewPlugin.strings[84], 497148, true, 2);
		instance.register(MapViewPlugin.strings[45], 202326, true, 0);
		instance.register(MapViewPlugin.strings[93], 1029807, true, 2);
		instance.register(MapViewPlugin.strings[222], 66959, true, 2);
		instance.register(MapViewPlugin.strings[95], 104225, true, 0);
		instance.register(MapViewPlugin.strings[164], 630577, true, 2);
		instance.register(MapViewPlugin.strings[214], 80214, true, 2);
		instance.register(MapViewPlugin.strings[145], 1163670, true, 2);
		instance.register(MapViewPlugin.strings[150], 131081, true, 1);
		instance.register(MapViewPlugin.strings[30], 2090000, true, 3);
		instance.register(MapViewPlugin.strings[158], 307392, true, 0);
		instance.register(MapViewPlugin.strings[151], 206215, true, 1);
		instance.register(MapViewPlugin.strings[219], 155041, true, 2);
		instance.register(MapViewPlugin.strings[134], 22562, true, 2);
		instance.register(MapViewPlugin.strings[19], 207377, true, 2);
		instance.register(MapViewPlugin.strings[74], 61434, true, 2);
		instance.register(MapViewPlugin.strings[25], 163777, true, 0);
		instance.register(MapViewPlugin.strings[198], 249712, true, 0);
		instance.register(MapViewPlugin.strings[39], 80091, true, 2);
		instance.register(MapViewPlugin.strings[202], 277704, true, 2);
		instance.register(MapViewPlugin.strings[21], 17998, true, 2);
		instance.register(MapViewPlugin.strings[99], 103239, true, 2);
		instance.register(MapViewPlugin.strings[226], 398338, true, 2);
		instance.register(MapViewPlugin.strings[104], 256669, true, 0);
		instance.register(MapViewPlugin.strings[124], 441066, true, 2);
		instance.register(MapViewPlugin.strings[160], 2246987, true, 2);
		instance.register(MapViewPlugin.strings[35], 62145, true, 2);
		instance.register(MapViewPlugin.strings[173], 405694, true, 0);
		instance.register(MapViewPlugin.strings[53], 379071, true, 2);
		instance.register(MapViewPlugin.strings[79], 45828, true, 2);
		instance.register(MapViewPlugin.strings[105], 157423, true, 2);
		instance.register(MapViewPlugin.strings[88], 690879, true, 2);
		instance.register(MapViewPlugin.strings[110], 695784, true, 2);
		instance.register(MapViewPlugin.strings[165], 11867, true, 2);
		instance.register(MapViewPlugin.strings[46], 31206, true, 2);
		instance.register(MapViewPlugin.strings[171], 449551, true, 2);
		instance.register(MapViewPlugin.strings[44], 555016, true, 2);
		instance.register(MapViewPlugin.strings[23], 1141451, true, 2);
		instance.register(MapViewPlugin.strings[16], 3728049, true, 4);
		instance.register(MapViewPlugin.strings[76], 926301, true, 2);
		instance.register(MapViewPlugin.strings[56], 28637, true, 2);
		instance.register(MapViewPlugin.strings[90], 547666, true, 2);
		instance.register(MapViewPlugin.strings[143], 132154, true, 2);
		instance.register(MapViewPlugin.strings[228], 320808, true, 0);
		instance.register(MapViewPlugin.strings[52], 340284, true, 2);
		instance.register(MapViewPlugin.strings[103], 87244, true, 0);
		instance.register(MapViewPlugin.strings[163], 295065, true, 0);
		instance.register(MapViewPlugin.strings[245], 1174420, true, 2);
		instance.register(MapViewPlugin.strings[193], 357886, true, 0);
		instance.register(MapViewPlugin.strings[4], 20373, true, 2);
		instance.register(MapViewPlugin.strings[168], 98706, true, 2);
		instance.register(MapViewPlugin.strings[159], 117446, true, 2);
		instance.register(MapViewPlugin.strings[227], 42612, false, 0);
		instance.register(MapViewPlugin.strings[175], 229556, true, 2);
		instance.register(MapViewPlugin.strings[9], 422076, true, 2);
		instance.register(MapViewPlugin.strings[50], 37082, true, 2);
		instance.register(MapViewPlugin.strings[155], 636838, true, 2);
		instance.register(MapViewPlugin.strings[128], 184565, true, 0);
		instance.register(MapViewPlugin.strings[233], 1125521, true, 2);
		instance.register(MapViewPlugin.strings[78], 317992, true, 2);
		instance.register(MapViewPlugin.strings[100], 661506, true, 0);
		instance.register(MapViewPlugin.strings[204], 1274528, true, 0);
		instance.register(MapViewPlugin.strings[212], 558531, true, 2);
		instance.register(MapViewPlugin.strings[5], 32952, true, 2);
		instance.register(MapViewPlugin.strings[98], 206821, true, 2);
		instance.register(MapViewPlugin.strings[144], 721215, true, 0);
		instance.register(MapViewPlugin.strings[152], 297908, true, 2);
		instance.register(MapViewPlugin.strings[108], 743741, true, 0);
		instance.register(MapViewPlugin.strings[234], 47753, true, 2);
		instance.register(MapViewPlugin.strings[73], 39996, true, 2);
		instance.register(MapViewPlugin.strings[41], 78128, true, 2);
		instance.register(MapViewPlugin.strings[102], 181176, true, 2);
		instance.register(MapViewPlugin.strings[243], 52147, true, 2);
		instance.register(MapViewPlugin.strings[156], 366844, true, 2);
		instance.register(MapViewPlugin.strings[220], 124039, true, 2);
		instance.register(MapViewPlugin.strings[141], 109810, true, 2);
		instance.register(MapViewPlugin.strings[62], 196010, true, 2);
		instance.register(MapViewPlugin.strings[89], 262990, true, 0);
		instance.register(MapViewPlugin.strings[157], 445734, true, 0);
		instance.register(MapViewPlugin.strings[94], 1643829, true, 2);
		instance.register(MapViewPlugin.strings[236], 2229866, true, 2);
		instance.register(MapViewPlugin.strings[174], 1348400, true, 2);
		instance.register(MapViewPlugin.strings[190], 435537, true, 2);
		instance.register(MapViewPlugin.strings[69], 516277, true, 0);
		instance.register(MapViewPlugin.strings[132], 139318, true, 2);
		instance.register(MapViewPlugin.strings[115], 1218426, true, 0);
		instance.register(MapViewPlugin.strings[211], 325887, true, 2);
		instance.register(MapViewPlugin.strings[241], 98673, true, 2);
		instance.register(MapViewPlugin.strings[12], 1021647, true, 2);
		instance.register(MapViewPlugin.strings[178], 129042, true, 2);
		instance.register(MapViewPlugin.strings[146], 1023487, true, 2);
		instance.register(MapViewPlugin.strings[55], 718586, true, 2);
		instance.register(MapViewPlugin.strings[96], 119297, true, 2);
		instance.register(MapViewPlugin.strings[139], 35551, true, 2);
		instance.register(MapViewPlugin.strings[31], 288635, true, 2);
		instance.register(MapViewPlugin.strings[138], 356820, true, 2);
		instance.register(MapViewPlugin.strings[123], 169715, true, 0);
		instance.register(MapViewPlugin.strings[147], 82838, true, 2);
		instance.register(MapViewPlugin.strings[153], 31238, true, 2);
		instance.register(MapViewPlugin.strings[20], 228133, true, 2);
		instance.register(MapViewPlugin.strings[91], 407733, true, 2);
		instance.register(MapViewPlugin.strings[186], 65335, true, 0);
		instance.register(MapViewPlugin.strings[27], 192814, true, 0);
		instance.register(MapViewPlugin.strings[129], 137469, true, 0);
		instance.register(MapViewPlugin.strings[97], 162899, true, 0);
		instance.register(MapViewPlugin.strings[119], 716414, true, 2);
		instance.register(MapViewPlugin.strings[28], 610195, true, 2);
		instance.register(MapViewPlugin.strings[130], 472382, true, 2);
		instance.register(MapViewPlugin.strings[244], 205809, true, 2);
		instance.register(MapViewPlugin.strings[170], 718415, true, 2);
		instance.register(MapViewPlugin.strings[118], 46699, true, 0);
		instance.register(MapViewPlugin.strings[180], 71150, true, 2);
		instance.register(MapViewPlugin.strings[51], 36795, true, 2);
		instance.register(MapViewPlugin.strings[181], 201488, true, 2);
		instance.register(MapViewPlugin.strings[206], 50694, true, 2);
		instance.register(MapViewPlugin.strings[38], 1479907, true, 2);
		instance.register(MapViewPlugin.strings[242], 130916, true, 2);
		instance.register(MapViewPlugin.strings[57], 171502, true, 0);
		instance.register(MapViewPlugin.strings[208], 27950, true, 0);
		instance.register(MapViewPlugin.strings[47], 648484, true, 2);
		instance.register(MapViewPlugin.strings[116], 24308, true, 2);
		instance.register(MapViewPlugin.strings[80], 724555, true, 2);
		instance.register(MapViewPlugin.strings[176], 864177, true, 2);
		instance.register(MapViewPlugin.strings[238], 975106, true, 2);
		instance.register(MapViewPlugin.strings[1], 412572, true, 2);
		instance.register(MapViewPlugin.strings[86], 11807, true, 2);
		instance.register(MapViewPlugin.strings[187], 341115, true, 2);
		instance.register(MapViewPlugin.strings[33], 27754, true, 2);
		instance.register(MapViewPlugin.strings[205], 284009, true, 0);
		instance.register(MapViewPlugin.strings[92], 19689, false, 0);
		instance.register(MapViewPlugin.strings[239], 752455, true, 2);
		instance.register(MapViewPlugin.strings[246], 165735, true, 2);
		instance.register(MapViewPlugin.strings[135], 459566, true, 2);
		instance.register(MapViewPlugin.strings[225], 704411, true, 2);
		instance.register(MapViewPlugin.strings[183], 264614, true, 2);
		instance.register(MapViewPlugin.strings[113], 51857, true, 2);
		instance.register(MapViewPlugin.strings[82], 1502612, true, 0);
		instance.register(MapViewPlugin.strings[210], 198461, true, 2);
		instance.register(MapViewPlugin.strings[184], 148813, true, 2);
		instance.register(MapViewPlugin.strings[172], 544544, true, 2);
		instance.register(MapViewPlugin.strings[194], 78383, true, 2);
		instance.register(MapViewPlugin.strings[101], 192252, true, 2);
		instance.register(MapViewPlugin.strings[142], 531415, true, 2);
		instance.register(MapViewPlugin.strings[215], 182746, true, 2);
		instance.register(MapViewPlugin.strings[42], 715743, true, 2);
		instance.register(MapViewPlugin.strings[237], 588125, true, 2);
		instance.register(MapViewPlugin.strings[191], 14788, true, 2);
		instance.register(MapViewPlugin.strings[188], 394184, true, 0);
		instance.register(MapViewPlugin.strings[70], 1465002, true, 0);
		instance.register(MapViewPlugin.strings[87], 56949, true, 2);
		instance.register(MapViewPlugin.strings[24], 36985, true, 2);
		instance.register(MapViewPlugin.strings[235], 505514, true, 0);
		instance.register(MapViewPlugin.strings[136], 1046059, true, 0);
		instance.register(MapViewPlugin.strings[67], 39628, true, 2);
		instance.register(MapViewPlugin.strings[2], 20995, true, 2);
		instance.register(MapViewPlugin.strings[177], 71931, true, 2);
		instance.register(MapViewPlugin.strings[209], 149067, true, 2);
		instance.register(MapViewPlugin.strings[72], 119346, true, 2);
		instance.register(MapViewPlugin.strings[148], 73968, true, 2);
		instance.register(MapViewPlugin.strings[196], 120813, true, 2);
		instance.register(MapViewPlugin.strings[85], 35616, true, 2);
		instance.register(MapViewPlugin.strings[63], 34911, true, 2);
		instance.register(MapViewPlugin.strings[112], 595292, true, 2);
		instance.register(MapViewPlugin.strings[192], 298484, true, 2);
		instance.register(MapViewPlugin.strings[75], 326702, true, 0);
		instance.register(MapViewPlugin.strings[65], 26762, false, 0);
		instance.register(MapViewPlugin.strings[14], 331826, true, 2);
		instance.register(MapViewPlugin.strings[207], 129395, true, 2);
		instance.register(MapViewPlugin.strings[149], 255322, true, 0);
		instance.register(MapViewPlugin.strings[162], 152617, true, 0);
		instance.register(MapViewPlugin.strings[68], 125722, true, 2);
		instance.register(MapViewPlugin.strings[77], 676380, true, 2);
		instance.register(MapViewPlugin.strings[231], 853402, true, 2);
		instance.register(MapViewPlugin.strings[120], 294419, true, 2);
		instance.register(MapViewPlugin.strings[199], 1851796, true, 0);
		instance.register(MapViewPlugin.strings[217], 95795, true, 2);
		instance.register(MapViewPlugin.strings[122], 954969, true, 2);
		instance.register(MapViewPlugin.strings[61], 86234, true, 2);
		instance.register(MapViewPlugin.strings[0], 34579, true, 2);
		instance.register(MapViewPlugin.strings[71], 943411, true, 3);
		instance.register(MapViewPlugin.strings[185], 374376, true, 0);
		instance.register(MapViewPlugin.strings[169], 278634, true, 2);
		instance.register(MapViewPlugin.strings[10], 199258, true, 2);
		instance.register(MapViewPlugin.strings[125], 102994, true, 2);
		instance.register(MapViewPlugin.strings[218], 247607, true, 2);
		instance.register(MapViewPlugin.strings[8], 757019, true, 2);
		instance.register(MapViewPlugin.strings[17], 538283, true, 2);
		instance.register(MapViewPlugin.strings[223], 385838, true, 2);
		instance.register(MapViewPlugin.strings[13], 66722, true, 2);
		instance.register(MapViewPlugin.strings[230], 65914, true, 2);
		instance.register(MapViewPlugin.strings[49], 326728, true, 2);
		instance.register(MapViewPlugin.strings[11], 1438217, true, 0);
		instance.register(MapViewPlugin.strings[64], 219275, true, 2);
		instance.register(MapViewPlugin.strings[22], 43439, true, 2);
		instance.register(MapViewPlugin.strings[32], 34986, true, 2);
		instance.register(MapViewPlugin.strings[83], 670265, true, 2);
		instance.register(MapViewPlugin.strings[36], 536365, true, 0);
		instance.register(MapViewPlugin.strings[111], 103067, true, 2);
		instance.register(MapViewPlugin.strings[59], 1557889, true, 0);
		instance.register(MapViewPlugin.strings[34], 145648, true, 2);
		instance.register(MapViewPlugin.strings[106], 690549, true, 2);
		instance.register(MapViewPlugin.strings[167], 271149, true, 2);
		instance.register(MapViewPlugin.strings[109], 205736, true, 2);
		instance.register(MapViewPlugin.strings[48], 25068, false, 0);
		instance.register(MapViewPlugin.strings[166], 494723, true, 2);
		instance.register(MapViewPlugin.strings[121], 589509, true, 2);
		instance.register(MapViewPlugin.strings[114], 21747, true, 2);
		instance.register(MapViewPlugin.strings[15], 168110, true, 2);
		instance.register(MapViewPlugin.strings[60], 582453, true, 2);
		instance.register(MapViewPlugin.strings[224], 509449, true, 2);
		// This closing call differs from the rest and comes after all other entries.
		instance.registerFinal(MapViewPlugin.strings[131], 6959496, true, 0);
	}

	/**
	 * Returns the given exception unchanged, with no wrapping.
	 */
	private static Exception wrapException(Exception ex) {
		return ex;
	}
}
