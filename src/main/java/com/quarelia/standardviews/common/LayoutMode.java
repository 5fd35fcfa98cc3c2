package com.quarelia.standardviews.common;

import com.quarelia.AbstractNode;
import com.quarelia.AppContext3;
import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeNotifier;
import com.quarelia.ColorProperty;
import com.quarelia.ColumnNameList;
import com.quarelia.Constants;
import com.quarelia.DataTable2;
import com.quarelia.DoublePreference;
import com.quarelia.ExactRestriction;
import com.quarelia.FontManager;
import com.quarelia.FontSettings;
import com.quarelia.IntegerPreference;
import com.quarelia.ItemRegistry4;
import com.quarelia.ItemStyle;
import com.quarelia.Key2;
import com.quarelia.NodeProperty;
import com.quarelia.OptionValue;
import com.quarelia.PanelSource;
import com.quarelia.PreferenceAccessor;
import com.quarelia.PreferenceRegistry;
import com.quarelia.ProjectContext;
import com.quarelia.StringPreference;
import com.quarelia.util.SortableName;
import com.quarelia.pub.ColorUtil;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

/**
 * The settings of a standard window ({@link BaseStandardView#getSettings()}): the values of the window's options,
 * read from its model under its layout key and cached until the model changes. Subclasses bind their own options
 * with {@link #cachedValue(NodeProperty)}. The names of the layout, anchor and size modes that the options take
 * are kept here too.
 */
public abstract class LayoutMode extends ChangeNotifier {

	/** When the view's data is refreshed (a view's refresh toggle shows only where it is at all): when a change is detected, unless set. */
	public final OptionValue<ColorUtil.RefreshChoice> refreshOption = new OptionValue<ColorUtil.RefreshChoice>("view.refreshOption", null, 0, ColorUtil.hasLocalFile);

	/**
	 * Changed when the settings of a window change as a whole (a tool has laid them out again); the theme button and
	 * the window hear it. Its value is the name of the window's theme ({@link #INSTANCE}): the missing value where
	 * none is picked, which is what a tool's reset (a null value) gives back.
	 */
	public static final ViewEventProperty DEFAULT = new ViewEventProperty("default", Constants.MissingValue.getText());

	/**
	 * The theme of a window: the setting under {@link #DEFAULT} whose value is the name of the theme that the
	 * window's theme menu picked (the missing value for none).
	 */
	public static final ViewEventProperty INSTANCE = DEFAULT;

	// The anchors of a label in its cell.
	public static final SortableName TOP_LEFT = new SortableName("topLeft");
	public static final SortableName TOP = new SortableName("top");
	public static final SortableName TOP_RIGHT = new SortableName("topRight");
	public static final SortableName LEFT = new SortableName("left");
	public static final SortableName CENTER = new SortableName("center");
	public static final SortableName RIGHT = new SortableName("right");
	public static final SortableName BOTTOM_LEFT = new SortableName("bottomLeft");
	public static final SortableName BOTTOM = new SortableName("bottom");
	public static final SortableName BOTTOM_RIGHT = new SortableName("bottomRight");
	/** The secondary label mirrors the primary one, or is turned by a quarter, a half or three quarters. */
	public static final SortableName MIRROR = new SortableName("mirror");
	public static final SortableName ROTATE_90 = new SortableName("rotate90");
	public static final SortableName ROTATE_180 = new SortableName("rotate180");
	public static final SortableName ROTATE_270 = new SortableName("rotate270");

	// The sides of a tile pattern, and its fill modes.
	public static final SortableName above = TOP;
	public static final SortableName below = BOTTOM;
	public static final SortableName left = LEFT;
	public static final SortableName right = RIGHT;
	public static final SortableName segmented = new SortableName("segmented");
	public static final SortableName striped = new SortableName("striped");
	public static final SortableName tileColour = new SortableName("tileColour");

	// The layouts of a window and of its items.
	public static final SortableName NESTED = new SortableName("nested");
	public static final SortableName LEGACY = new SortableName("legacy");
	public static final SortableName TILE = new SortableName("tile");
	public static final SortableName ROW = new SortableName("row");
	public static final SortableName TABLE = new SortableName("table");
	public static final SortableName LIST = new SortableName("list");
	public static final SortableName STACK = new SortableName("stack");
	public static final SortableName FLOW = new SortableName("flow");
	public static final SortableName TREE = new SortableName("tree");

	// The node modes of a graph, and the size mode in which the node sizes come from the options.
	public static final SortableName PRIMARY_MODE = new SortableName("primary");
	public static final SortableName TERTIARY_MODE = new SortableName("tertiary");
	public static final SortableName CUSTOM_SIZE = new SortableName("customSize");

	// The layouts of the settings panel, and of the window's views (tabs or a single view).
	public static final SortableName MODE_LAYOUT = new SortableName("modeLayout");
	public static final SortableName SLIDER_LAYOUT = new SortableName("sliderLayout");
	public static final SortableName tabMode = new SortableName("tabs");

	/** The size modes of a label: the width and height that its options give, or the size of its content. */
	public static final SortableName FIXED_SIZE = new SortableName("fixedSize");
	public static final SortableName FROM_CONTENT = new SortableName("fromContent");

	// The fields and styles that a label or a colour may come from.
	public static final SortableName COUNT = new SortableName("count");
	public static final SortableName TEXT = new SortableName("text");
	public static final SortableName PER_POINT = new SortableName("perPoint");
	public static final SortableName numberOfRecordsName = new SortableName("numberOfRecords");
	public static final SortableName summaryName = new SortableName("summary");
	public static final SortableName labelStyle = new SortableName("labelStyle");
	public static final SortableName valueStyle = new SortableName("valueStyle");
	/** The labels of the record count: of a window that shows records, and of one that shows groups of them. */
	public static final SortableName COUNT_LABEL = new SortableName("countLabel");
	public static final SortableName GROUP_COUNT_LABEL = new SortableName("groupCountLabel");
	/** The window modes ({@link #MODE}): the plain one, and the one that draws its items larger. */
	public static final SortableName NORMAL = new SortableName("normal");
	public static final SortableName EMPHASIS = new SortableName("emphasis");

