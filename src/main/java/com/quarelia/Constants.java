package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.pub.ActionContext;
import com.quarelia.pub.ToolbarSettings;
import com.quarelia.util.SortableName;
import java.awt.Color;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BiFunction;

public class Constants
{
    /** The column whose values label a table's rows (ResourceCursor), per table. */
    private static final OptionValue<String> labelColumn = new OptionValue<String>("label_column");
    /** Whether only the first of a row's resources is taken (ResourceCursor), per table. */
    private static final BooleanPreference firstItemOnly = new BooleanPreference("first_item_only", null, null);
    /** Whether a table's cells are coloured by column rather than by the palette (IndexedCell), per table. */
    private static final BooleanPreference columnMode = new BooleanPreference("column_mode", null, Boolean.FALSE);
    /** Whether the items of a key pass the filter of the legends (ListItemBuilder), per session; where none is set, they do. */
    public static final BooleanPreference filterCheck = new BooleanPreference("filter_check", null, Boolean.TRUE);

    /** Whether a table made for typing data in (DataSourceDialog's, the e-mail output's template) keeps its settings for the kind of item it is applied under (off by default). */
    public static final BooleanPreference TABLE_SETTINGS = new BooleanPreference("table_settings", null, Boolean.FALSE);

    /** The units option of a details view (HtmlDetails), per table and view; where none is set, it is on. */
    private static final BooleanPreference detailsUnits = new BooleanPreference("view.detailsUseUnits", null, Boolean.TRUE);

    /** Whether the units option of the details view is set for the view in the table (on where neither holds one). */
    public static boolean check(DataTable2 table, ViewKey view) {
        final Boolean value = detailsUnits.test(table, view, Boolean.TRUE);
        return value == null || value.booleanValue();
    }

    /** The column that labels the table's rows, or the given default where the table names none. */
    public static String getLabelColumn(DataTable2 table, String defaultValue) {
        return labelColumn.getOrDefault(table, defaultValue);
    }

    /** Whether only the first of a row's resources is taken, or the given default where the table holds no choice. */
    public static boolean isFirstItemOnly(DataTable2 table, boolean defaultValue) {
        final Boolean value = firstItemOnly.getOrDefault(table, null);
        return value == null ? defaultValue : value.booleanValue();
    }

    /** Whether the table's cells are coloured by column. */
    public static boolean isColumnMode(DataTable2 table) {
        return columnMode.isEnabled(table);
    }

    /** The information on the named data source of the table (the file menu shows it); null without a table or name. */
    public static DataSourceInfo getInfo(DataTable2 table, String dataSourceName) {
        if (table == null || dataSourceName == null)
            return null;
        return new DataSourceInfo(table, dataSourceName);
    }

    public static class Blank
    {
    }

    /** Whether an item of the cycling group is selected (the cycling toolbar's toggle, DesktopAppMenuPanel), per table and item; off unless set. */
    public static final CYCLING_iselect CYCLING_iselect = new CYCLING_iselect("CYCLING_iselect");

    /** The flag {@link #CYCLING_iselect}, read per table and item. */
    public static class CYCLING_iselect extends BooleanPreference
    {
        CYCLING_iselect(String name)
        {
            super(name, null);
        }

        /** Whether the flag is set for the item within the table (else for the table itself). */
        public boolean valueFor(DataTable2 table, ItemKey item)
        {
            return Boolean.TRUE.equals(test(table, item, Boolean.FALSE));
        }
    }

    public static class CustomColorRule
    {
        /** Whether the view's nodes take the custom colour and size of the node options: where no shape set colours them. */
        public static boolean appliesTo(com.quarelia.pub.SessionView view)
        {
            final String choice = com.quarelia.standardviews.common.LayoutMode.COLOR_CHOICE.getOr(view.getModel(), view.getLayoutInfo(), null);
            return choice == null || choice.equals(MissingValue.getKey());
        }
    }

    public static class FallbackValue
    {
    }


    public static class Outline
    {
        /** Whether the chart's value charts are drawn with an outline: where its stroke width is above zero. */
        public static boolean appliesTo(com.quarelia.standardviews.common.WindowCanvas chart)
        {
            final Double width = chart.getOptions().strokeWidth.getValue();
            return width != null && width.doubleValue() > 0;
        }
    }

    /** The "no value" choice of the option lists and menus (the name of the missing value). */
    /**
     * Whether the change alters the style of a view: the style subject or a change of type STYLE; with
     * includeVisual, any change of how items look (see ChangeEvent2.isVisualChange) too.
     */
    /** Whether a range control keeps its default range: where the values have no midpoint of their own (Long.MIN_VALUE, see AbstractNode.getMidpointValue()). */
    public static boolean isDefaultRange(long midpoint) {
        return midpoint == Long.MIN_VALUE;
    }

    public static boolean isStyleChange(ChangeEvent2 event, boolean includeVisual) {
        return event.affects(STYLE) || event.hasType(ChangeType.STYLE) || (includeVisual && event.isVisualChange());
    }

    /** Whether the change alters the colours of a view: a change of its style (see {@link #isStyleChange}). */
    public static boolean affectsColor(ChangeEvent2 event, boolean includeVisual) {
        return isStyleChange(event, includeVisual);
    }

    /** The same as {@link #affectsColor}. */
    public static boolean isColourChange(ChangeEvent2 event, boolean includeVisual) {
        return affectsColor(event, includeVisual);
    }

    /**
     * Whether the change reads the table's data in anew (its import settings changed): a change of its data; with
     * includeSchema, a change of its fields too.
     */
    public static boolean isImportChange(ChangeEvent2 event, boolean includeSchema) {
        return event.hasType(ChangeType.DATA_CHANGED) || (includeSchema && event.hasType(ChangeType.SCHEMA_CHANGED));
    }

    /** The colour of the source's items (see {@link #getColor(PanelSource)}). */
    public static Color colorOf(PanelSource source) {
        return getColor(source);
    }

    public static final SortableName MissingValue = SortableName.of("value.missing");
    /** The "no value" choice under the names that the views give it. */
    public static final SortableName NO_VALUE = MissingValue;
    /** The highlight role of a grid view's value column, as GridOptions.HIGHLIGHT_ROLE stores it by its name. */
    public static final SortableName HIGHLIGHT = SortableName.of("highlight");
    /** The roles that a grid view's value column can take (GridOptions.HIGHLIGHT_ROLE's choices): none, or the highlight. */
    public static final java.util.List<SortableName> HIGHLIGHT_OPTIONS = java.util.Collections.unmodifiableList(java.util.Arrays.asList(NO_VALUE, HIGHLIGHT));
    public static final SortableName Blank = MissingValue;
    /** The entry of a view's current-dataset choice that stands for the active view rather than a column
     *  (standardviews.ViewConfigurator.isActiveName); its name is a key that no column is given. */
    public static final SortableName activeView = SortableName.of("view.active");
    /** The entry of a view's record choice that stands for the whole view (all its records, record index -1) rather
     *  than one record (ZoneColourSettings' record source offers it first). */
    public static final SortableName VIEW_GROUP = SortableName.of("view.group");

    /** The kind of a view's hover plot: a bar or a pie plot, or none (the missing value) as it starts. */
    public static final StringPreference HOVER_PLOT_TYPE = new StringPreference("hover_plot_type", null, MissingValue);
    public static final SortableName HOVER_PLOT_BAR = SortableName.of("hoverPlot.bar");
    public static final SortableName HOVER_PLOT_PIE = SortableName.of("hoverPlot.pie");
    public static final SortableName AGGREGATE_NONE = MissingValue;
    public static final SortableName NULL_LABEL = MissingValue;
    public static final SortableName MISSING_VALUE = MissingValue;
    public static final SortableName NONE = MissingValue;
    public static final SortableName missingValue = MissingValue;
    /** The caption of a view's default theme item (the layout settings' theme style). */
    public static final SortableName DEFAULT_ITEM = SortableName.of("item.default");
    /** The choice that stands in for a style the item lacks (StandardView's item options). */
    public static final SortableName FallbackValue = SortableName.of("value.fallback");
    /** The text that a view shows in place of a value in its alternate display mode (TextValueRule, LabelTextRule). */
    public static final SortableName ALTERNATE_TEXT = SortableName.of("value.alternate");
    /** The area flag that the standard views share (StandardView registers it with its properties). */
    public static final BooleanOption sharedFlag = new BooleanOption("shared_flag", null, Boolean.FALSE);
    /** The item type of a chart's split (extra) values in its item list (as the azalea FlagCodes.extraValueC). */
    public static final int extraValueC = com.quarelia.standardviews.common.azalea.FlagCodes.extraValueC;
    /** The name of the alternate theme style (ViewOptions.isAlternate). */
    public static final SortableName alternateToken = SortableName.of("alternate");
    /** The settings of a view that change events name (as a Property of the change). */
    /** The chart settings of a pie chart's measures (MouseHandler2): the statistics functions its field measures show, and whether its outside labels take the slices' colours. */
    public static final NodeProperty<com.quarelia.bean.StringList> STATISTIC_FUNCTIONS = new NodeProperty<com.quarelia.bean.StringList>("statistic_functions", null, 0, null);
    public static final BooleanOption SHOW_PIE_OUTSIDE_LABELS_COLOURED = new BooleanOption("show_pie_outside_labels_coloured", null, Boolean.FALSE);

    /** The values of a chart's positive/negative setting (ChartProperties.POS_NEG_TYPE), and of a measure set to none. */
    public static final SortableName POSITIVE_OPTION = SortableName.of("posNeg.positive");
    public static final SortableName NEGATIVE_OPTION = SortableName.of("posNeg.negative");
    public static final SortableName NONE_OPTION = MissingValue;

