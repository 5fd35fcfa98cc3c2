package com.quarelia.standardviews;

import com.quarelia.ArrayPreference;
import com.quarelia.Aggregator;
import com.quarelia.BooleanOption;
import com.quarelia.ChangeEvent2;
import com.quarelia.ConfigScope;
import com.quarelia.Container2;
import com.quarelia.DataSetRef;
import com.quarelia.DataTable2;
import com.quarelia.DefaultValue;
import com.quarelia.ExactRestriction;
import com.quarelia.HandlerBase;
import com.quarelia.Key2;
import com.quarelia.NodePath;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceAccessor;
import com.quarelia.PreferenceBuilder;
import com.quarelia.ProjectModel4;
import com.quarelia.ProjectRegistry;
import com.quarelia.ReportView;
import com.quarelia.StringPreference;
import com.quarelia.ValueOwner;
import com.quarelia.pub.Catalog2;
import com.quarelia.pub.EditorFactory;
import com.quarelia.pub.SessionView;
import com.quarelia.util.TaggedException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.ThreadFlag;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.WrappedException;

import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;

public class StandardViews3 {

	/***************************************************************************/
	//region Fields

	public static final ArrayList<SlideTimerListener> viewList;

	private static final ArrayPreference<ViewCollection> viewMapPref;
	
	static final StringPreference stringPref;
	public static final ArrayPreference<ColorTarget> colorTargetPref;
	/** The colour targets under the name a view's change of state is announced by (a diagram's endpoints, DiagramView): {@link #colorTargetPref}. */
	public static final ArrayPreference<ColorTarget> VIEW_STATE;
	public static final BooleanOption booleanPref;
	/** The flags that views keep per view in their table's defaults (the zoom preview's shown flag). */
	/** The change key that a view's session action raises for the view with the name its colour target selects (SessionActionListener). */
	public static final com.quarelia.standardviews.common.ViewEventProperty registry = new com.quarelia.standardviews.common.ViewEventProperty("view_registry");

	/** The change of a view's settings that the view's options button follows (ActionPopupMenu). */
	public static final com.quarelia.Property<Object> VIEW_CHANGE = new com.quarelia.Property<Object>("view_change", null, 0);

	public static final ViewTagFlags flags = new ViewTagFlags(new com.quarelia.BooleanPreference("view.tagFlag", null));
	public static final ArrayPreference<ControlConfig> controlConfigPref;
	public static final ArrayPreference<OverlayConfigList> overlayConfigPref;
	/** Stores an overlay list given as XML text in overlayConfigPref (ViewConfigurator.storeConfig). */
	public static final BeanStorageAdapter<OverlayConfigList> storage;
	/** The setter of the step choice that the first step button uses (see ChoiceSetting). */
	public static final ChoiceSetting bindingAction = StandardViewPanel3.panelHelper;

	/** Binds a view's colour target to a table's element (MapViewPlugin.openDocument). */
	public static final ViewBinder viewBinder = new ViewBinder();

	public static final HandlerBase handler;
	
	static final PreferenceBuilder builder;

	private static final BooleanOption flagPref;
	
	public static final ArrayPreference<ItemListValue> itemListPref;
	/** The item list preference ({@link #itemListPref}), under the name that the item check pane's change events name it by. */
	public static final ArrayPreference<ItemListValue> ITEMS_KEY;
	