	/** The types of the item styles whose views colour the items by value ({@link ViewFactory2#createView}). */
	public static final StyleType VALUE_COLOURS = new StyleType("valueColours");
	public static final StyleType COLORIZED = new StyleType("colorized");
	/** The names that a window takes by default, and where its name style finds no field to name it after. */
	public static final SortableName defaultName = new SortableName("defaultName");
	public static final SortableName fallbackName = new SortableName("fallbackName");

	static final PreferenceRegistry preferences = new PreferenceRegistry();

	public static final BooleanOption VIEW_ENABLED = preferences.addFlagWithValue("view.dividers", "view", Boolean.TRUE);
	public static final StringPreference LAYOUT = preferences.addTextWithValue("view.layout", "view", LEGACY.getKey());
	public static final BooleanOption SHOW_LABELS = preferences.addFlagWithValue("view.showLabels", "view", Boolean.TRUE);
	public static final BooleanOption SHOW_ACTIVE_POINTS = preferences.addFlagWithValue("view.showActivePoints", "view", Boolean.TRUE);
	public static final BooleanOption SHOW_MISSING = preferences.addFlagWithValue("view.showMissing", "view", Boolean.TRUE);
	public static final DoublePreference FADE_AMOUNT = preferences.addDecimalWithValue("view.fadeAmount", "view", 0.5);
	public static final IntegerPreference LABEL_PADDING = preferences.addIntegerWithValue("view.labelPadding", "view", 2);
	public static final BooleanOption TRUNCATE_LABELS = preferences.addFlagWithValue("view.truncateLabels", "view", Boolean.FALSE);
	public static final IntegerPreference MAX_LABEL_LENGTH = preferences.addIntegerWithValue("view.maxLabelLength", "view", 30);
	public static final StringPreference LABEL_SOURCE = preferences.addText("view.labelSource", "view");
	public static final DoublePreference LABEL_RATIO = preferences.addDecimalWithValue("view.labelRatio", "view", 0.5);
	public static final BooleanOption SHOW_GAP = preferences.addFlagWithValue("view.showGap", "view", Boolean.FALSE);
	public static final IntegerPreference GAP_SIZE = preferences.addIntegerWithValue("view.gapSize", "view", 4);
	public static final IntegerPreference STROKE_VALUE = preferences.addIntegerWithValue("view.strokeValue", "view", 1);
	public static final ColorProperty DRAG_COLOR = preferences.addColorWithValue("view.dragColor", "view", Color.GRAY);
	public static final IntegerPreference LINE_WIDTH = preferences.addIntegerWithValue("view.lineWidth", "view", 1);
	public static final StringPreference FEEDBACK_LABEL = preferences.addText("view.feedbackLabel", "view");
	public static final BooleanOption DASH_ENABLED = preferences.addFlagWithValue("view.dashEnabled", "view", Boolean.FALSE);
	public static final IntegerPreference DASH_LENGTH = preferences.addIntegerWithValue("view.dashLength", "view", 4);
	public static final DoublePreference OPACITY = preferences.addDecimalWithValue("view.opacity", "view", 1.0);
	public static final StringPreference SIZE_MODE = preferences.addTextWithValue("view.sizeMode", "view", FROM_CONTENT.getKey());
	public static final IntegerPreference LABEL_WIDTH = preferences.addIntegerWithValue("view.labelWidth", "view", 100);
	public static final IntegerPreference LABEL_HEIGHT = preferences.addIntegerWithValue("view.labelHeight", "view", 30);
	public static final StringPreference LABEL_FIELD = preferences.addTextWithValue("view.labelField", "view", CENTER.getValue());
	public static final StringPreference SECONDARY_LABEL = preferences.addText("view.secondaryLabel", "view");
	public static final DoublePreference LABEL_MARGIN = preferences.addDecimalWithValue("view.labelMargin", "view", 2.0);
	public static final StringPreference LABEL_FORMAT = preferences.addText("view.labelFormat", "view");
	public static final IntegerPreference FONT_SIZE = preferences.addIntegerWithValue("view.fontSize", "view", 12);
	public static final StringPreference LABEL_STYLE = preferences.addText("view.labelStyle", "view");
	public static final StringPreference DATA_SOURCE = preferences.addTextWithValue("view.dataSource", "view", Constants.MISSING_VALUE.getValue());
	public static final BooleanOption SHOW_FLAG = preferences.addFlagWithValue("view.showFlag", "view", Boolean.FALSE);
	public static final StringPreference POINT_STYLE = preferences.addTextWithValue("view.pointStyle", "view", labelStyle.getName());
	public static final NodeProperty<ColumnNameList> NAME_FIELD = preferences.addDefault("view.nameField", "view");
	public static final NodeProperty<ColumnNameList> POINT_NAME_FIELD = preferences.addDefault("view.pointNameField", "view");
	public static final StringPreference POINT_LABEL_FIELD = preferences.addText("view.pointLabelField", "view");
	// The menus of a standard views window pick the label columns: of its items, and in the list modes of its points.
	// Each picked column shows a summary (the name of a function); the pseudo-columns that stand before the columns
	// are the ones that ReportField.render knows: the count of an item's records and its own text.
	public static final NodeProperty<ColumnNameList> defaultRestriction = NAME_FIELD;
	public static final NodeProperty<ColumnNameList> restrictionForMenu = POINT_NAME_FIELD;
	public static final ExactRestriction<String> defaultMode = new ExactRestriction<String>("view", "view.nameFunction", 0);
	public static final ExactRestriction<String> modeCollection = new ExactRestriction<String>("view", "view.pointNameFunction", 0);
	public static final SortableName[] allowedModes = { COUNT, TEXT };
	public static final SortableName singleMode = TEXT;
	/** The sort modes of a window's tiles that its palette menu offers (PaletteMenu); none until a view registers one. */
	public static final List<SortableName> modes = new ArrayList<SortableName>();
	public static final BooleanOption SORTABLE = preferences.addFlagWithValue("view.sortable", "view", Boolean.TRUE);
	public static final BooleanOption EDITABLE = preferences.addFlagWithValue("view.editable", "view", Boolean.FALSE);
	public static final ColorProperty CAPTION_FILL = preferences.addColor("view.captionFill", "view");
	public static final ColorProperty CAPTION_LINE = preferences.addColorWithValue("view.captionLine", "view", Color.GRAY);
	// The connectors between items: the side of the from item that they leave from, whether their ends are swapped.
	public static final StringPreference CONNECTOR_SIDE = preferences.addTextWithValue("view.connectorSide", "view", Side.TOP.name());
	public static final BooleanOption SHOW_CONNECTORS = preferences.addFlagWithValue("view.showConnectors", "view", Boolean.TRUE);
	public static final BooleanOption CONNECTORS_SWAPPED = preferences.addFlagWithValue("view.connectorsSwapped", "view", Boolean.FALSE);
	/** The font of the items' labels and captions, as {@link Font#decode(String)} reads it; none for the default font. */
	public static final StringPreference LABEL_FONT = preferences.addText("view.labelFont", "view");
	// The chart options whose changes the window follows.
	public static final BooleanOption ACCEPTS_SELECTIONS = preferences.addFlagWithValue("chart.acceptsSelections", "chart", Boolean.TRUE);
	public static final BooleanOption ANIMATION = preferences.addFlagWithValue("chart.animation", "chart", Boolean.TRUE);
	public static final BooleanOption ANNOTATIONS = preferences.addFlagWithValue("chart.annotations", "chart", Boolean.TRUE);
	public static final BooleanOption AVERAGE_CURVE = preferences.addFlagWithValue("chart.averageCurve", "chart", Boolean.FALSE);
	public static final BooleanOption CANDLESTICK = preferences.addFlagWithValue("chart.candlestick", "chart", Boolean.FALSE);
	public static final BooleanOption CENTRE_TRACKER = preferences.addFlagWithValue("chart.centreTracker", "chart", Boolean.FALSE);
	public static final StringPreference CENTRE_TRACKER_MODE = preferences.addText("chart.centreTrackerMode", "chart");
	public static final StringPreference CENTRE_TRACKER_STYLE = preferences.addText("chart.centreTrackerStyle", "chart");
	public static final ColorProperty CENTRE_TRACKER_COLOUR = preferences.addColor("chart.centreTrackerColour", "chart");
	public static final ColorProperty BACKGROUND_COLOUR = preferences.addColor("chart.backgroundColour", "chart");
	public static final StringPreference COLOUR_MODE = preferences.addText("chart.colourMode", "chart");
	public static final StringPreference COLOUR_SCHEME = preferences.addText("chart.colourScheme", "chart");
	public static final StringPreference SERIES_COLOURS = preferences.addText("chart.seriesColours", "chart");
	public static final StringPreference CHART_CONFIG = preferences.addText("chart.config", "chart");
	public static final StringPreference CHART_ELEMENT = preferences.addText("chart.element", "chart");
	public static final StringPreference CHART_LAYOUT = preferences.addText("chart.layout", "chart");
	public static final StringPreference CHART_ORIENTATION = preferences.addText("chart.orientation", "chart");
	public static final StringPreference CHART_STYLE = preferences.addText("chart.style", "chart");
	public static final StringPreference WRAP_ORIENTATION = preferences.addText("chart.wrapOrientation", "chart");
	public static final StringPreference PLOT_TYPE = preferences.addText("chart.plotType", "chart");
	public static final StringPreference DISPLAY_MODE = preferences.addText("chart.displayMode", "chart");
	public static final StringPreference VIEW_MODE = preferences.addText("chart.viewMode", "chart");
	public static final IntegerPreference DIAGRAM_SIZE = preferences.addInteger("chart.diagramSize", "chart");
	public static final IntegerPreference MARGINS = preferences.addIntegerWithValue("chart.margins", "chart", 8);
	public static final BooleanOption SHOW_AXES = preferences.addFlagWithValue("chart.showAxes", "chart", Boolean.TRUE);
	public static final StringPreference AXIS_SETTINGS = preferences.addText("chart.axisSettings", "chart");
	public static final StringPreference AXIS_POSITION = preferences.addText("chart.axisPosition", "chart");
	public static final BooleanOption TICK_LABELS = preferences.addFlagWithValue("chart.tickLabels", "chart", Boolean.TRUE);
	public static final BooleanOption GRID_LINES = preferences.addFlagWithValue("chart.gridLines", "chart", Boolean.TRUE);
	public static final ColorProperty GRID_LINE_COLOUR = preferences.addColor("chart.gridLineColour", "chart");
	public static final StringPreference GRID_LINE_STYLE = preferences.addText("chart.gridLineStyle", "chart");
	public static final BooleanOption REFERENCE_LINES = preferences.addFlagWithValue("chart.referenceLines", "chart", Boolean.FALSE);
	public static final BooleanOption SPARKLINES = preferences.addFlagWithValue("chart.sparklines", "chart", Boolean.FALSE);
	public static final StringPreference DH_INDEXES = preferences.addText("chart.highlightIndexes", "chart");
	public static final IntegerPreference DH_START = preferences.addInteger("chart.highlightStart", "chart");
	public static final StringPreference RANGE = preferences.addText("chart.range", "chart");
	public static final DoublePreference SCALE = preferences.addDecimalWithValue("chart.scale", "chart", 1.0);
	public static final BooleanOption USER_SCALE = preferences.addFlagWithValue("chart.userScale", "chart", Boolean.FALSE);
	public static final StringPreference SORTED_VALUE = preferences.addText("chart.sortedValue", "chart");
	public static final StringPreference SORT_ORDER = preferences.addText("chart.sortOrder", "chart");
	public static final StringPreference SORT_DIRECTION = preferences.addText("chart.sortDirection", "chart");
	public static final StringPreference CATEGORY_ORDER = preferences.addText("chart.categoryOrder", "chart");
	public static final BooleanOption DATE_SORT = preferences.addFlagWithValue("chart.dateSort", "chart", Boolean.FALSE);
	public static final StringPreference X_AXIS = preferences.addText("chart.xAxis", "chart");
	public static final StringPreference Y_AXIS = preferences.addText("chart.yAxis", "chart");
	public static final StringPreference Z_AXIS = preferences.addText("chart.zAxis", "chart");
	public static final StringPreference COLOR_AXIS = preferences.addText("chart.colorAxis", "chart");
	public static final BooleanOption TIME_SORT = preferences.addFlagWithValue("chart.timeSort", "chart", Boolean.FALSE);
	// The chart's legend: whether it is shown, and the page of its entries that it shows (from 0).
	public static final BooleanOption LEGEND_SHOWN = preferences.addFlagWithValue("chart.legend", "chart", Boolean.TRUE);
	public static final IntegerPreference LEGEND_PAGE = preferences.addIntegerWithValue("chart.legendPage", "chart", 0);
	/**
	 * The chart that a window shows of its table, picked by the table's filter column (the column's name; none where
	 * the table filters on no column): the window selects it through the handler when the filter changes.
	 */
	public static final ChartSelection CHART_SELECTION = new ChartSelection(preferences.addText("chart.selection", "chart"));
	/** The layout of a view: its layout mode, missing until one is set (DefaultScaleProvider scales the view by it). */
	public static final LayoutSettings layout = new LayoutSettings(preferences.register(new ModeOption("view.layoutMode", "view")));