    /** The fit modes of an image in its box (ThumbnailPainter): fill the box keeping the aspect ratio (the default), stretch, fit. */
    public static final DisplayEntry FIT_MODE_DEFAULT = new DisplayEntry("fill", 0, null);
    public static final DisplayEntry FIT_MODE_STRETCH = new DisplayEntry("stretch", 1, null);
    public static final DisplayEntry FIT_MODE_FIT = new DisplayEntry("fit", 2, null);
    /** The changes of a table's data source, and of its columns (the chart views reload on them, StandardView3). */
    public static final ChangeType SOURCE = ChangeType.SOURCE;
    public static final ChangeType COLUMNS = ChangeType.STRUCTURE;
    /** The setting change of a column that a view's header drag moved (ColumnMoveListener posts it). */
    public static final Property<Object> COLUMN_MOVE = new Property<Object>("column_move", null, 0);
    public static final NodeProperty<Boolean> SELECTION = new NodeProperty<Boolean>("selection", null, 1, Boolean.FALSE);
    public static final NodeProperty<Boolean> TAG_PROPERTY = new NodeProperty<Boolean>("tag_property", null, 1, Boolean.FALSE);
    public static final NodeProperty<Boolean> PROPERTY = new NodeProperty<Boolean>("property", null, 1, Boolean.FALSE);
    public static final NodeProperty<Boolean> SECONDARY = new NodeProperty<Boolean>("secondary", null, 1, Boolean.FALSE);
    public static final NodeProperty<String> dataFilter = new NodeProperty<String>("data_filter", null, 4, null);
    /** The title of a view (ViewOptions: read with the view's layout). */
    public static final NodeProperty<String> titleKey = new NodeProperty<String>("title", null, 4, null);
    /** Whether an item is selectable / visible: applies to any item that is there. */
    public static final NodeProperty<Boolean> SELECTABLE = new NodeProperty<Boolean>("selectable", null, 1, Boolean.TRUE);
    public static final NodeProperty<Boolean> VISIBILITY_RULE = new NodeProperty<Boolean>("visibility_rule", null, 1, Boolean.TRUE);
    /** The font size of a page (StandardView5). */
    /** Whether a view shows its statistics panel (StatsPanel; set for a pie chart that names statistics functions). */
    public static final NodeProperty<Boolean> RenderHelper = new NodeProperty<Boolean>("render_helper", null, 1, Boolean.FALSE);

    /** The statistics functions that a view's statistics panel shows (StatsPanel's choice list). */
    public static final ArrayPreference<com.quarelia.bean.StringList> DEFAULT_FILTER = new ArrayPreference<com.quarelia.bean.StringList>("default_filter", null);

    public static final IntegerPreference fontSize = new IntegerPreference("font_size", null, 12);

    /** The style of a view's canvas (AppContext2.getCanvasItem), kept per drawing key. */
    public static final NodeProperty<Object> STYLE_KEY = new NodeProperty<Object>("style", null, 0, null);

    /** The background image ratio of a view's canvas (AppContext2.getCanvasItem), kept per drawing key. */
    public static final NodeProperty<Float> RATIO_KEY = new NodeProperty<Float>("ratio", null, 3, null);

    /** The image-store key of the background image of a view's canvas (AppContext2.getCanvasItem), kept per drawing key. */
    public static final NodeProperty<String> SIZE_KEY = new NodeProperty<String>("image", null, 0, null);

    /** The point size of the text of a view of the table: its font size setting, read under the view's layout key. */
    public static float getFontSize(DataTable2 table, com.quarelia.pub.SessionView view) {
        return fontSize.getDefault(table, view.getLayoutInfo()).floatValue();
    }

    /** The base font size of the view of the key: its font size setting under that key, as {@link #getFontSize}. */
    public static int getBaseFontSize(DataTable2 table, Key2 key) {
        return fontSize.getDefault(table, key).intValue();
    }

    /** Stores the base font size of the view of the key in its font size setting. */
    public static void setBaseFontSize(DataTable2 table, Key2 key, int size) {
        fontSize.set(table, key, Integer.valueOf(size));
    }

    /** Whether a view may write values to the table: where the table takes values (see DataTable2.isEditable()). */
    public static boolean isEditable(DataTable2 table, com.quarelia.pub.SessionView view) {
        return table != null && table.isEditable();
    }
    /** Subjects of change events (see ChangeEvent2.concerns). */
    public static final Object STYLE = new Object();
    public static final Object LAYOUT = new Object();
    public static final Object layout = LAYOUT;
    public static final Object DATA_RANGE = new Object();
    public static final Object AUTO_SCALE = new Object();
    public static final Object ZONE_CHANGE = new Object();
    public static final Object ALERT_CHANGE = new Object();
    /** The option of the value an item shows, as set on its table under the item's key (the dial view redraws on it). */
    public static final OptionValue<Object> OPTION_VALUE = new OptionValue<Object>("value");
    /** The option that shows the breakdown of a details view's values (as HtmlDetailsView reads it). */
    public static final BooleanOption breakdownOption = com.quarelia.standardviews.ViewOptions.breakdownOption;
    public static final Object REFRESH_FLAG = new Object();
    /** Marks a change after which the views' barometers paint again (ViewChangeListener). */
    public static final Object REPAINT = new Object();
    public static final Object TAB_ORDER = new Object();
    public static final Object TAB_NAMES = new Object();
    public static final Object STRUCTURE_CHANGED = new Object();
    public static final Object MODEL_KEY = new Object();
    public static final Object SELECTION_CHANGED = new Object();
    /** The busy state of a view while the panel of a newly opened document is built (DocumentView). */
    public static final Object NEW_PROPERTIES = new Object();
    /** The same key as {@link #SELECTION_CHANGED}. */
    public static final Object SELECTION_CHANGE = SELECTION_CHANGED;
    /** The changes after which a view lays out its selections again: the same key as {@link #LAYOUT}. */
    public static final Object RELAYOUT_CHANGES = LAYOUT;
    /** The subjects of the changes that a details view (HtmlDetailsView) lays out, restyles or refills on: its layout,
     * its style, the number formats of its values, and its content. */
    public static final Object layoutOption = LAYOUT;
    public static final Object styleOption = STYLE;
    public static final Object formatOption = new Object();
    public static final Object contentOption = new Object();

    /** Whether the change alters how values are formatted: a change of the formats; with includeVisual, any visual change. */
    public static boolean affectsFormat(ChangeEvent2 event, boolean includeVisual) {
        return event.involves(formatOption) || (includeVisual && event.isVisualChange());
    }
    /** The same key as {@link #REPAINT}: the view draws its content again. */
    public static final Object REDRAW_CHANGE = REPAINT;
    /** The same key as {@link #REFRESH_FLAG}: the view updates its content from its model. */
    public static final Object UPDATE_CHANGE = REFRESH_FLAG;

    /** Whether the change alters the layout of a view (see {@link #isStyleChange}). */
    public static boolean isLayoutChange(ChangeEvent2 event, boolean includeVisual) {
        return event.affects(LAYOUT) || (includeVisual && event.isVisualChange());
    }