	private static ThreadFlag syncFlag;
	private final static String strings[];
	//endregion
	/***************************************************************************/
	//region Initialisation
	static {

		String[] table = new String[18];
		int count = decodeStrings("", '\u0011', 90, table, 0);
		decodeStrings("", '\r', 102, table, count);
		strings = table;

		viewList = new ArrayList<SlideTimerListener>();
		viewList.add(new DefaultSlideTimerListener());
		
		builder = new PreferenceBuilder();
		
		viewMapPref = builder.addChoice(strings[15], strings[14]);
		viewMapPref.setVisible(false);
		
		stringPref = builder.addString(strings[9], strings[4]);
		colorTargetPref = builder.addChoice(strings[5], strings[8]);
		VIEW_STATE = colorTargetPref;
		booleanPref = builder.addFlagWithValue(strings[6], strings[11], Boolean.valueOf(false));
		controlConfigPref = builder.addChoice(strings[7], strings[16]);
		overlayConfigPref = builder.addChoice(strings[3], strings[1]);
		storage = new BeanStorageAdapter<OverlayConfigList>(overlayConfigPref);
		handler = new ClearSelectionHandler();
		colorTargetPref.addHandler(handler);
		colorTargetPref.addResponse(new ConnectionResponse());
		
		flagPref = builder.addFlagWithValue(strings[2], strings[17], Boolean.valueOf(false));
		itemListPref = builder.addChoice(strings[13], strings[0]);
		itemListPref.setVisible(false);
		ITEMS_KEY = itemListPref;
		syncFlag = new ThreadFlag(false);
	}	