	// The options that the settings panels of the views edit.
	public static final BooleanOption enabledOption = preferences.addFlagWithValue("tile.enabled", "tile", Boolean.TRUE);
	public static final IntegerPreference scaleOption = preferences.addIntegerWithValue("tile.scale", "tile", 100);
	public static final ColorProperty colorOption = preferences.addColor("tile.color", "tile");
	public static final BooleanOption borderOption = preferences.addFlagWithValue("tile.border", "tile", Boolean.FALSE);
	public static final StringPreference textOption = preferences.addText("tile.text", "tile");
	public static final IntegerPreference sizeOption = preferences.addIntegerWithValue("tile.size", "tile", 100);
	public static final DoublePreference opacityOption = preferences.addDecimalWithValue("tile.opacity", "tile", 1.0);
	public static final DoublePreference ratioProperty = preferences.addDecimalWithValue("view.ratio", "view", 0.5);
	public static final StringPreference modeProperty = preferences.addText("view.settingsMode", "view");
	/** The size mode setting that the settings panel's "adaptive" choice applies ({@link #CUSTOM}) to its window. */
	public static final StringPreference handler = modeProperty;
	/** The adaptive size mode: node sizes from the options ({@link #CUSTOM_SIZE}). */
	public static final SortableName CUSTOM = CUSTOM_SIZE;
	/** The window's mode, as its settings panel picks it from {@link #MODE_CHOICES} (EmphasisScaleRule reads it). */
	public static final StringPreference MODE = preferences.addTextWithValue("view.displayMode", "view", NORMAL.text());
	public static final String[] MODE_CHOICES = { NORMAL.text(), EMPHASIS.text() };
	public static final BooleanOption SHOW = preferences.addFlagWithValue("view.show", "view", Boolean.TRUE);
	public static final BooleanOption PRIMARY_DISPLAY = preferences.addFlagWithValue("view.primaryDisplay", "view", Boolean.TRUE);
	public static final BooleanOption SECONDARY_DISPLAY = preferences.addFlagWithValue("view.secondaryDisplay", "view", Boolean.FALSE);
	public static final BooleanOption SIZE_ENABLED = preferences.addFlagWithValue("view.sizeEnabled", "view", Boolean.FALSE);
	public static final IntegerPreference SIZE = preferences.addIntegerWithValue("view.size", "view", 10);
	public static final IntegerPreference THICKNESS = preferences.addIntegerWithValue("view.thickness", "view", 1);
	public static final ColorProperty SCALE_COLOR = preferences.addColor("view.scaleColor", "view");
	public static final DoublePreference SPACING = preferences.addDecimalWithValue("view.lineSpacing", "view", 0.5);
	public static final ColorProperty GAP_COLOR = preferences.addColor("view.gapColor", "view");
	public static final DoublePreference GAP = preferences.addDecimalWithValue("view.gap", "view", 0.0);
	public static final BooleanOption LABEL_TOGGLE = preferences.addFlagWithValue("node.labels", "node", Boolean.TRUE);
	public static final BooleanOption NAME_TOGGLE = preferences.addFlagWithValue("node.name", "node", Boolean.TRUE);
	public static final BooleanOption OPTION_TOGGLE = preferences.addFlagWithValue("node.option", "node", Boolean.FALSE);
	public static final StringPreference STYLE = preferences.addTextWithValue("node.style", "node", PRIMARY_MODE.getKey());
	public static final StringPreference PRIMARY_CHOICE = preferences.addTextWithValue("node.primaryChoice", "node", FROM_CONTENT.getKey());
	/** The shape set (a key of {@link StandardViewRegistry#getKeys()}) that colours the nodes. */
	public static final StringPreference COLOR_CHOICE = preferences.addText("node.colorChoice", "node");
	public static final IntegerPreference PRIMARY_SIZE = preferences.addIntegerWithValue("node.primarySize", "node", 150);
	public static final IntegerPreference SECONDARY_SIZE = preferences.addIntegerWithValue("node.secondarySize", "node", 150);
	public static final IntegerPreference TERTIARY_LEVEL = preferences.addIntegerWithValue("node.tertiaryLevel", "node", 50);
	public static final ColorProperty HINT_COLOR = preferences.addColor("node.hintColor", "node");
	public static final ColorProperty NODE_COLOR = preferences.addColor("node.color", "node");
	public static final DoublePreference LABEL_OPACITY = preferences.addDecimalWithValue("node.labelOpacity", "node", 2.0);
	public static final StringPreference LIST_FIELD = preferences.addText("node.listField", "node");
	public static final IntegerPreference LIST_COUNT = preferences.addIntegerWithValue("node.listCount", "node", 20);
	public static final StringPreference MODEL = preferences.addText("node.model", "node");
	public static final StringPreference SELECTED_ITEM = preferences.addText("node.selectedItem", "node");