    /** Whether the change alters the model of the view of {@code table} under {@code key}. */
    public static boolean affectsModel(ChangeEvent2 event, DataTable2 table, ViewKey key) {
        return event.affects(MODEL_KEY, table, key);
    }
    /** The grid view's menu toggles: show the values in the cells; the tight layout's option. */
    public static final BooleanPreference SHOW_VALUES = new BooleanPreference("show_values", null, Boolean.FALSE);
    public static final BooleanPreference TIGHT_OPTION = new BooleanPreference("tight_option", null, Boolean.FALSE);
    /** The extra mode that the data context menu toggles for its table. */
    public static final BooleanPreference MODE = new BooleanPreference("mode", null, Boolean.FALSE);
    /** The zoom of a grid view, in percent. */
    public static final IntegerPreference ZOOM = new IntegerPreference("zoom", null, 100);
    /** The "data changed" subject of a change event: the same flag as {@link FilterFlags#DATA_CHANGED}. */
    public static final ExactRestriction<Object> DATA_CHANGED = FilterFlags.DATA_CHANGED;
    /** Tells a table's listeners that its data was put in place (ViewSynchronizer's prepared copies, see {@link TableUpdater}). */
    public static final TableUpdater UPDATER = new TableUpdater();
    public static final BooleanPreference ACCESS_OVERRIDE = new BooleanPreference("access_override", null, Boolean.FALSE);
    public static final Object ACTION_APPLY = new Object();
    public static final Object ACTION_CLEAR = new Object();
    public static final Object ACTION_DEFAULTS = new Object();
    public static final Object ACTION_ENABLE = new Object();
    public static final Object ACTION_FILTER = new Object();
    public static final Object ACTION_LAYOUT = new Object();
    public static OrderedName ACTION_NAME;
    public static final Object ACTION_REDRAW = new Object();
    public static final Object ACTION_REFRESH = new Object();
    public static final Object ACTION_RESET = new Object();
    /** The type of a change of values (a content view redraws on it even where it made the change itself). */
    public static final ChangeType VALUE = ChangeType.VALUE;
    /** The reset of the views' settings (as {@link #ACTION_RESET}); a content view leaves its text as it is on it. */
    public static final Object RESET = ACTION_RESET;
    public static final Object ACTION_RESIZE = new Object();
    public static final Object ACTION_SAVE = new Object();
    public static final Object ACTION_SEARCH = new Object();
    public static final Object ACTION_SECONDARY = new Object();
    public static final Object ACTION_SHOW = new Object();
    public static final Object ACTION_SYNC = new Object();
    public static final Object ACTION_UPDATE = new Object();
    /** Whether the items of a table may be switched on and off (ExpandablePanel.isLocked: test(table, item)); allowed unless set. */
    public static final BooleanPreference ACTIVATION = new BooleanPreference("activation", null, Boolean.TRUE);
    public static final OptionValue<Boolean> AI_ENABLED = new OptionValue<Boolean>("ai_enabled");
    public static final BooleanPreference ALLOW_COPY = new BooleanPreference("allow_copy", null, Boolean.TRUE);
    public static final BooleanPreference ALLOW_DELETE = new BooleanPreference("allow_delete", null, Boolean.TRUE);
    public static final BooleanPreference ALLOW_INSERT = new BooleanPreference("allow_insert", null, Boolean.TRUE);
    public static final BooleanPreference ALLOW_MOVE = new BooleanPreference("allow_move", null, Boolean.TRUE);
    public static final BooleanPreference ALLOW_OPEN = new BooleanPreference("allow_open", null, Boolean.TRUE);
    public static final BooleanPreference ALLOW_RENAME = new BooleanPreference("allow_rename", null, Boolean.TRUE);
    public static final SortableName ALL_VALUES = SortableName.of("value.all");
    /** The measure that sizes the symbols (ViewUtils.computeFraction). */
    public static final SortableName SIZE_FLAG = SortableName.of("value.size");
    /** The axis that the first column of a new canvas is plotted on (CanvasSizeDialog): the x axis. */
    public static final SortableName X_AXIS = SortableName.of("axis.x");
    /** The opacity of the text that CyclingOverlay lays over a cycling view, under the view's key binding. */
    public static final DoublePreference ALPHA_SCALE = new DoublePreference("alpha_scale", null, Double.valueOf(0.2d));
    public static final Object ALT_FLAG = new Object();
    public static final Object ALT_OPTION = new Object();
    /** The appearance of a view or tab; the key of a column rule's appearance among its resolved properties (WebPageExporter). */
    public static final SortableName APPEARANCE = SortableName.of("appearance");
    /** Whether the desktop canvas shows its grid (the canvas settings menu's toggle); off unless set. */
    public static final BooleanEditor BACKDROP_GRID = toggle("backdrop_grid");
    /** The two yes/no mode items that the data-manager tab always adds to its toolbar (LegacyDataManagerTab). */
    public static final BooleanEditor primaryFlagOption = toggle("primary_flag");
    public static final BooleanEditor secondaryFlagOption = toggle("secondary_flag");
    /** Whether the desktop canvas shows its rulers (the canvas settings menu's toggle); off unless set. */
    public static final BooleanEditor BACKDROP_RULERS = toggle("backdrop_rulers");
    /** The zoom of the desktop canvas, in percent (the canvas settings menu's slider); at 100 unless set. */
    public static final IntPreference CANVAS_ZOOM = new IntPreference("canvas_zoom", null, Integer.valueOf(100));
    /** The number of rows a view samples (the view menu's sample-size slider); 0 unless set. */
    public static final IntPreference sampleSize = new IntPreference("sample_size", null, Integer.valueOf(0));
    public static final StringPreference CAPTION = new StringPreference("caption", null);
    /** Whether the cells of the desktop canvas fit its height (the canvas settings menu's toggle); off unless set. */
    public static final BooleanEditor CELL_HEIGHT = toggle("cell_height");
    /** Whether the cells of the desktop canvas fit its width (the canvas settings menu's toggle); off unless set. */
    public static final BooleanEditor CELL_WIDTH = toggle("cell_width");
    public static final Object CHANGED = new Object();
    public static final Object CHANGE_FOCUS = new Object();
    public static Property CHANGE_MAIN;
    public static final Object CHANGE_MODE = new Object();
    public static Property CHANGE_SECOND;
    public static final Object CHANGE_SIZE = new Object();
    public static final Object CHANGE_STYLE = new Object();
    /** The same key as {@link #CHANGE_STYLE}. */
    public static final Object STYLE_CHANGE = CHANGE_STYLE;
    public static Property CHANGE_THIRD;
    public static final BooleanPreference CHECKED = new BooleanPreference("checked", null, Boolean.FALSE);
    public static final Object COLOUR_CHANGE = new Object();
    public static final BooleanPreference COPY = new BooleanPreference("copy", null, Boolean.TRUE);
    public static OptionValue<Boolean> CYCLING_OPTION;
    public static final Object DEFAULT_CHANGE = new Object();
    public static final StringPreference DEFAULT_CHILD = new StringPreference("default_child", null);
    public static final Object DEFAULT_FLAG = new Object();
    /** The option that the settings menus edit by default (SettingsMenuButton, GroupedChoicePanel). */
    public static final OptionValue<Object> DEFAULT_MODE = new OptionValue<Object>("default_mode");
    public static final OptionValue<Boolean> DEFAULT_OPTION = new OptionValue<Boolean>("default_option");
    /** The option that the preview buttons' image editor keeps its image under (ImageFileChooser.createEditor). */
    public static final OptionValue<Object> EDITOR_OPTION = new OptionValue<Object>("editor_option");
    /** The option that holds the label of the preview buttons' menu button (BindingHelper.getString). */
    public static final OptionValue<String> LABEL_KEY = new OptionValue<String>("label_key");
    public static NodeProperty DEFAULT_POLICY;
    public static SortableName DEFAULT_SORT_FIELD;
    /** The tag that a document change carries by default (pub/SetValueTask adds it to its change names, ProjectDocument to its change set). */
    public static final OrderedName DEFAULT_TAG = new OrderedName("default");
    public static final Object DEFAULT_TYPE = new Object();
    /** The subject of a change to the default appearance of a panel source (DefaultValueFactory). */
    public static final Object DEFAULT_VALUE = new Object();
    public static final DoublePreference DELAY = new DoublePreference("delay", null, Double.valueOf(1.0d));
    public static final BooleanPreference DELETE = new BooleanPreference("delete", null, Boolean.TRUE);
    public static final OptionValue<Boolean> DETAIL_TYPE = new OptionValue<Boolean>("detail_type");
    /** Whether a view is shown disabled (DisabledStateCheck); not set, it is not. */
    public static final OptionValue<Boolean> DISABLED = new OptionValue<Boolean>("disabled");
    public static final OptionValue<Boolean> DRAG = new OptionValue<Boolean>("drag");
    /** Whether the panels of the desktop open as drop-downs (the panels menu's item); off unless set. */
    public static final BooleanPreference DROPDOWN_PANELS = new BooleanPreference("dropdown_panels", null, Boolean.FALSE);
    /** The "empty value" choice, beside {@link #MissingValue}; its value is the key that item lists compare with. */
    public static final SortableName EMPTY_VALUE = SortableName.of("value.empty");
    public static final BooleanPreference ENABLED = new BooleanPreference("enabled", null, Boolean.TRUE);
    /** Whether the records of a table are shown expanded: the table's setting that PanelOptions.EXPANDED follows per record. */
    public static final ExactRestriction<Boolean> EXPANDED = new ExactRestriction<Boolean>(null, "tableExpanded", 2);
    /** The export settings of a document (PdfExportTask, PrintTask, ImageExporter: getOrDefault(document, default)). */
    public static final OptionValue<ExportSettings2> EXPORT_SETTINGS = new OptionValue<ExportSettings2>("export_settings");
    /** Whether the fields of a view's filter are present (ViewContext2: store(table, filter, present)). */
    public static final BooleanPreference FIELDS_PRESENT = new BooleanPreference("fields_present", null);
    /** Whether a report's own field settings are on (ReportContext: isEnabled(sourceSettings, key)); off unless set. */
    public static final BooleanPreference FIELDS_SETTING = new BooleanPreference("fields_setting", null, Boolean.FALSE);
    /** The filter setting of a view (SelectionFilterBase, RegisterableOption: a Property of the change). */
    public static final NodeProperty<Boolean> FILTER = new NodeProperty<Boolean>("filter", null, 1, Boolean.FALSE);
    public static final Object FILTER_PROPERTY = new Object();
    /** The first of the view's check box settings (PreferenceCheckBox). */
    public static final BooleanPreference FIRST_OPTION = new BooleanPreference("first_option", null, Boolean.FALSE);
    /** The fit mode of a canvas's background image where it names none: the painter's own default. */
    public static final SortableName DEFAULT_STYLE = SortableName.of(FIT_MODE_DEFAULT.getKey());
    /** Per-column values of a view's first and second row (PreferencesPanel offers to clear them from every column). */
    public static final NodeProperty<Object> FIRST_ROW = new NodeProperty<Object>("first_row", null, 0);
    public static final Object FIRST_ROW_ENABLED = new Object();
    public static final BooleanPreference FOCUSABLE = new BooleanPreference("focusable", null, Boolean.TRUE);
    /** The text colour of the footers of each item (ViewStyle visits and binds its {@code KEY}). */
    public static class FOOTER_COLOURS
    {
        public static final NodeProperty<Color> KEY = new NodeProperty<Color>("footer_colours", null, 0);
    }
    /** A name kept per item, given as text: the stored name, else the missing value's text. */
    public static final class NameSetting extends StringPreference
    {
        NameSetting(String name)
        {
            super(name, null, MissingValue);
        }

        /** The name stored under the key in the source, else the missing value's text. */
        public String format(PanelSource source, Key2 key)
        {
            return getState(source, key);
        }
    }