	/**
	 * Decodes the segments of one chunk of the string table into out, starting
	 * at index. Each segment after the first is preceded by its length.
	 */
	private static int decodeStrings(String data, int firstLength, int key, String[] out, int index) {
		if (data.isEmpty()) return index;
		int length = data.length();
		int segmentLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			out[index++] = decode(data.substring(pos, pos + segmentLength), key);
			pos += segmentLength;
			if (pos >= length) return index;
			segmentLength = data.charAt(pos);
		}
	}

	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 26;
					break;
				case 1:
					mask = 71;
					break;
				case 2:
					mask = 83;
					break;
				case 3:
					mask = 109;
					break;
				case 4:
					mask = 76;
					break;
				case 5:
					mask = 11;
					break;
				default:
					mask = 1;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
	//endregion

	/** Applies the views' preferences ({@link #builder}) to a container of a plug-in's elements (MapViewPlugin.registerComponents). */
	public static void register(final Container2 target) {
		for (ExactRestriction setting : builder.getItems()) {
			setting.applyTo(target);
		}
	}

	/** Stores a colour target as the one of a table's element ({@link #colorTargetPref}). */
	public static final class ViewBinder {

		ViewBinder() {
		}

		/** Stores a copy of the target as the colour target of the element of the key in the table. */
		public void attach(final PanelSource table, final Key2 key, final ColorTarget target) {
			colorTargetPref.setValue(table, key, target.copy());
		}
	}

	/***************************************************************************/
	//region Delegate methods
	static void collectFromViews(DataSetRef dataTable, ArrayList<SelectionSource> list) {

		String flags[] = (ChartRenderer.getStringTable());
		ProjectRegistry pv = ProjectRegistry.forDataSet(dataTable);
		collectFromDataset(dataTable, list);
		if (pv != null) {
			for(ReportView view : pv.getViews()){
				if (view.hasPreferences()){
					collectFromDataset(view.getPreferences().rootPreferencesMap, list);
					if (flags == null) return;
				}
			}
		}
	}
	
	private static void collectFromDataset(DataSetRef dataTable, ArrayList<SelectionSource> list) {

		DefaultValue panel = new DefaultValue(dataTable);
		String flags[] = (ChartRenderer.getStringTable());
		ProjectModel4 model = dataTable.getProjectModel();
		model.bind(dataTable);
		for(NodePath path : colorTargetPref.getPaths(model)){
			Key2 key = path.resolve();
			
			list.add(new SelectionSourceAdapter(dataTable, key));
			
			flagPref.store(panel, key, Boolean.valueOf(false), false);
			if (flags == null) break;
		}
	}
	
	private static ArrayList<SelectionSource> collectAll(DataSetRef dt) {
		
		String[] flags = ChartRenderer.getStringTable();
		
		ArrayList<SelectionSource> list = new ArrayList<SelectionSource>();
		
		for (SlideTimerListener view : viewList) {
		
			list.addAll(view.getItems(dt));
			if (flags == null) break;
		}
		
		return list;
	}

	public static ColorTarget findTargetFor(DefaultValue panel, SelectionSource ss) {
		
		return findTargetByName(panel, ss.getName());
	}

	/** The colour target of a selection source: the target that its name finds, as {@link #findTargetFor}. */
	static ColorTarget resolveTarget(DefaultValue panel, SelectionSource source) {
		return findTargetFor(panel, source);
	}
	
	public static ColorTarget findTargetByName(DefaultValue panel, String itemName) {

		if (itemName == null) return null;
		
		ViewCollection viewMap = getViewMap(panel);

		if (viewMap == null) return null;
		
		ColorTarget colorTarget = viewMap.getView(itemName);
		
		if (colorTarget == null) return null;
		
		return colorTarget.copy();
	}

	static void syncViews(DataSetRef dataTable) {

		String[] flags = ChartRenderer.getStringTable();
		
		// Thread guard
		if (syncFlag.get()) return;
		syncFlag.set(true);
		try{
			DefaultValue panel = new DefaultValue(dataTable);
			
			// Get the old view map
			ViewCollection oldViewMap = viewMapPref.getValue(panel, Catalog2.MAP.typeDvr, null);
			
			// Offer the target found by name to each selection source without a value
			boolean rebuildMap = false;
			
			for (SelectionSource ss : collectAll(dataTable)) {
	
				if (ss.getValue()!=null) 
					continue;
	
				ColorTarget ct = findTargetFor(panel, ss);
				
				if (ct != null) {
				
					if (ss.acceptsValue(ct.copy())) rebuildMap = true;
					if (flags == null) break;
				}
			}
			
			// Rebuild the view map, numbering the view titles
			ViewCollection newViewMap = new ViewCollection();
			viewMapPref.setValue(panel, Catalog2.MAP.typeDvr, newViewMap);
			
			int position = 1;
			
			for (SelectionSource ss : collectAll(dataTable)) {
	
				ColorTarget value = ss.getValue();
				if (value != null) {
	
					ColorTarget ct = value.copy();
					String mapName = ct.mapName;
					ct._legacy_viewTitle = position + strings[10] + mapName;
					newViewMap.addView(ct);
					if (ss.acceptsName(ct._legacy_viewTitle)) rebuildMap = true;
					
					position++;
					if (flags == null) break;
				}
			}
			
			// Also rebuild if new and old view map are not equal
			if (!ValueUtils.equalObjects(oldViewMap, newViewMap)) rebuildMap = true;
			
			// Notify the registry of the change
			if (rebuildMap) {
	
				ProjectRegistry reg = ProjectRegistry.forDataSet(dataTable);
				if (reg != null) { 
					reg.fireChanged((ChangeEvent2)null);
				}
			}
			
			
		}finally{
			syncFlag.set(false);
		}
	}

	/** Clears the selections of the given view: its table then stands on no row. */
	static void clearSelections(ValueOwner view) {
		if (view == null) return;
		DataTable2 table = view.getTable();
		if (table != null) table.setSelectedIndex(-1);
	}

	/**
	 * Shows the map views of a session that has started on the given view: its data set's views are offered their
	 * colour targets and numbered again, as when a target is set ({@link ConnectionResponse}), so the registry lists them.
	 */
	static void showView(ValueOwner view) {
		if (view instanceof DataSetRef) {
			syncViews((DataSetRef) view);
		}
	}

	private static ViewCollection getViewMap(PanelSource ps) {
		Object value = PreferenceAccessor.getValueOrDefault(ps, viewMapPref, Catalog2.MAP.typeDvr, null);
		return ((value==null) || !(value instanceof ViewCollection)) ? null : (ViewCollection)value;
	}

	/**
	 * If no target exists a default is created. The target must be accepted
	 * for the given display, else a WrappedException is thrown.
	 */
	private static ColorTarget resolveTarget(Component display, DataTable2 dt, Key2 key) {
		
		ColorTarget val = findTarget(dt, key);
		ColorTarget original = val;

		if (val==null) {
			val = new ColorTarget();
		}

		if (!val.confirm(dt, display, false, true)) throw new WrappedException();
		
		// Save the target only if it has changed
		if (!ValueUtils.equalObjects(original, val)) colorTargetPref.setValue(dt, key, val.copy());
		
		return val;
	}

	public static ColorTarget getOrCreateTarget(Component display, DataTable2 dt, Key2 key) {
		return resolveTarget(display, dt, key);
	}
	
	
	
	public static ColorTarget resolveForView(SessionView sv) {
	
		return resolveTarget(null, sv.getModel(), sv.getLayoutInfo());
	}

	public static ColorTarget getTargetFor(DataTable2 dt, Key2 key) {
		return resolveTarget(null,dt, key);
	}
	
	/**
	 * @returns null if target does not exist
	 */
	public static ColorTarget findTarget(DataTable2 dt, Key2 key) {

		ColorTarget val = colorTargetPref.peek(dt, key);
		return val==null?null:val.copy();
	}
	
	public static ColorTarget findTargetForView(SessionView sessionView	) {

		return findTarget(sessionView.getModel(), sessionView.getLayoutInfo());
	}

	/** The colour settings of the view (as {@link #findTargetForView}), under the name SessionActionListener reads them by. */
	public static ColorTarget findTarget(SessionView sessionView) {
		return findTargetForView(sessionView);
	}

	/** The colour settings of the view, whose item groups the view's check pane shows (as {@link #findTargetForView}). */
	public static ColorTarget getViewState(SessionView sessionView) {
		return findTargetForView(sessionView);
	}

	/** The overlay configurations kept for the table in the scope (see {@link #getOverlayConfigs}). */
	public static OverlayConfigList getConfigs(DataTable2 dt, ConfigScope scope) {
		return getOverlayConfigs(dt, scope.getKey());
	}

	public static OverlayConfigList getOverlayConfigs(DataTable2 dt, Key2 key) {

		String[] flags = ChartRenderer.getStringTable();
		
		OverlayConfigList val = overlayConfigPref.peek(dt, key);
		if (val == null) {
			val = new OverlayConfigList();
			if (flags != null) return val;
		}
		val = val.copy();
		
		for (OverlayConfig config : val) {
			DataTable2 dataTable = resolveDataset(dt,config.datasetName);
			config.resolveDatasets(dt, dataTable);
			if (flags == null) break;
		}
		
		return val;
	}
	
	public static DataTable2 resolveDataset(DataTable2 dataTable, String dataTableName) {

		EditorFactory factory = dataTable.getEditorFactory();
		try {
			return factory.findDataTable((TaskNode)null, dataTableName);
		} catch (IOException e) {
			throw new TaggedException(strings[12] + dataTableName, e);
		}
	}
	
	public static ControlConfig getControlConfig(SessionView view) {

		String[] flags = ChartRenderer.getStringTable();
		
		ControlConfig val = controlConfigPref.get(view);
		if (val == null) {
			val = new ControlConfig();
			if (flags != null) return val;
		}
		val = val.get2();
		return val;
	}
	
	public static boolean isNameUnique(EditorFactory factory, String name) {

		String flags[] = (ChartRenderer.getStringTable());
		
		DataSetRef dt = factory.getDataSetRef();
		
		if (!isNameFree(dt, name)) 
			return false;
		
		ProjectRegistry pv = ProjectRegistry.forDataSet(dt);
		if (pv!=null) {
			for(ReportView view : pv.getViews()){
				
				if(view.hasPreferences()){
					if (!isNameFree(view.getRootPreferencesMap(), name)) 
						return false;
					if (flags == null) return true;
				}
				
			}
		}
		
		return true;
	}
	
	private static boolean isNameFree(DataSetRef dt, String newName) {

		String[] flags = ChartRenderer.getStringTable();
		
		// Check for a target already using the name
		DefaultValue dv = new DefaultValue(dt);
		ProjectModel4 pm = dt.getProjectModel();
		Aggregator agg = dt.getAggregator(dv);
		
		for(NodePath db:colorTargetPref.getPaths(pm)){
			
			ColorTarget s = (ColorTarget) agg.lookup(db);
			
			if (s == null) continue;
			if (ValueUtils.equalObjects(s.getItemName(),newName)) return false;
			if (flags == null) break;
		}

		return true;
	}
	
	//endregion
}