	/**
	 * The choices of the node options (NodeOptionsPanel): the node styles ({@link #STYLE}: primary nodes, or tertiary
	 * levels coloured by a shape set), the size of the primary nodes ({@link #PRIMARY_CHOICE}: from the content or the
	 * custom sizes of the sliders), the field the node lists are shown in ({@link #LIST_FIELD}) and the model the nodes
	 * are laid out by ({@link #MODEL}).
	 */
	public static final SortableName[] STYLE_VALUES = { PRIMARY_MODE, TERTIARY_MODE };
	public static final SortableName[] PRIMARY_CHOICE_VALUES = { FROM_CONTENT, CUSTOM_SIZE };
	public static final SortableName[] LIST_FIELD_VALUES = { LIST, TABLE, TREE };
	public static final SortableName[] MODEL_VALUES = { NESTED, FLOW, STACK };

	/**
	 * The styles that map a field of the data to the items' fill and highlight colours, the connectors' colours, the
	 * width of the connectors' lines and the size of the items (a cell view, see {@link ItemRenderer#getStyle}); none
	 * is picked at first (the missing value). The colours are the ones the items and connectors have without a field.
	 */
	public static final ProjectContext fillColourSource = new ProjectContext("view.fillColourField", "view.fillColourFunction", "view.fillColourWeight", "view.fillColour", preferences, false, null, Constants.MissingValue);
	public static final ProjectContext highlightColourSource = new ProjectContext("view.highlightColourField", "view.highlightColourFunction", "view.highlightColourWeight", "view.highlightColour", preferences, false, null, Constants.MissingValue);
	public static final ProjectContext connectorColourSource = new ProjectContext("view.connectorColourField", "view.connectorColourFunction", "view.connectorColourWeight", "view.connectorColour", preferences, false, null, Constants.MissingValue);
	public static final ProjectContext connectorWidthSource = new ProjectContext("view.connectorWidthField", "view.connectorWidthFunction", "view.connectorWidthWeight", "view.connectorWidth", preferences, false, null, Constants.MissingValue);
	public static final ProjectContext sizeSource = new ProjectContext("view.sizeField", "view.sizeFunction", "view.sizeWeight", "view.size", preferences, false, null, Constants.MissingValue);
	public static final ColorProperty FILL_COLOUR = preferences.addColorWithValue("view.fillColourValue", "view", Color.LIGHT_GRAY);
	public static final ColorProperty HIGHLIGHT_COLOUR = preferences.addColorWithValue("view.highlightColourValue", "view", Color.DARK_GRAY);
	public static final ColorProperty CONNECTOR_COLOUR = preferences.addColorWithValue("view.connectorColourValue", "view", Color.GRAY);