    /** The name of the startup item (SearchFormUpdater shows its panel unless it is missing). */
    public static final NameSetting FORMATTER = new NameSetting("formatter");
    public static final Object FORMAT_KEY = new Object();
    public static final Object FORMULAS = new Object();
    /** Whether a view's flag is set for every kind of view (FlagChecker), per panel source. */
    public static final BooleanPreference GLOBAL_FLAG = new BooleanPreference("global_flag", null, Boolean.FALSE);
    /** The settings of a report's global and custom search panels, per panel source and filter key (SearchSettingsHandler
     *  reads and writes them with the DeviceSettings2 fields of the same names; defaults as DeviceSettings2's). */
    public static final NodeProperty<Boolean> GLOBAL_SHOW_KEYBOARD = new NodeProperty<Boolean>("global_show_keyboard", null, 1, Boolean.FALSE);
    public static final NodeProperty<Boolean> GLOBAL_SHOW_TEXT_TOOLS = new NodeProperty<Boolean>("global_show_text_tools", null, 1, Boolean.FALSE);
    public static final NodeProperty<String> GLOBAL_SEARCH_TYPE = new NodeProperty<String>("global_search_type", null, 4, null);
    public static final NodeProperty<Boolean> GLOBAL_SEARCH_TYPE_ALL_REQUIRED = new NodeProperty<Boolean>("global_search_type_all_required", null, 1, Boolean.TRUE);
    public static final NodeProperty<Boolean> CUSTOM_SHOW_KEYBOARD = new NodeProperty<Boolean>("custom_show_keyboard", null, 1, Boolean.FALSE);
    public static final NodeProperty<Boolean> CUSTOM_SHOW_TEXT_TOOLS = new NodeProperty<Boolean>("custom_show_text_tools", null, 1, Boolean.FALSE);
    public static final NodeProperty<String> CUSTOM_SEARCH_TYPE = new NodeProperty<String>("custom_search_type", null, 4, null);
    public static final NodeProperty<Boolean> CUSTOM_SEARCH_TYPE_ALL_REQUIRED = new NodeProperty<Boolean>("custom_search_type_all_required", null, 1, Boolean.TRUE);
    /** The additional items (fields and queries) shown in a custom search panel: a list of their names. */
    public static final NodeProperty<Object> CUSTOM_ADDITIONAL_ITEMS = new NodeProperty<Object>("custom_additional_items", null, 0);
    public static final OptionValue<Boolean> HIDE_FLAGGED_OPTION = new OptionValue<Boolean>("hide_flagged_option");
    /** The options of a document's image export (ImageExporter). */
    public static final OptionValue<ImageScreenshotsOptions> IMAGE_EXPORT_OPTIONS = new OptionValue<ImageScreenshotsOptions>("image_export_options");
    /** Whether the excluded items of a report context are shown all the same (SettingsHelper.isShowExcluded); the shared option (SharedSettings). */
    public static final BooleanPreference INSTANCE = new BooleanPreference("show_excluded", null, Boolean.FALSE);
    /** Whether a key's split shows as the selection in a table's view (SessionFilter.isSelectedIn): the table's flag under the key, not unless set. */
    public static final BiFunction<DataTable2, Key2, Boolean> IS_SELECTED = new BooleanPreference("is_selected", null, Boolean.FALSE)::isVisible;
    /** Whether a key's split is visible in a table's view (SessionFilter.isVisibleIn): the table's flag under the key, visible unless set. */
    public static final BiFunction<DataTable2, Key2, Boolean> IS_VISIBLE = new BooleanPreference("is_visible", null, Boolean.TRUE)::isVisible;
    public static final OptionValue<Boolean> ITEMS_TYPE = new OptionValue<Boolean>("items_type");
    public static final OptionValue<Boolean> ITEM_DISPLAY_OPTION = new OptionValue<Boolean>("item_display_option");
    /** The item list kept under a node (ItemList3.writeTo). */
    public static final OptionValue<ItemList3> ITEM_LIST = new OptionValue<ItemList3>("item_list");
    /** The setting whose keys the item list panel lists (pub/ItemListPanel): see {@link KeyHelper}. */
    public static final KeyHelper KEY_HELPER = new KeyHelper("key_helper");
    /** The flag of an item kind within a panel (FlagChecker: the kind's own flag). */
    public static final BooleanPreference KIND_FLAG = new BooleanPreference("kind_flag", null);
    public static final Object KIND_KEY = new Object();
    /** The override flag of an item kind within a panel (FlagChecker: set where the kind overrides the others). */
    public static final BooleanPreference KIND_OVERRIDE = new BooleanPreference("kind_override", null);
    public static final StringPreference LABEL_COLUMN = new StringPreference("label_column", null);
    public static final Object LAYOUT_CHANGED = new Object();
    public static final Object LAYOUT_KEY = new Object();
    /** The field link that a table keeps (FieldLink.getLink reads it back): {@link ContextStores#linkStore}. */
    public static final ContextStores.Store<FieldLink> LINK_CHANGE = ContextStores.linkStore;
    public static final Object LAYOUT_PROPERTY = new Object();
    public static final OptionValue<com.quarelia.util.LevelList> LEVELS = new OptionValue<com.quarelia.util.LevelList>("levels");
    public static final Object MAIN_PROPERTY = new Object();
    public static final Object MODE_PROPERTY = new Object();
    public static final BooleanPreference MOVE = new BooleanPreference("move", null, Boolean.TRUE);
    public static final SortableName NO_COLUMN = SortableName.of("column.none");
    public static final Object ON_CLICK_OPTIONS = new Object();
    public static final BooleanPreference OPEN = new BooleanPreference("open", null, Boolean.TRUE);
    /** The item list of a node as ItemUtils reads it: the same setting as {@link #ITEM_LIST}, which ItemList3.writeTo keeps it under. */
    public static final OptionValue<ItemList3> OPTIONS_KEY = ITEM_LIST;
    public static final BooleanPreference PASTE = new BooleanPreference("paste", null, Boolean.TRUE);
    public static final BooleanPreference PRIMARY = new BooleanPreference("primary", null, Boolean.FALSE);
    /** The print service settings of a document (PrintTask). */
    public static final OptionValue<PrintServiceSetting> PRINT_SETTINGS = new OptionValue<PrintServiceSetting>("print_settings");
    public static final OptionValue<Boolean> PRIMARY_ACTION = new OptionValue<Boolean>("primary_action");
    /** The primary-key option of the items (ItemListPanel marks its change): the same as {@link Options2#PRIMARY_KEY}. */
    public static final OptionValue<Object> PRIMARY_KEY = Options2.PRIMARY_KEY;
    /** The first display flag of the barometer, per timeline table and item (MainBarometer's menu). */
    public static final OptionValue<Boolean> PRIMARY_OPTION = new OptionValue<Boolean>("primary_option", null, 2, Boolean.FALSE, Boolean.FALSE);
    public static final IntegerPreference PROFILE = new IntegerPreference("profile", null, Integer.valueOf(0));
    /** The name of the row-count attribute (SettingRegistry's PROFILE_OPTION, a CountFunction): its display name. */
    public static final SortableName PROFILE_NAME = new SortableName(ChangeType.COUNT.getName());
    /** The code of the row-count summary: the name that the count attribute (SettingRegistry.PROFILE_OPTION) is described by, which its getAggregationCode() gives. */
    public static final SortableName COUNT_TYPE = PROFILE_NAME;
    /** The table's stored query filter (QueryFilter.load/store), kept among its default values. */
    public static final Property<Object> QUERY_FILTER = new Property<Object>("queryFilter", null, 0);
    public static OptionValue<Boolean> QUERY_KEY;
    public static final Object RELATED_ACTION = new Object();
    public static final BooleanPreference RENAME = new BooleanPreference("rename", null, Boolean.TRUE);
    public static final Object ROOT_PROPERTY = new Object();
    /** The most rows a results view shows (ResultsContextMenu's slider, 1 to 20000, middle 5000). */
    public static final IntegerPreference ROW_LIMIT = new IntegerPreference("row_limit", null, 5000);
    /** The names of the saved queries shown in a report's search panel, per panel source and filter key (SearchSettingsHandler). */
    public static final OptionValue<StringListValue> SAVED_QUERIES = new OptionValue<StringListValue>("saved_queries");
    /** The on/off option of the file menu's save toggle (FileMenuContributor). */
    public static final OptionValue<Boolean> SAVE_KEY = new OptionValue<Boolean>("save_key");
    public static final Object SCALE_KEY = new Object();
    public static final OptionValue<Boolean> SECONDARY_ACTION = new OptionValue<Boolean>("secondary_action");
    /** The second display flag of the barometer, per timeline table and item (MainBarometer's menu). */
    public static final OptionValue<Boolean> SECONDARY_OPTION = new OptionValue<Boolean>("secondary_option", null, 2, Boolean.FALSE, Boolean.FALSE);
    public static final BooleanPreference SECONDARY_VIEW_FLAG = new BooleanPreference("secondary_view_flag", null, Boolean.FALSE);
    /** The show options of a view, saved per table and layout key (pub.ShowOptions.load/save). */
    public static final OptionValue<com.quarelia.pub.ShowOptions> showOptionsPrefs = new OptionValue<com.quarelia.pub.ShowOptions>("show_options");
    public static final BooleanPreference SECONDARY_VIEW_TOGGLE = new BooleanPreference("secondary_view_toggle", null, Boolean.FALSE);
    /** The second of the view's check box settings (PreferenceCheckBox). */
    public static final BooleanPreference SECOND_OPTION = new BooleanPreference("second_option", null, Boolean.FALSE);
    public static final NodeProperty<Object> SECOND_ROW = new NodeProperty<Object>("second_row", null, 0);
    public static final BooleanPreference SELECT = new BooleanPreference("select", null, Boolean.FALSE);
    public static final BooleanPreference SELECTED = new BooleanPreference("selected", null, Boolean.FALSE);
    /** Whether a view's selections are saved (ViewContext2: store(table, filter, saved)). */
    public static final BooleanPreference SELECTIONS_SAVED = new BooleanPreference("selections_saved", null);
    /** The settings objects that a source keeps whole (the gradient settings data of AbstractSettingAccessor, a window's stored settings). */
    public static final Property<Object> SETTINGS = new OptionValue<Object>("settings");
    /** Whether a results view shows the excluded items (ResultsContextMenu: set(table, scope, visible)). */
    public static final BooleanPreference SHOW_EXCLUDED = new BooleanPreference("show_excluded", null);
    /** Whether a results view shows its filters (ResultsContextMenu). */
    public static final BooleanPreference SHOW_FILTERS = new BooleanPreference("show_filters", null, Boolean.TRUE);
    /** Whether a results view draws grid lines (ResultsContextMenu). */
    public static final BooleanPreference SHOW_GRID_LINES = new BooleanPreference("show_grid_lines", null, Boolean.TRUE);
    /** Whether a results view shows its column headers (ResultsContextMenu). */
    public static final BooleanPreference SHOW_HEADERS = new BooleanPreference("show_headers", null, Boolean.TRUE);
    public static BooleanOption SHOW_ROWS;
    /** Whether a results view shows row numbers (ResultsContextMenu). */
    public static final BooleanPreference SHOW_ROW_NUMBERS = new BooleanPreference("show_row_numbers", null, Boolean.FALSE);
    /** Whether a results view shows its sorting (ResultsContextMenu). */
    public static final BooleanPreference SHOW_SORTING = new BooleanPreference("show_sorting", null, Boolean.TRUE);
    /** Whether the sidebar of a table's view is collapsed (ViewContext2.onCollapse keeps it per table); open unless set. */
    public static final BooleanPreference SIDEBAR_COLLAPSED = new BooleanPreference("sidebar_collapsed", null, Boolean.FALSE);
    /** Whether the sidebar of a view is hidden for the user (ViewContext2: isEnabled(table, userKey)); shown unless set. */
    public static final BooleanPreference SIDEBAR_HIDDEN = new BooleanPreference("sidebar_hidden", null, Boolean.FALSE);
    public static BooleanPreference SIMPLE_MENU;
    /** The line width of a window's header toolbar (MinorWindowPopupMenu), per layout; 1, as its other toolbars. */
    public static final LineSizes SIZES = new LineSizes("sizes");

