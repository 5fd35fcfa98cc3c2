package com.quarelia.dm._legacy;

import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.ColorProperty;
import com.quarelia.DefaultValue;
import com.quarelia.DoublePreference;
import com.quarelia.IntegerPreference;
import com.quarelia.Key2;
import com.quarelia.ManagedView;
import com.quarelia.NodeProperty;
import com.quarelia.OptionValue;
import com.quarelia.StringPreference;
import com.quarelia.bean.RectBean;
import com.quarelia.bean.StringList;
import com.quarelia.util.SortableName;

import java.awt.Color;

/**
 * The options of a {@link DocumentView}: the option keys that its menus,
 * toggles and sliders bind, and the values of the view's own state.
 */
public class ErrorValue extends ManagedView<DocumentView> {

	public static final OptionValue<Boolean> autoSave = new OptionValue<Boolean>("dm_auto_save", null, 2, Boolean.TRUE, Boolean.TRUE);
	public static final OptionValue<Integer> sliderValue = new OptionValue<Integer>("dm_slider_value", null, 1, Integer.valueOf(50), Integer.valueOf(50));
	public static final OptionValue<Boolean> fontOption = new OptionValue<Boolean>("dm_large_font", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> exportOption = new OptionValue<Boolean>("dm_export_option", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> filterOption = new OptionValue<Boolean>("dm_filter", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> sortOption = new OptionValue<Boolean>("dm_sort", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> groupOption = new OptionValue<Boolean>("dm_group", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Boolean> dataSelection = new OptionValue<Boolean>("dm_data_selection", null, 2, Boolean.TRUE, Boolean.TRUE);
	public static final OptionValue<Boolean> secondarySelection = new OptionValue<Boolean>("dm_secondary_selection", null, 2, Boolean.FALSE, Boolean.FALSE);
	public static final OptionValue<Double> ratio = new OptionValue<Double>("dm_ratio", null, 3, Double.valueOf(0.5), Double.valueOf(0.5));

	public static final ColorProperty exportColour = new ColorProperty("dm_export_colour", null);
	public static final ColorProperty exportAllColour = new ColorProperty("dm_export_all_colour", null);
	public static final ColorProperty copyColour = new ColorProperty("dm_copy_colour", null);
	public static final ColorProperty pasteColour = new ColorProperty("dm_paste_colour", null);
	public static final ColorProperty cutColour = new ColorProperty("dm_cut_colour", null);
	public static final ColorProperty duplicateColour = new ColorProperty("dm_duplicate_colour", null);
	public static final ColorProperty deleteAllColour = new ColorProperty("dm_delete_all_colour", null);

	/** The orders the blocks can be sorted in; their text is the stored value of {@link #sortOrder}. */
	public static final SortableName primarySortOrder = new SortableName("name");
	public static final SortableName secondarySortOrder = new SortableName("type");
	public static final SortableName tertiarySortOrder = new SortableName("modified");

	/** The modes of the view's panel; their text is the stored mode value. */
	public static final SortableName CONTROLLER = new SortableName("controller");
	public static final SortableName SCROLL = new SortableName("scroll");

	/** The output mode of a block that keeps no output of its own; its text is the stored mode value. */
	public static final SortableName NONE = new SortableName("none");

	private static final BooleanOption hasLocalFileOption = new BooleanOption("dm_has_local_file", null, Boolean.FALSE);
	private static final StringPreference sortOrderOption = new StringPreference("dm_sort_order", null, primarySortOrder.getText());

	private static final BooleanOption connectedOption = new BooleanOption("dm_connected", null, Boolean.TRUE);
	private static final BooleanOption showWindowOption = new BooleanOption("dm_show_window", null, Boolean.FALSE);
	private static final DoublePreference scriptSplitOption = new DoublePreference("dm_script_split", null, Double.valueOf(0.5));
	private static final BooleanOption showMissingDataOption = new BooleanOption("dm_show_missing_data", null, Boolean.FALSE);
	private static final BooleanOption tileLayoutOption = new BooleanOption("dm_tile_layout", null, Boolean.FALSE);
	private static final BooleanOption tileContentOption = new BooleanOption("dm_tile_content", null, Boolean.FALSE);
	private static final BooleanOption showQuartilesOption = new BooleanOption("dm_show_quartiles", null, Boolean.FALSE);
	private static final BooleanOption showMetadataOption = new BooleanOption("dm_show_metadata", null, Boolean.FALSE);
	private static final BooleanOption showStatisticsOption = new BooleanOption("dm_show_statistics", null, Boolean.FALSE);
	private static final BooleanOption showHeadersOption = new BooleanOption("dm_show_headers", null, Boolean.TRUE);
	private static final BooleanOption showLabelsOption = new BooleanOption("dm_show_labels", null, Boolean.TRUE);
	private static final BooleanOption showBordersOption = new BooleanOption("dm_show_borders", null, Boolean.TRUE);
	private static final ColorProperty borderColorOption = new ColorProperty("dm_border_colour", null, Color.LIGHT_GRAY);
	/** The part of the flow that the view shows, as the view last stored it. */
	public static final NodeProperty<RectBean> CURSOR_BOUNDS_FIELD = new NodeProperty<RectBean>("dm_cursor_bounds", null, 0);
	/** The names of the types that the view's type lists show (null: all of them), as the view last stored them. */
	public static final NodeProperty<StringList> recentStore = new NodeProperty<StringList>("dm_recent_types", null, 0);
	private static final StringPreference soloNodeOption = new StringPreference("dm_solo_node", null);
	private static final StringPreference selectionOption = new StringPreference("dm_selection", null);
	private static final StringPreference highlightOption = new StringPreference("dm_highlight", null);
	private static final ColorProperty backgroundColorOption = new ColorProperty("dm_background_colour", null, Color.WHITE);
	private static final ColorProperty textureColorOption = new ColorProperty("dm_texture_colour", null, new Color(0xF0F0F0));
	private static final BooleanOption texturedBackgroundOption = new BooleanOption("dm_textured_background", null, Boolean.FALSE);
	private static final BooleanOption showGridOption = new BooleanOption("dm_show_grid", null, Boolean.FALSE);
	private static final BooleanOption showOverviewOption = new BooleanOption("dm_show_overview", null, Boolean.FALSE);
	private static final NodeProperty<Float> zoomOption = new NodeProperty<Float>("dm_zoom", null, 3, Float.valueOf(1.0f));
	private static final IntegerPreference gridSizeOption = new IntegerPreference("dm_grid_size", null, Integer.valueOf(20));
	private static final BooleanOption gridEnabledOption = new BooleanOption("dm_snap_to_grid", null, Boolean.FALSE);
	private static final StringPreference sidePageOption = new StringPreference("dm_side_page", null);
	private static final BooleanOption treeOptionOption = new BooleanOption("dm_tree_option", null, Boolean.FALSE);
	private static final StringPreference summaryLayoutOption = new StringPreference("dm_summary_layout", null);
	private static final BooleanOption expertModeOption = new BooleanOption("dm_expert_mode", null, Boolean.FALSE);
	private static final StringPreference outputModeOption = new StringPreference("dm_output_mode", null, NONE.getText());

	public final CachedValue<Boolean> hasLocalFile = createState(hasLocalFileOption);
	public final CachedValue<String> sortOrder = createState(sortOrderOption);
	public final CachedValue<Boolean> connected = createState(connectedOption);
	public final CachedValue<Boolean> showWindow = createState(showWindowOption);
	public final CachedValue<Double> scriptSplit = createState(scriptSplitOption);
	public final CachedValue<Boolean> showMissingData = createState(showMissingDataOption);
	public final CachedValue<Boolean> tileLayout = createState(tileLayoutOption);
	public final CachedValue<Boolean> tileContent = createState(tileContentOption);
	public final CachedValue<Boolean> showQuartiles = createState(showQuartilesOption);
	public final CachedValue<Boolean> showMetadata = createState(showMetadataOption);
	public final CachedValue<Boolean> showStatistics = createState(showStatisticsOption);
	public final CachedValue<Boolean> showHeaders = createState(showHeadersOption);
	public final CachedValue<Boolean> showLabels = createState(showLabelsOption);
	public final CachedValue<Boolean> showBorders = createState(showBordersOption);
	public final CachedValue<Color> borderColor = createState(borderColorOption);
	public final CachedValue<RectBean> cursorBounds = createState(CURSOR_BOUNDS_FIELD);
	public final CachedValue<StringList> names = createState(recentStore);
	public final CachedValue<String> soloNode = createState(soloNodeOption);
	public final CachedValue<String> selection = createState(selectionOption);
	public final CachedValue<String> highlight = createState(highlightOption);
	public final CachedValue<Color> backgroundColor = createState(backgroundColorOption);
	public final CachedValue<Color> textureColor = createState(textureColorOption);
	public final CachedValue<Boolean> texturedBackground = createState(texturedBackgroundOption);

	/** The style of the flow's background that its blocks follow: textured (shaded) or plain. */
	public Boolean style() {
		return texturedBackground.getValue();
	}
	public final CachedValue<Boolean> showGrid = createState(showGridOption);
	public final CachedValue<Boolean> showOverview = createState(showOverviewOption);
	public final CachedValue<Float> zoom = createState(zoomOption);
	/** The spacing of the grid, in flow units: the grid drawn behind the flow and the step that moves snap to. */
	public final CachedValue<Integer> gridSize = createState(gridSizeOption);
	/** Whether the blocks moved with the arrow keys snap to the grid. */
	public final CachedValue<Boolean> gridEnabled = createState(gridEnabledOption);
	/** The page that the side panel ({@link Project}) shows: the text of one of its page names. */
	public final CachedValue<String> count = createState(sidePageOption);
	/** Whether the option of the side panel's element tree ({@link TreePanel}) is on. */
	public final CachedValue<Boolean> treeOption = createState(treeOptionOption);
	/** The layout of the side panel's summary page. */
	public final CachedValue<String> summaryLayout = createState(summaryLayoutOption);
	/** Whether the blocks show their buttons only when there is room and cause for them. */
	public final CachedValue<Boolean> expertMode = createState(expertModeOption);
	/** The output mode of the blocks ({@link #NONE} while they keep no output of their own): the rows offer their data toggle only then. */
	public final CachedValue<String> outputMode = createState(outputModeOption);

	/** Which cells of which views are bound to the view's data manager: set as a view's layout is built. */
	public static final CellBinding INSTANCE = new CellBinding();

	/** The cells bound per view, each with its flag. */
	public static final class CellBinding {

		private final java.util.Map<DefaultValue, java.util.Map<Key2, Boolean>> bound = new java.util.WeakHashMap<DefaultValue, java.util.Map<Key2, Boolean>>();

		/** Binds the view's cell (or unbinds it, with false). */
		public synchronized void bind(DefaultValue view, Key2 cell, boolean on) {
			java.util.Map<Key2, Boolean> cells = bound.get(view);
			if (cells == null) {
				cells = new java.util.HashMap<Key2, Boolean>();
				bound.put(view, cells);
			}
			cells.put(cell, Boolean.valueOf(on));
		}

		/** Whether the view's cell is bound. */
		public synchronized boolean isBound(DefaultValue view, Key2 cell) {
			java.util.Map<Key2, Boolean> cells = bound.get(view);
			return cells != null && Boolean.TRUE.equals(cells.get(cell));
		}
	}

	public ErrorValue(final DocumentView host) {
		super(host);
	}

	/** The spacing of the grid drawn behind the flow. */
	public double getGridSpacing() {
		return gridSize.getValue().doubleValue();
	}

	/** The main window that shows the view, or the current main window while the view is in none. */
	public com.quarelia.pub.ActionContext getFrame() {
		final java.awt.Container frame = javax.swing.SwingUtilities.getAncestorOfClass(com.quarelia.pub.ActionContext.class, host);
		return frame != null ? (com.quarelia.pub.ActionContext) frame : com.quarelia.pub.ActionContext.current();
	}
}