	/** The style of a window's name ({@link #labelStyle} or {@link #valueStyle}), and the type of the field it names. */
	public static final StringPreference namePref = preferences.addTextWithValue("view.nameStyle", "view", labelStyle.getName());
	public static final StringPreference typePref = preferences.addText("view.nameType", "view");
	/** The field whose value names a window of the value style ({@link #valueStyle}; DefaultNameResolver reads it). */
	public static final com.quarelia.LabeledItem<StringPreference> fieldHolder = new com.quarelia.LabeledItem<StringPreference>("view.nameValueField", preferences.addText("view.nameValueField", "view"));

	/** The options of the window's minor (floating) window: its state, title, bounds and whether it is shown. */
	public static final IntegerPreference WINDOW_STATE = preferences.addIntegerWithValue("window.state", "window", 0);
	public static final StringPreference WINDOW_TITLE = preferences.addText("window.title", "window");
	public static final StringPreference WINDOW_BOUNDS = preferences.addObject("window.bounds", "window", null);
	public static final BooleanOption WINDOW_SHOWN = preferences.addFlagWithValue("window.shown", "window", Boolean.FALSE);

	/**
	 * The style of the title that the settings panel's line box shows: its font, colour and alignment, and the two
	 * check boxes of the panel stored as a bit mask ({@link TitleStyle#flags}).
	 */
	public static final TitleStyle TITLE = new TitleStyle("view.title");