    /** The setting {@link #SIZES}, read per layout. */
    public static class LineSizes extends IntegerPreference
    {
        LineSizes(String name)
        {
            super(name, null, Integer.valueOf(1));
        }

        /** The line width that the layout holds (1 where it holds none). */
        public int sizeFor(LayoutInfo layout)
        {
            final Integer size = getValue(layout);
            return size == null ? 1 : size.intValue();
        }
    }
    /** Whether a table's flagged fields are shown highlighted (SummaryCellRenderer): on unless the table turns it off. */
    public static final ExactRestriction<Boolean> HIGHLIGHT_RULE = new ExactRestriction<Boolean>(null, "tableHighlight", 2, Boolean.TRUE, java.util.Collections.singletonList(Boolean.TRUE));
    /** Whether the records of a table are sorted: the table's setting that PanelOptions.SORTED follows per record. */
    public static final ExactRestriction<Boolean> SORTED = new ExactRestriction<Boolean>(null, "tableSorted", 2);
    /** Whether a results view sorts its items by frequency (ResultsContextMenu: set(table, scope, sorted)). */
    public static final BooleanPreference SORT_BY_FREQUENCY = new BooleanPreference("sort_by_frequency", null);
    public static StringPreference SORT_FIELD;
    /** The on/off option of the file menu's sort toggle (FileMenuContributor). */
    public static final OptionValue<Boolean> SORT_KEY = new OptionValue<Boolean>("sort_key");
    /** Whether the structure of a table's items may be changed (ExpandablePanel.isLocked); allowed unless set. Also a change subject (ThemedPanel). */
    public static final BooleanPreference STRUCTURE = new BooleanPreference("structure", null, Boolean.TRUE);
    public static final Object SWITCH_KEY = new Object();
    /** The third display flag of the barometer, per timeline table and item (MainBarometer's menu). */
    public static final OptionValue<Boolean> TERTIARY_OPTION = new OptionValue<Boolean>("tertiary_option", null, 2, Boolean.FALSE, Boolean.FALSE);
    public static final Object THIRD_OPTION = new Object();
    public static final DoublePreference TIMEOUT = new DoublePreference("timeout", null, Double.valueOf(2.0d));
    /** The text colour of the titles of each item (ViewStyle visits and binds its {@code KEY}). */
    public static class TITLE_COLOURS
    {
        public static final NodeProperty<Color> KEY = new NodeProperty<Color>("title_colours", null, 0);
    }
    public static final OptionValue<Boolean> TOGGLE_TYPE = new OptionValue<Boolean>("toggle_type");
    /** Whether the toolbar of a document's window is active (MainPanel.onSetActive: apply(document, active)). */
    public static final BooleanPreference TOOLBAR_CHANGE = new BooleanPreference("toolbar_change", null);
    public static OptionValue<Boolean> TOOLBAR_SETTING;
    /** The toolbar settings of a table, as its toolbar options menu saves them. */
    public static final OptionValue<ToolbarSettings> TOOLBAR_SETTINGS = new OptionValue<ToolbarSettings>("toolbar_settings");
    /** The toolbar settings of a table under the name that its mode item (Binding3) sets and follows them by: {@link #TOOLBAR_SETTINGS}. */
    public static final OptionValue<ToolbarSettings> MODE_SETTING = TOOLBAR_SETTINGS;
    public static final Object TYPE_KEY = new Object();
    public static final Object UNSET = new Object();
    /** Whether the panel applies its preselections (DesktopAppMenuPanel's toggle). */
    public static final OptionValue<Boolean> USE_PRESELECTIONS = new OptionValue<Boolean>("use_preselections");
    /** Whether the value sets of a table show their labels. */
    public static final OptionValue<Boolean> VALUE_SET_LABELS = new OptionValue<Boolean>("value_set_labels");
    /** Whether a view's bars are drawn as an overlay (StyleOptionsPanel); off unless set. Its changes are events of its type. */
    public static final BooleanOption VIEW_CHANGE = new BooleanOption("view.barOverlay", null, Boolean.FALSE);
    /** The text colour of the views of each item (ViewStyle visits and binds its {@code KEY}). */
    public static class VIEW_COLOURS
    {
        public static final NodeProperty<Color> KEY = new NodeProperty<Color>("view_colours", null, 0);
    }
    /** Whether a view is shown: the view setting {@link ViewSettings#VIEW_OPTION}, read per table (SearchFormUpdater). */
    public static final ViewShown VIEW_OPTION = new ViewShown();

    /** Reads the view setting {@link ViewSettings#VIEW_OPTION} when asked (ViewSettings' own setup reads these constants). */
    public static class ViewShown
    {
        /** Whether the table's view is shown (the setting's default where the table holds none). */
        public boolean valueIn(DataTable2 table)
        {
            return ViewSettings.VIEW_OPTION.isEnabled(table);
        }
    }
    public static final Object VIEW_PROPERTY = new Object();
    public static final Object VIEW_SETTING = new Object();
    public static final OptionValue<Appearance> VIEW_STYLE = new OptionValue<Appearance>("view_style");
    /** Whether the items of a table may be shown and hidden (ExpandablePanel.isLocked); allowed unless set. */
    public static final BooleanPreference VISIBILITY = new BooleanPreference("visibility", null, Boolean.TRUE);
    /** Whether a view part is shown (shown unless a view says otherwise). */
    public static final BooleanPreference VISIBLE = new BooleanPreference("visible", null, Boolean.TRUE);
    /** Whether a results view wraps long text in its cells (ResultsContextMenu). */
    public static final BooleanPreference WRAP_TEXT = new BooleanPreference("wrap_text", null, Boolean.FALSE);
    /** Whether a view's text panel is active (shown and edited) in the session's view (ViewController3). */
    public static final OptionValue<Boolean> activeKey = new OptionValue<Boolean>("active");
    /** The appearance of each table and panel source. */
    public static final AppearanceOption appearances = new AppearanceOption("appearances");
    public static final BooleanOption backEnabled = new BooleanOption("back_enabled", null, Boolean.FALSE);
    /** Whether a table's colours follow the gradient (ColourGenerator's useGradient). */
    public static final BooleanPreference colourFlags = new BooleanPreference("colour_flags", null, Boolean.FALSE);
    /** Whether a table's colours use the named colours (ColourGenerator's useNamedColours). */
    public static final BooleanPreference colourOptions = new BooleanPreference("colour_options", null, Boolean.FALSE);
    public static Object cycleAppearance;
    /** Whether a table shows its fields as a hierarchy (FieldFunctionPanel marks the fields that stand in the tree). */
    public static final BooleanPreference HIERARCHY = new BooleanPreference("hierarchy", null, Boolean.FALSE);
    /** The global flag of a view's options, per view and layout (ViewOptions.isFlagSet). */
    public static final BooleanOption globalFlagKey = new BooleanOption("global_flag", null, Boolean.FALSE);
    /** The name of the data source that a table was read from (the file menu's information item), per table. */
    public static final OptionValue<String> dataSourceNames = new OptionValue<String>("data_source_name");
    public static NodeProperty defaultStyle;
    /**
     * Hands a table and a value to the listeners registered for them (ViewSelectorPanel fires it before a window
     * shows another view, so that edits held for the table's current view are handed on first).
     */
    public static class Dispatcher
    {
        private final java.util.List<java.util.function.BiConsumer<DataTable2, Object>> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

        public void addListener(java.util.function.BiConsumer<DataTable2, Object> listener)
        {
            listeners.add(listener);
        }

        public void removeListener(java.util.function.BiConsumer<DataTable2, Object> listener)
        {
            listeners.remove(listener);
        }

        public void fire(DataTable2 table, Object value)
        {
            for (java.util.function.BiConsumer<DataTable2, Object> listener : listeners)
                listener.accept(table, value);
        }
    }

    public static final Dispatcher dispatcher = new Dispatcher();
    public static Object displayDropdownDefault;
    /** The choice that a display panel's drop-down shows (CacheMenuBuilder's drop-down editor), per table and key. */
    public static final OptionValue<String> displayDropdownProperty = new OptionValue<String>("display_dropdown");
    /** The image file that a display panel shows (CacheMenuBuilder's image editor), per table and key. */
    public static final OptionValue<String> displayPanelProperty = new OptionValue<String>("display_panel");
    /** The value that a display panel's slider sets (CacheMenuBuilder's slider, from 0 to 1), per table and key. */
    public static final OptionValue<Double> displaySliderProperty = new OptionValue<Double>("display_slider");
    public static final BooleanOption forwardEnabled = new BooleanOption("forward_enabled", null, Boolean.FALSE);
    /** The gradient settings of each panel source (ComponentFactory2.strokeStyleOf). */
    public static final OptionValue<GradientSettings> gradientSettings = new OptionValue<GradientSettings>("gradient_settings");
    /** The gradient setting that GradientEllipseRenderer applies: the same setting as {@link #gradientSettings}. */
    public static final OptionValue<GradientSettings> GRADIENT_SETTING = gradientSettings;
    /** The hue category settings of each panel source (ComponentFactory2.fillStyleOf). */
    public static final OptionValue<HueCategorySettings> hueCategories = new OptionValue<HueCategorySettings>("hue_categories");
    /** Where a hue category chooser records the settings picked for a data context: the same setting as {@link #hueCategories}. */
    public static final OptionValue<HueCategorySettings> STORE = hueCategories;
    /** One of the flag settings that the flag expressions (SettingFlagExpression and its siblings) read. */
    public static final BooleanPreference nestedSetting = new BooleanPreference("nestedSetting", null, Boolean.FALSE);
    /** The background that a panel key sets for its panel, per table (Appearance.hasBackground); none by default. */
    public static final StringPreference panelBackground = new StringPreference("panel_background", null);
    /** Whether the view barometer may show for a table and its view (ViewBarometer); not unless set. */
    public static final ViewPermission permissions = new ViewPermission("permissions");

    /** The flag {@link #permissions}, read per table and view. */
    public static class ViewPermission extends BooleanPreference
    {
        ViewPermission(String name)
        {
            super(name, null);
        }

        /** Whether the flag is set for the view (a key) within the table, else for the table itself. */
        public boolean canShow(DataTable2 table, Object view)
        {
            return Boolean.TRUE.equals(test(table, view instanceof Key2 ? (Key2) view : null, Boolean.FALSE));
        }
    }
    /** Whether a project's tags are checked, so that TagRowPanel colours its highlighted tags; off unless set. */
    public static final FlagCheck FLAG_CHECK = new FlagCheck("flag_check");

    /** The flag {@link #FLAG_CHECK}, read per project. */
    public static class FlagCheck extends BooleanPreference
    {
        FlagCheck(String name)
        {
            super(name, null);
        }

        /** Whether the project's tags are checked (the flag set on it). */
        public boolean isTagged(DataTable project)
        {
            return isSet(project, false);
        }
    }
    /** The check that a workspace's optional toolbar items pass (StandardViewsPanel's row panel item): see {@link EnabledCheck}. */
    public static final EnabledCheck ENABLED_CHECK = new EnabledCheck();

    /** Passes a workspace that is enabled (its component's isEnabled()). */
    public static class EnabledCheck
    {
        public boolean check(java.awt.Component workspace)
        {
            return workspace != null && workspace.isEnabled();
        }
    }
    /** The plain text (with line breaks) of a view's text panel (ViewController3). */
    public static final OptionValue<String> plainTextKey = new OptionValue<String>("plain_text");
    /** A setting that each item keeps (ViewSettings attaches it to the item registry and lists it per item key). */
    public static final NodeProperty<Object> primaryItem = new NodeProperty<Object>("primary_item", null, 0);
    /** One of the flag settings that the flag expressions (SettingFlagExpression and its siblings) read. */
    public static final BooleanPreference primarySetting = new BooleanPreference("primarySetting", null, Boolean.FALSE);
    public static final BooleanPreference secondarySetting = new BooleanPreference("secondarySetting", null, Boolean.FALSE);
    public static final BooleanPreference extraSetting = new BooleanPreference("extraSetting", null, Boolean.FALSE);
    public Object property;
    public Object registerProperty;
    public static final BooleanOption rewindEnabled = new BooleanOption("rewind_enabled", null, Boolean.FALSE);
    /** A setting that each item keeps (ViewSettings attaches it to the item registry and lists it per item key). */
    public static final NodeProperty<Object> secondaryItem = new NodeProperty<Object>("secondary_item", null, 0);
    /** The beans that each view keeps (ViewToolbarItemsSettings load/save). */
    public static final ViewSettingsStore settingsStore = new ViewSettingsStore();

    /** Keeps a bean per view: with the view's table, under the view's layout (as ChangeType.BeanStore keeps one per table). */
    public static final class ViewSettingsStore
    {
        private final ExactRestriction<Object> setting = new ExactRestriction<Object>(Constants.class, "view_settings", 0);

        /** The bean that the view keeps, else the given default. */
        @SuppressWarnings("unchecked")
        public <T> T load(com.quarelia.pub.SessionView view, T defaultValue)
        {
            final Object stored = setting.peekOrDefault(view.getDataTable(), view.getLayoutInfo());
            return stored == null ? defaultValue : (T) stored;
        }

        public <T> void save(com.quarelia.pub.SessionView view, T bean)
        {
            setting.setValue(view.getDataTable(), view.getLayoutInfo(), bean);
        }
    }
    public static final BooleanOption showStatus = new BooleanOption("show_status", null, Boolean.FALSE);
    /** The view chooser rules of a table (RuleSet2.save and load). */
    public static final NodeProperty<RuleSet2> storage = new NodeProperty<RuleSet2>("view_chooser_rules", null, 0);
    /** The frozen state of each field or query of a table's tree view, by name (PopupTreeView). */
    public static final ObjectPreference store = new ObjectPreference("tree_view_states", null);
    public static String styleKey;
    /** The toolbar mode set of a table (null: the default modes). */
    public static final GenericPreference<ModeSettings> templateModes = new GenericPreference<ModeSettings>("template_modes", null);
    /** The table's mode settings ({@link #templateModes}) as the data-manager tab reads them: the table's own, else the default. */
    public static final ModeSettingsOption modeSettingsOption = new ModeSettingsOption();
    /** The name of the table's toolbar mode. */
    public static final TextPreference templateName = new TextPreference("template_name", null);
    /** The user's stored choice of the setting that ProxyConfig combines with the detected default. */
    public static final TextPreference valuePreference = new TextPreference("valuePreference", null);
    /** A setting that each item keeps (ViewSettings attaches it to the item registry and lists it per item key). */
    public static final NodeProperty<Object> tertiaryItem = new NodeProperty<Object>("tertiary_item", null, 0);
    /** The formatted text of a view's text panel (ViewController3). */
    public static final OptionValue<String> textKey = new OptionValue<String>("text");
    /** The text style of a view's text panel (ViewController3): the footer style of the window's table, under the view's layout. */
    public static TextStyleBinding createStyleBinding(java.awt.Component window, DataTable2 table, LayoutInfo layout) {
        return new TextStyleBinding(ViewSettings.getFooterContext(), window, table.getWorkspace(), table, layout);
    }
    /** The text style of a window's overlay (MinorWindowPopupMenu): as {@link #createStyleBinding}. */
    public static TextStyleBinding createBinding(com.quarelia.pub.MinorWindow window, DataTable2 table, LayoutInfo layout) {
        return createStyleBinding(window, table, layout);
    }
    /** The text style of a component that shows a table's values (the details view): the footer style of the table, under the view's layout. */
    public static TextStyleBinding createTextStyle(java.awt.Component component, DataTable2 table, LayoutInfo layout) {
        return new TextStyleBinding(ViewSettings.getFooterContext(), component, table.getWorkspace(), table, layout);
    }
    /** The text styles of a page of item cards (StandardView5): a group of style settings each, named after its getter, made and bound to the options on first use. */
    private static final Map<String, AppContext3> pageStyles = new HashMap<String, AppContext3>();

    private static synchronized AppContext3 pageStyle(String name) {
        AppContext3 context = pageStyles.get(name);
        if (context == null) {
            context = new AppContext3(name, new FontSettings(), 0);
            context.bindTo(ItemRegistry4.instance);
            pageStyles.put(name, context);
        }
        return context;
    }

    /** The style of a page's image strip, under the page's context. */
    public static TextStyleBinding getImageStyle(java.awt.Component view, DataTable2 page, PageContext context) {
        return new TextStyleBinding(pageStyle("imageStyle"), view, page.getWorkspace(), page, context);
    }

    /** The style of a page's caption, under the page's context. */
    public static TextStyleBinding getCaptionStyle(java.awt.Component view, DataTable2 page, PageContext context) {
        return new TextStyleBinding(pageStyle("captionStyle"), view, page.getWorkspace(), page, context);
    }