	/**
	 * A group of these settings' options, which tells whether a change touches one of them.
	 */
	public static class OptionGroup extends ChangeNotifier {

		public boolean isAffectedBy(ChangeEvent2 change) {
			return acceptedBy(change);
		}

		/** The same as {@link #isAffectedBy(ChangeEvent2)}. */
		public boolean isChangedBy(ChangeEvent2 change) {
			return isAffectedBy(change);
		}
	}

	/**
	 * An option that picks the chart of a window, with the handler that stores the pick.
	 */
	public static final class ChartSelection {

		public final StringPreference option;

		public final SelectionHandler handler;

		ChartSelection(StringPreference option) {
			this.option = option;
			this.handler = new SelectionHandler(option);
		}
	}

	/**
	 * Stores the pick of a chart selection for a window: the option's value under the window's key in its table.
	 */
	public static final class SelectionHandler {

		private final StringPreference option;

		SelectionHandler(StringPreference option) {
			this.option = option;
		}

		/** Picks the chart by the column (null for none) for the view of the key within the table. */
		public void select(DataTable2 table, Key2 viewKey, String column) {
			PreferenceAccessor.setValue(table, option, viewKey, column);
		}
	}

	/**
	 * The layout settings of a view: its layout mode.
	 */
	public static final class LayoutSettings {

		public final ModeOption mode;

		LayoutSettings(ModeOption mode) {
			this.mode = mode;
		}
	}

	/**
	 * A mode option: its value for a node under a key is the mode set there, else the missing value.
	 */
	public static final class ModeOption extends StringPreference {

		ModeOption(String name, String baseKey) {
			super(name, baseKey);
		}

		/** The mode set for the node under the key, or the missing value where none is set. */
		public Object valueFor(PanelSource source, Key2 key) {
			final String value = peek(source, key);
			return value == null ? Constants.missingValue.getValue() : value;
		}
	}

	/**
	 * The options of the chart's legend, and the page of its entries that it shows.
	 */
	public final class LegendSettings extends OptionGroup {

		public final CachedValue<Boolean> shown;

		public final LegendPage page;

		LegendSettings() {
			this.shown = register(cachedValue(LEGEND_SHOWN));
			this.page = new LegendPage(register(cachedValue(LEGEND_PAGE)));
		}
	}

	/**
	 * The page of a legend's entries that the legend shows.
	 */
	public static final class LegendPage {

		private final CachedValue<Integer> index;

		LegendPage(CachedValue<Integer> index) {
			this.index = index;
		}

		/** The index of the page shown, from 0. */
		public int getIndex() {
			final Integer i = index.getValue();
			return i == null ? 0 : i.intValue();
		}

		public void setIndex(int page) {
			index.setValue(Integer.valueOf(page));
		}

		/** Goes back to the first page once the legend's entries have changed (its table's filter changed). */
		public void update() {
			if (getIndex() != 0) {
				index.reset();
			}
		}
	}

	/**
	 * The field that an axis of the chart shows, stored by its name.
	 */
	public class AxisField {

		private final CachedValue<String> name;

		AxisField(StringPreference option) {
			this.name = cachedValue(option);
		}

		/** The node of the field, or <code>null</code> where none is set or the table has no such field. */
		public AbstractNode getNode() {
			final String field = name.getValue();
			return field == null ? null : owner.getModel().getField(field);
		}
	}

	/**
	 * The window whose options these are.
	 */
	protected final BaseStandardWindow owner;

	public final AxisField xAxis;
	public final AxisField yAxis;
	public final AxisField zAxis;
	public final AxisField colorAxis;

	/** The options of the items' labels. */
	public final OptionGroup labelSettings = new OptionGroup();

	/** The colour options of the chart: background, colour mode and scheme, series colours. */
	public final OptionGroup colourSettings = new OptionGroup();

	/** The options of the chart's elements and their style. */
	public final OptionGroup chartElements = new OptionGroup();

	/** The options of the chart's axes and grid lines. */
	public final OptionGroup axisSettings = new OptionGroup();

	/** The colours that the chart's series are drawn from: its colour scheme and series colours. */
	public final OptionGroup paletteSettings = new OptionGroup();

	/** The chart's legend and the page of it that is shown. */
	public final LegendSettings legend;

	/** The fields that the chart's axes show, which set the type of each axis. */
	public final OptionGroup axisPermissions = new OptionGroup();

	/** The state, title, bounds and visibility of the window's minor window, each of which updates it. */
	public final OptionGroup minorWindowState = new OptionGroup();
	public final OptionGroup minorWindowTitle = new OptionGroup();
	public final OptionGroup minorWindowBounds = new OptionGroup();
	public final OptionGroup minorWindowShown = new OptionGroup();