    /** The style of a page's cards, under the page's context. */
    public static TextStyleBinding getCardStyle(java.awt.Component view, DataTable2 page, PageContext context) {
        return new TextStyleBinding(pageStyle("cardStyle"), view, page.getWorkspace(), page, context);
    }

    /** The style of a page's text, under the page's context. */
    public static TextStyleBinding getTextStyle(java.awt.Component view, DataTable2 page, PageContext context) {
        return new TextStyleBinding(pageStyle("textStyle"), view, page.getWorkspace(), page, context);
    }

    /** The background of a page: the view background of the page's appearance; null (the parent's) where it has none. */
    public static Color getBackground(DataTable2 page, PageContext context) {
        final Appearance appearance = Appearance.getAppearanceFor(page, true);
        return appearance == null ? null : appearance.viewBgColour;
    }

    /** Whether a view shows its values in their colours (the details view), per table and view; on where none is set. */
    public static final BooleanPreference colorEnabled = new BooleanPreference("color_enabled", null, Boolean.TRUE);
    /** Whether the view of the layout shows the table's values in their colours (see {@link #colorEnabled}). */
    public static boolean isColorEnabled(DataTable2 table, LayoutInfo layout) {
        return colorEnabled.isEnabled(table, layout);
    }
    /** The theme setting (ModeMenu refreshes on its changes): {@link StyleKeys#THEME}. */
    public static Property<String> themeProperty = StyleKeys.THEME;
    /** Whether a window's toolbar wraps its buttons onto further rows, per table (OverlayPanel2). */
    public static final BooleanPreference toolbarWrapping = new BooleanPreference("toolbar_wrapping", null, Boolean.FALSE);
    /** Whether the windows of a view type are drawn transparent, per view type (Appearance.getBackground); not unless set. */
    public static final BooleanPreference transparentDevices = new BooleanPreference("transparent_devices", null, Boolean.FALSE);
    /** The flag that ComputeFlagExpression reads from a view's preferences. */
    public static final BooleanPreference flagGate = new BooleanPreference("flag_gate", null, Boolean.FALSE);
    /** Whether a table's views follow its changes at once (DataTable2.isAutoRefresh), per table; on unless set off. */
    public static final BooleanPreference autoRefresh = new BooleanPreference("auto_refresh", null, Boolean.TRUE);
    /** The flag that NodeFlagExpression reads for a panel: set for the panel, else not. */
    public static final BooleanPreference paneFlag = new BooleanPreference("pane_flag", null, Boolean.FALSE);
    /** Whether grouped categories are shown with stripes (GroupStripesSetting's value where the settings hold none). */
    public static final BooleanPreference FLAGS = new BooleanPreference("show_stripes_for_grouped_categories", null, Boolean.TRUE);
    /** The names of the items that a devices view shows, per view (DevicesViewFilter). */
    public static final ObjectPreference valueStore = new ObjectPreference("devices_view_items", null);
    /**
     * A yes/no setting of a table under the key (a canvas settings toggle): the table's value where it holds one,
     * off unless set.
     */
    /** The reading of {@link #templateModes} by table and default (LegacyDataManagerTab). */
    public static final class ModeSettingsOption {
        public ModeSettings get(final Object table, final ModeSettings defaultValue) {
            return templateModes.getOrDefault(table, defaultValue);
        }
    }

    private static BooleanEditor toggle(final String key) {
        return new BooleanEditor(key, SortableName.of(key), new NodeProperty<Boolean>(key, null, 1, Boolean.FALSE),
                new Property<Boolean>(key, null, 0, Boolean.FALSE), false);
    }

    private static Collection<Property<?>> allProperties;
    private static final Map<DataTable2, Map<String, PublisherCache<?>>> caches = new WeakHashMap<>();
    /** The file filter names by their aliases (file extensions), as FileExtensions.register sets them up. */
    private static final Map<String, String> aliases = new HashMap<>();
    private static Object typeOf;

    /**
     * Whether the change alters the palette that the items are coloured from: a change of the theme or of the
     * style (see {@link #isStyleChange}); with includeVisual, any change of how items look too.
     */
    public static boolean affectsPalette(ChangeEvent2 changeEvent3, boolean includeVisual)
    {
        return changeEvent3.affects(StyleKeys.THEME) || isStyleChange(changeEvent3, includeVisual);
    }

    public static Color defaultColor(PanelSource panelSource)
    {
        return primaryOf(panelSource);
    }

    public static Color defaultColour(PanelSource modelFactory)
    {
        return primaryOf(modelFactory);
    }

    /** Whether a table's details view keeps its own scrolling off (DetailsViewWrapper), per table. */
    public static final BooleanPreference displayName = new BooleanPreference("display_name", null);

    /** The table's {@link #displayName} flag: its own value, else the given default. */
    public static boolean displayName(DataTable2 table, boolean defaultValue)
    {
        return displayName.isSet(table, defaultValue);
    }

    /** Whether the items of a view style take the default colour rather than the style's own; so unless set. */
    public static final BooleanPreference usesDefaultColour = new BooleanPreference("uses_default_colour", null, Boolean.TRUE);
    /** The colour of the items of a view style that does not use the default colour. */
    public static final ColorProperty styleColour = new ColorProperty("colour", null);

    /** Whether the style's items take the default colour ({@link #usesDefaultColour}, the default unless set). */
    public static boolean usesDefaultColour(ViewStyle style)
    {
        return !Boolean.FALSE.equals(usesDefaultColour.getValue(style));
    }

    /** The colour of the style's items where the style does not use the default one (see {@link #styleColour}). */
    public static Color getColour(ViewStyle style)
    {
        return styleColour.getColor(style);
    }

    /** The default colour of the table's items, as {@link #defaultColour(PanelSource)} gives it (LayoutDataSet). */
    public static Color defaultColourFor(DataTable2 table)
    {
        return defaultColour(table);
    }

    /** The colour of an item that no colouring of the layout gives one: the table's default colour (LayoutDataSet). */
    public static Color fallbackColourFor(DataTable2 table)
    {
        return defaultColour(table);
    }

    /** The file filter name that the alias (a file extension) stands for; null where it stands for none. */
    public static Object findAlias(String text)
    {
        synchronized (aliases) {
            return aliases.get(text);
        }
    }

    public static Collection<Property<?>> getAllProperties()
    {
        return allProperties;
    }

    @SuppressWarnings("unchecked")
    public static <P extends ExportTask> PublisherCache<P> getCache(DataTable2 document, String text)
    {
        synchronized (caches) {
            Map<String, PublisherCache<?>> byName = caches.get(document);
            return byName == null ? null : (PublisherCache<P>) byName.get(text);
        }
    }

    /** The colour of the source's items where no colouring applies (see {@link #defaultColor(PanelSource)}). */
    public static Color getColor(PanelSource panelSource)
    {
        return defaultColor(panelSource);
    }

    /**
     * Whether the change alters the actions that a menu offers: an action was run, enabled or its commands reset;
     * where the change of all items counts too, a change of all items.
     */
    public static boolean isActionChange(ChangeEvent2 changeEvent2, boolean includeAllItems)
    {
        return changeEvent2.hasType(ChangeType.EXECUTED) || changeEvent2.hasType(ChangeType.ENABLED)
                || changeEvent2.hasType(ChangeType.COMMAND_RESET) || (includeAllItems && changeEvent2.affectsAll());
    }

    /** Whether the change covers all items of the table (see ChangeEvent2.isGlobalChange); with includeReset, a reset too. */
    public static boolean isGlobalChange(ChangeEvent2 changeEvent3, boolean includeReset)
    {
        return changeEvent3.isGlobalChange() || (includeReset && changeEvent3.isReset());
    }