	/** Whether the dividers of the window's split panel are shown and can be moved. */
	public final CachedValue<Boolean> viewEnabled;
	/** The layout of the window's items: {@link #NESTED} or {@link #LEGACY}. */
	public final CachedValue<String> layoutMode;
	public final CachedValue<Boolean> showLabels;
	public final CachedValue<Boolean> showActivePoints;
	public final CachedValue<Boolean> showMissing;
	/** How far the colours of the items behind fade into the background. */
	public final CachedValue<Double> fadeAmount;
	public final CachedValue<Integer> labelPadding;
	public final CachedValue<Boolean> truncateLabels;
	public final CachedValue<Integer> maxLabelLength;
	// The connectors between items: their caption, its place along the line, the gap at the ends, the stroke.
	public final CachedValue<String> labelSource;
	public final CachedValue<Double> ratio;
	public final CachedValue<Boolean> showGap;
	public final CachedValue<Integer> gapSize;
	public final CachedValue<Integer> strokeValue;
	// The line that a drag tool draws while it drags.
	public final CachedValue<Color> dragColor;
	public final CachedValue<Integer> lineWidth;
	public final CachedValue<String> feedbackLabel;
	public final CachedValue<Boolean> dashEnabled;
	public final CachedValue<Integer> dashLength;
	public final CachedValue<Double> opacity;
	// The labels of the items.
	public final CachedValue<String> sizeModeOption;
	public final CachedValue<Integer> widthOption;
	public final CachedValue<Integer> heightOption;
	public final CachedValue<String> labelField;
	public final CachedValue<String> secondaryOption;
	public final CachedValue<Double> marginOption;
	public final CachedValue<String> labelFormat;
	public final CachedValue<Integer> fontSizeOption;
	public final CachedValue<String> labelStyleName;
	public final CachedValue<String> dataSourceOption;
	public final CachedValue<Boolean> showFlagOption;
	// The items' style (labelStyle or valueStyle) and the fields that name and label them.
	public final CachedValue<String> styleKey;
	public final CachedValue<ColumnNameList> nameField;
	public final CachedValue<ColumnNameList> pointNameField;
	public final CachedValue<String> pointLabelField;
	public final CachedValue<Boolean> sortable;
	public final CachedValue<Boolean> editable;
	// The colours of the items' captions: no fill by default.
	public final CachedValue<Color> captionFill;
	public final CachedValue<Color> captionLine;
	// The connectors' side and direction.
	public final CachedValue<String> connectorSide;
	public final CachedValue<Boolean> connectorsSwapped;
	/** Whether the connectors between the items are drawn (LinkRenderer). */
	public final CachedValue<Boolean> failed;
	/** The font of the items' labels and captions. */
	public final FontOption fontHolder;
	// The styles that colour and size the items and connectors by a field, and the colours they have without one.
	public final ItemStyle fillColorsOption;
	public final CachedValue<Color> fillIndexOption;
	public final ItemStyle highlightOption;
	public final CachedValue<Color> highlightIndexOption;
	public final ItemStyle colorFactory;
	public final CachedValue<Color> colorValue;
	public final ItemStyle strokeFactory;
	public final ItemStyle sizeField;

	public LayoutMode(BaseStandardWindow owner) {
		this.owner = owner;
		this.viewEnabled = cachedValue(VIEW_ENABLED);
		this.layoutMode = cachedValue(LAYOUT);
		this.showLabels = labelSettings.register(cachedValue(SHOW_LABELS));
		this.showActivePoints = cachedValue(SHOW_ACTIVE_POINTS);
		this.showMissing = cachedValue(SHOW_MISSING);
		this.fadeAmount = cachedValue(FADE_AMOUNT);
		this.labelPadding = labelSettings.register(cachedValue(LABEL_PADDING));
		this.truncateLabels = labelSettings.register(cachedValue(TRUNCATE_LABELS));
		this.maxLabelLength = labelSettings.register(cachedValue(MAX_LABEL_LENGTH));
		this.labelSource = cachedValue(LABEL_SOURCE);
		this.ratio = cachedValue(LABEL_RATIO);
		this.showGap = cachedValue(SHOW_GAP);
		this.gapSize = cachedValue(GAP_SIZE);
		this.strokeValue = cachedValue(STROKE_VALUE);
		this.dragColor = cachedValue(DRAG_COLOR);
		this.lineWidth = cachedValue(LINE_WIDTH);
		this.feedbackLabel = cachedValue(FEEDBACK_LABEL);
		this.dashEnabled = cachedValue(DASH_ENABLED);
		this.dashLength = cachedValue(DASH_LENGTH);
		this.opacity = cachedValue(OPACITY);
		this.sizeModeOption = labelSettings.register(cachedValue(SIZE_MODE));
		this.widthOption = labelSettings.register(cachedValue(LABEL_WIDTH));
		this.heightOption = labelSettings.register(cachedValue(LABEL_HEIGHT));
		this.labelField = labelSettings.register(cachedValue(LABEL_FIELD));
		this.secondaryOption = labelSettings.register(cachedValue(SECONDARY_LABEL));
		this.marginOption = labelSettings.register(cachedValue(LABEL_MARGIN));
		this.labelFormat = labelSettings.register(cachedValue(LABEL_FORMAT));
		this.fontSizeOption = labelSettings.register(cachedValue(FONT_SIZE));
		this.labelStyleName = labelSettings.register(cachedValue(LABEL_STYLE));
		this.dataSourceOption = cachedValue(DATA_SOURCE);
		this.showFlagOption = cachedValue(SHOW_FLAG);
		this.styleKey = cachedValue(POINT_STYLE);
		this.nameField = cachedValue(NAME_FIELD);
		this.pointNameField = cachedValue(POINT_NAME_FIELD);
		this.pointLabelField = cachedValue(POINT_LABEL_FIELD);
		this.sortable = cachedValue(SORTABLE);
		this.editable = cachedValue(EDITABLE);
		this.captionFill = cachedValue(CAPTION_FILL);
		this.captionLine = cachedValue(CAPTION_LINE);
		this.connectorSide = chartElements.register(cachedValue(CONNECTOR_SIDE));
		this.connectorsSwapped = chartElements.register(cachedValue(CONNECTORS_SWAPPED));
		this.failed = chartElements.register(cachedValue(SHOW_CONNECTORS));
		this.fontHolder = new FontOption(labelSettings.register(cachedValue(LABEL_FONT)));
		this.fillColorsOption = fillColourSource.createQuery(this, owner);
		this.fillIndexOption = cachedValue(FILL_COLOUR);
		this.highlightOption = highlightColourSource.createQuery(this, owner);
		this.highlightIndexOption = cachedValue(HIGHLIGHT_COLOUR);
		this.colorFactory = connectorColourSource.createQuery(this, owner);
		this.colorValue = cachedValue(CONNECTOR_COLOUR);
		this.strokeFactory = connectorWidthSource.createQuery(this, owner);
		this.sizeField = sizeSource.createQuery(this, owner);
		this.xAxis = new AxisField(X_AXIS);
		this.yAxis = new AxisField(Y_AXIS);
		this.zAxis = new AxisField(Z_AXIS);
		this.colorAxis = new AxisField(COLOR_AXIS);
		colourSettings.register(cachedValue(BACKGROUND_COLOUR));
		colourSettings.register(cachedValue(COLOUR_MODE));
		colourSettings.register(cachedValue(COLOUR_SCHEME));
		colourSettings.register(cachedValue(SERIES_COLOURS));
		chartElements.register(cachedValue(CHART_ELEMENT));
		chartElements.register(cachedValue(CHART_STYLE));
		axisSettings.register(cachedValue(AXIS_SETTINGS));
		axisSettings.register(cachedValue(AXIS_POSITION));
		axisSettings.register(cachedValue(SHOW_AXES));
		axisSettings.register(cachedValue(TICK_LABELS));
		axisSettings.register(cachedValue(GRID_LINES));
		axisSettings.register(cachedValue(GRID_LINE_COLOUR));
		axisSettings.register(cachedValue(GRID_LINE_STYLE));
		paletteSettings.register(cachedValue(COLOUR_SCHEME));
		paletteSettings.register(cachedValue(SERIES_COLOURS));
		axisPermissions.register(cachedValue(X_AXIS));
		axisPermissions.register(cachedValue(Y_AXIS));
		axisPermissions.register(cachedValue(Z_AXIS));
		axisPermissions.register(cachedValue(COLOR_AXIS));
		minorWindowState.register(cachedValue(WINDOW_STATE));
		minorWindowTitle.register(cachedValue(WINDOW_TITLE));
		minorWindowBounds.register(cachedValue(WINDOW_BOUNDS));
		minorWindowShown.register(cachedValue(WINDOW_SHOWN));
		this.legend = new LegendSettings();
	}

	/**
	 * Binds the given option to the window's model and layout; the value is refreshed with the others of these settings.
	 */
	protected <T> CachedValue<T> cachedValue(NodeProperty<T> property) {
		return register(property.newBinding(owner.getModel(), owner.getLayoutInfo()));
	}

	public Color getCaptionFill() {
		return captionFill.getValue();
	}

	public Color getCaptionLine() {
		return captionLine.getValue();
	}

	/** The side of the from item that the connectors leave from; {@link Side#TOP} where none is set. */
	public Side getSide() {
		final String side = connectorSide.getValue();
		for (Side s : Side.values()) {
			if (s.name().equals(side)) return s;
		}
		return Side.TOP;
	}

	/** Whether the connectors run from their to item to their from item. */
	public boolean isSwapped() {
		return Boolean.TRUE.equals(connectorsSwapped.getValue());
	}

	/**
	 * Reads the window's options again.
	 */
	protected void updateLayout() {
		notifyListeners();
	}

	/**
	 * The size of the given element in the window: its weight.
	 */
	public double measure(PointElement element) {
		return element.weight;
	}

	/**
	 * The factor that the size of the given element is scaled by where no field sizes it (its size is relative to its
	 * scope): the element's own scale.
	 */
	public double scaleFor(PointElement element) {
		return element.scale;
	}

	/**
	 * The tools and groups that edit parts of these settings.
	 */
	public ArrayList getSubComponents() {
		return new ArrayList();
	}

	/**
	 * The entries that these settings add to the window's settings menu.
	 */
	public ArrayList getSettingItems() {
		return new ArrayList();
	}

	/** The label of the items that have no value: the name of the missing value. */
	public String getEmptyLabel() {
		return Constants.MISSING_VALUE.getDisplayName();
	}

	/** Whether the items' labels are shown. */
	public boolean showLabels() {
		return showLabels.getValue().booleanValue();
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Whether the settings panel of the window is shown.
	 */
	public boolean isPanelActive() {
		return false;
	}

	public abstract String getTitle();

	/**
	 * The type of an item style, by the code that the style's default state names it with.
	 */
	public static final class StyleType {

		private final String code;

		StyleType(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/**
	 * The text context of a title: the style settings that {@link AppContext3#bindTo} makes, of which the font style
	 * and colour are named here, and the flags of the title's two check boxes (bit 0 for the first, bit 1 for the
	 * second).
	 */
	public static final class TitleStyle extends AppContext3 {

		public final NodeProperty style;
		public final NodeProperty color;
		public final IntegerPreference flags;

		TitleStyle(String name) {
			super(name, new FontSettings(null, Font.PLAIN, FontManager.scaleSize(1.0909091F), Color.DARK_GRAY, null), 0);
			bindTo(ItemRegistry4.instance);
			this.style = fontStyleProperty;
			this.color = colorProperty;
			this.flags = preferences.addIntegerWithValue(name + ".flags", "view", 0);
		}
	}

	/**
	 * A font option: the font its text names, or the default font where it names none.
	 */
	public static class FontOption {

		private final CachedValue<String> spec;

		FontOption(CachedValue<String> spec) {
			this.spec = spec;
		}

		public Font getFont() {
			final String name = spec.getValue();
			return (name == null || name.length() == 0) ? FontManager.getDefaultFont() : Font.decode(name);
		}
	}

	/** The mode flags that the branding settings keep while they are read (AppBrandingSettings); null until set. */
	private static int[] modeFlags;

	public static int[] getModes() {
		return modeFlags;
	}

	public static void setModes(int[] value) {
		modeFlags = value;
	}

}