    /** Whether the table holds numbers only: it has columns, and each of them is numeric. */
    public static boolean isNumeric(DataTable2 dataTable2)
    {
        if (dataTable2 == null || dataTable2.getColumnCount() == 0)
        {
            return false;
        }
        for (int column = 0; column < dataTable2.getColumnCount(); column++)
        {
            if (!dataTable2.isNumeric(column))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether the change reaches the values of settings (see ChangeEvent2.isRelevant); where the change of all items
     * counts too, a change of all items.
     */
    public static boolean isRelevantChange(ChangeEvent2 changeEvent3, boolean includeAllItems)
    {
        return changeEvent3.isRelevant() || (includeAllItems && changeEvent3.affectsAll());
    }

    /**
     * Whether the change reaches the values of settings of the table's views of the given type: a relevant change
     * (see {@link #isRelevantChange(ChangeEvent2, boolean)}) about the table, not one made for views of another type
     * (see ChangeEvent2.reachesViewType).
     */
    public static boolean isRelevantChange(ChangeEvent2 changeEvent3, DataTable2 context, Object viewType)
    {
        return isRelevantChange(changeEvent3, false) && (context == null || changeEvent3.getContext() == null || changeEvent3.getContext() == context)
                && changeEvent3.reachesViewType(viewType);
    }

    public static boolean matchesScope(ChangeEvent2 changeEvent3, PanelSource panelSource, Key2 key2)
    {
        // whether the change concerns the source, under the given key where there is one
        return changeEvent3.concerns(panelSource) && (key2 == null || changeEvent3.concerns(key2));
    }

    /** Whether the change concerns the source under the key: the check of {@link #matchesScope(ChangeEvent2, PanelSource, Key2)}. */
    public static boolean isAffected(ChangeEvent2 event, PanelSource panelSource, Key2 key)
    {
        return matchesScope(event, panelSource, key);
    }

    /** The colour that the items of the source take where no colouring applies (the default style's colour). */
    public static java.awt.Color primaryOf(PanelSource panelSource)
    {
        return ColorStyle.defaultColor;
    }

    public static void putCache(DataTable2 document, String text, PublisherCache publisherCache)
    {
        synchronized (caches) {
            caches.computeIfAbsent(document, k -> new HashMap<>()).put(text, publisherCache);
        }
    }

    /** The export options registered per editor (ImageScreenshotsTask.configure). */
    public static final OptionsRegistry registry = new OptionsRegistry();

    /** Adds the property to the registry of options ({@link ViewKeys#register}) and returns it. */
    public static <P extends Property<?>> P register(P property)
    {
        return ViewKeys.register(property);
    }

    /** The constants, for callers that reach them through an instance (AppInitializer). */
    public static final Constants instance = new Constants();

    /** Registers the settings that the constants hold, each static {@link Property} field, as {@link #register(Property)} does one. */
    public void register()
    {
        for (java.lang.reflect.Field field : Constants.class.getDeclaredFields())
        {
            if (!java.lang.reflect.Modifier.isStatic(field.getModifiers()) || !Property.class.isAssignableFrom(field.getType()))
            {
                continue;
            }
            try
            {
                field.setAccessible(true);
                final Property<?> property = (Property<?>) field.get(null);
                if (property != null)
                {
                    register(property);
                }
            }
            catch (IllegalAccessException e)
            {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Makes the alias (a file extension) stand for the file filter name; answers what it stood for before. */
    public static Object registerAlias(String text, String text1)
    {
        synchronized (aliases) {
            return aliases.put(text, text1);
        }
    }

    /**
     * Makes the alias (a file extension) stand for the file filter name where it stands for none yet: an optional
     * filter doesn't take an extension from another. Answers what the alias stands for.
     */
    public static Object registerOptionalAlias(String text, String text1)
    {
        synchronized (aliases) {
            String name = aliases.putIfAbsent(text, text1);
            return name != null ? name : text1;
        }
    }

    /** The colour that the source's palette starts from (the accent style's colour). */
    public static java.awt.Color secondaryOf(PanelSource panelSource)
    {
        return ColorStyle.accentColor;
    }

    public static Object typeOf(PropertyNode propertyNode)
    {
        return typeOf;
    }

    // The settings of the tunnel view (TunnelControls), held by the project table; the theme key scopes the
    // ones that a theme may set apart.

    public static final DoublePreference SCALE = new DoublePreference("tunnel_scale", null, 2.0);
    public static final DoublePreference OFFSET = new DoublePreference("tunnel_offset", null, 0.0);
    public static final DoublePreference DURATION = new DoublePreference("tunnel_duration", null, 4.0);
    public static final StringPreference ALTERNATIVE = new StringPreference("tunnel_alternative", null);
    public static final StringPreference TUNNEL_SETTING = new StringPreference("tunnel_setting", null);
    /** The first choice of the alternative and tunnel setting lists: the default (TunnelControls). */
    public static final String DEFAULT_ALTERNATIVE = "default";
    public static final String DEFAULT_TUNNEL_SETTING = "default";
    public static final BooleanPreference TUNNEL_FLAG = new BooleanPreference("tunnel_flag", null, Boolean.FALSE);
    public static final BooleanPreference TUNNEL_ENABLED = new BooleanPreference("tunnel_enabled", null, Boolean.TRUE);
    public static final BooleanPreference DIAGRAM_STYLE = new BooleanPreference("tunnel_diagram_style", null, Boolean.TRUE);
    public static final ObjectPreference BACKGROUND_COLOR = new ObjectPreference("tunnel_background", null);

    /** Whether the indexed colours of the table's items are drawn with their pattern (see {@link #isSupported}). */
    public static final BooleanPreference PATTERN_FILL = new BooleanPreference("pattern_fill", null, Boolean.TRUE);

    /** Whether the table's indexed colours are painted with their pattern, as set for it (patterned where not set). */
    public static boolean isSupported(DataTable2 table)
    {
        return PATTERN_FILL.getBooleanOr(table, true);
    }

    /** The default colour of the items of a view: the background of its viewport, white where it shows none. */
    public static Color colourFor(java.awt.Component viewport)
    {
        final Color background = viewport == null ? null : viewport.getBackground();
        return background == null ? Color.WHITE : background;
    }

    public static boolean isFlagSelected(DataTable2 project, boolean defaultValue)
    {
        return TUNNEL_FLAG.getBooleanOr(project, defaultValue);
    }

    /** Sets the flag setting that {@link #isFlagSelected} reads. */
    public static void setFlag(DataTable2 project, boolean selected)
    {
        TUNNEL_FLAG.setBoolean(project, selected);
    }

    public static boolean isEnabled(DataTable2 project, boolean defaultValue)
    {
        return TUNNEL_ENABLED.getBooleanOr(project, defaultValue);
    }

    public static boolean isDiagramStyle(DataTable2 project, boolean defaultValue)
    {
        return DIAGRAM_STYLE.getBooleanOr(project, defaultValue);
    }

    /** Sets the diagram style setting that {@link #isDiagramStyle} reads. */
    public static void setDiagramStyle(DataTable2 project, boolean diagramStyle)
    {
        DIAGRAM_STYLE.setBoolean(project, diagramStyle);
    }

    /** The background colour of the theme's tunnel view; the given default where none (or no colour) is set. */
    public static Color getBackgroundColor(DataTable2 project, Key2 theme, Object defaultValue)
    {
        final Object value = BACKGROUND_COLOR.getValueOr(project, theme, defaultValue);
        return value instanceof Color ? (Color) value : (Color) defaultValue;
    }

    /** The fade time of the tunnel view's images in milliseconds (TunnelControls' delay slider, 0 to 20000). */
    public static final IntegerPreference TUNNEL_DELAY = new IntegerPreference("tunnel_delay", null, 1500);

    /** The tunnel view's image scale (TunnelControls' scale slider); the given default where the theme sets none. */
    public static double getQualityScale(DataTable2 project, double defaultValue)
    {
        return PreferenceAccessor.getDouble(project, SCALE, ItemRegistry4.ITEM_E.theme, defaultValue);
    }

    /** The tunnel view's fade time in milliseconds ({@link #TUNNEL_DELAY}). */
    public static int getSetting(DataTable2 project, int defaultValue)
    {
        return PreferenceAccessor.getInt(project, TUNNEL_DELAY, ItemRegistry4.ITEM_E.theme, defaultValue);
    }

    /** The tunnel view's opacity offset (TunnelControls' offset slider). */
    public static double getSetting(DataTable2 project, double defaultValue)
    {
        return PreferenceAccessor.getDouble(project, OFFSET, ItemRegistry4.ITEM_E.theme, defaultValue);
    }

    /** The saved size of a dialog, stored under the dialog's own key (-1: none saved). */
    public static final IntegerPreference WIDTH_PREF = new IntegerPreference("dialog_width", null, -1);
    public static final IntegerPreference HEIGHT_PREF = new IntegerPreference("dialog_height", null, -1);
    public static final IntegerPreference dialogWidthKey = WIDTH_PREF;
    public static final IntegerPreference dialogHeightKey = HEIGHT_PREF;

    /** The layout defaults that ProjectActions.applyDefaultSettings sets on a project's registry. */
    public static final BooleanPreference LEFT_MARGIN = new BooleanPreference("left_margin", null, Boolean.FALSE);
    public static final BooleanPreference RIGHT_MARGIN = new BooleanPreference("right_margin", null, Boolean.FALSE);
    public static final BooleanPreference expandedFlag = new BooleanPreference("expanded", null, Boolean.TRUE);
    public static final BooleanPreference collapsedFlag = new BooleanPreference("collapsed", null, Boolean.TRUE);

    /** The data source definitions (DefinitionList) that a table's defaults hold. */
    public static final ObjectPreference DEFINITIONS = new ObjectPreference("definitions", null);

    /** The name of the selected item of an item list setting (SelectionListHandler); MissingValue: all of them. */
    public static final StringPreference SELECTED_NAME = new StringPreference("selected_name", null);
    /** The items of an item list setting. */
    public static final NodeProperty<ItemList3> ITEMS = new NodeProperty<ItemList3>("items", null, 0);

    /** Which view a data item's dialog opens by the user's choice: TRUE_VALUE the detail view, FALSE_VALUE the other, NONE no choice. */
    public static final StringPreference PREF_SCOPE = new StringPreference("view_dialog", null);
    public static final SortableName TRUE_VALUE = SortableName.of("true");
    public static final SortableName FALSE_VALUE = SortableName.of("false");
    /** The view flag of the view settings ({@link ViewSettings#viewFlag}): ViewSettings hands it in as it makes it. */
    public static BooleanPreference viewFlag;
    /** The appearances as the sidebars watch them for their borders (SidebarChangeHandler): a change of any source's appearance. */
    public static final CachedValue<Appearance> BORDERS = new CachedValue<Appearance>(new NodeRef<Appearance>(appearances));
    /** The flag that the key settings panel's flagged and not-flagged buttons set, per panel; off where none is set. */
    public static final BooleanPreference FLAG_KEY = new BooleanPreference("flag_key", null, Boolean.FALSE);
    /** Whether a field's filter applies to its values (FilterValueCheck), per field; off where none is set. */
    public static final BooleanPreference FILTER_VALUE = new BooleanPreference("filter_value", null, Boolean.FALSE);
    /** Whether a field's secondary filter applies (SecondaryFilterCheck), per field; off where none is set. */
    public static final BooleanPreference SECONDARY_FILTER = new BooleanPreference("secondary_filter", null, Boolean.FALSE);
}
