/*
 * Declares the stored settings of a data set panel and gives each panel its own cached copy of
 * every one. The static preferences are registered once, when the class initializes, in one shared
 * registry and in declaration order; the tree field source is built on that same registry. Each
 * PanelSettings instance then turns every static preference into a CachedValue through the
 * inherited cachedValue call, and asks the tree source for its own query, all in field
 * initializers. Adding a setting therefore takes both a static registration and a matching
 * instance field.
 */
package com.quarelia.standardviews;

import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.ColorProperty;
import com.quarelia.DoublePreference;
import com.quarelia.ItemStyle;
import com.quarelia.ManagedView;
import com.quarelia.PreferenceRegistry;
import com.quarelia.ProjectContext;
import com.quarelia.StringPreference;

import java.awt.Color;

/**
 * The settings of a data set panel ({@link DataSetPanel}): the stored properties of its tiles (the data set, its
 * caption, title, sort and filter columns, what the tiles show and how they are coloured), and the panel's current
 * values of them.
 */
public class PanelSettings extends ManagedView<DataSetPanel> {

	/**
	 * Must stay declared above every preference and above treeSource. Static fields initialize in
	 * textual order, so a registration placed before it would call on a null registry and make
	 * class initialization fail.
	 */
	static final PreferenceRegistry settingsFactory = new PreferenceRegistry();

	/**
	 * Text settings, each registered with the same string for both of its names. None of them is
	 * given a default here.
	 */
	static final StringPreference CAPTION = settingsFactory.addText("caption", "caption");
	static final StringPreference DATA_SOURCE = settingsFactory.addText("dataSource", "dataSource");
	static final StringPreference FILTER_A = settingsFactory.addText("filterA", "filterA");
	static final StringPreference FILTER_B = settingsFactory.addText("filterB", "filterB");
	static final StringPreference TITLE = settingsFactory.addText("title", "title");
	static final StringPreference CAPTION_COLUMN = settingsFactory.addText("captionColumn", "captionColumn");
	static final StringPreference SORT = settingsFactory.addText("sort", "sort");
	static final StringPreference FILTER = settingsFactory.addText("filter", "filter");
	static final StringPreference COLOUR_MODE = settingsFactory.addText("colourMode", "colourMode");
	static final StringPreference NAME = settingsFactory.addText("name", "name");
	static final StringPreference LABEL = settingsFactory.addText("label", "label");
	static final StringPreference SORT_SETTING = settingsFactory.addText("sortSetting", "sortSetting");
	static final StringPreference GROUP_SETTING = settingsFactory.addText("groupSetting", "groupSetting");
	static final StringPreference LAYOUT_SETTING = settingsFactory.addText("layoutSetting", "layoutSetting");
	static final StringPreference HIDDEN_PAGE = settingsFactory.addText("hiddenPage", "hiddenPage");

	/**
	 * Flags, each with an explicit default of false, so a panel with nothing stored starts with
	 * every one of them off.
	 */
	static final BooleanOption SHOW_HEADER = settingsFactory.addFlagWithValue("showHeader", "showHeader", Boolean.FALSE);
	static final BooleanOption SHOW_COUNTS = settingsFactory.addFlagWithValue("showCounts", "showCounts", Boolean.FALSE);
	static final BooleanOption SHOW_PERCENTAGES = settingsFactory.addFlagWithValue("showPercentages", "showPercentages", Boolean.FALSE);
	static final BooleanOption SHOW_EMPTY = settingsFactory.addFlagWithValue("showEmpty", "showEmpty", Boolean.FALSE);
	static final BooleanOption SHOW_ALL = settingsFactory.addFlagWithValue("showAll", "showAll", Boolean.FALSE);
	static final BooleanOption SHOW_BORDERS = settingsFactory.addFlagWithValue("showBorders", "showBorders", Boolean.FALSE);
	static final BooleanOption FLATTEN_GROUPS = settingsFactory.addFlagWithValue("flattenGroups", "flattenGroups", Boolean.FALSE);
	static final BooleanOption HAS_OVERLAY = settingsFactory.addFlagWithValue("hasOverlay", "hasOverlay", Boolean.FALSE);
	static final BooleanOption AUTO_SAVE = settingsFactory.addFlagWithValue("autoSave", "autoSave", Boolean.FALSE);
	static final BooleanOption SELECTION_FLAG = settingsFactory.addFlagWithValue("selectionFlag", "selectionFlag", Boolean.FALSE);
	static final BooleanOption HIDDEN_FLAG = settingsFactory.addFlagWithValue("hiddenFlag", "hiddenFlag", Boolean.FALSE);

	/**
	 * Decimals with a primitive default of 0.0, unlike CELL_SIZE below, which is registered
	 * without one.
	 */
	static final DoublePreference SCALE = settingsFactory.addDecimalWithPrimitive("scale", "scale", 0.0d);
	static final DoublePreference OPACITY = settingsFactory.addDecimalWithPrimitive("opacity", "opacity", 0.0d);
	static final DoublePreference SPACING_SETTING = settingsFactory.addDecimalWithPrimitive("spacingSetting", "spacingSetting", 0.0d);
	/** The tile size that the panel's tile layout measured last (AbstractTileLayout stores and reads it); none until stored. */
	static final DoublePreference CELL_SIZE = settingsFactory.addDecimal("cellSize", "cellSize");

	/**
	 * The only colour setting. Like the text settings, it is registered without a default.
	 */
	static final ColorProperty COLOUR = settingsFactory.addColor("colour", "colour");

	/** The field source of the panel's tree of tiles (its caption, depth, function and level). */
	static final ProjectContext treeSource = new ProjectContext("treeField", "treeFunction", "treeWeight", "tree", settingsFactory, false, null);

	/** The panel's values of its settings, kept up to date with their changes. */
	public final CachedValue<String> captionKey = cachedValue(CAPTION);
	/**
	 * Each field wraps the static preference named in its initializer and holds that preference's
	 * value type: String for text, Boolean for flags, Double for decimals and Color for the
	 * colour. Renaming or retyping a preference means changing its field here as well.
	 */
	public final CachedValue<String> dataSourceKey = cachedValue(DATA_SOURCE);
	public final CachedValue<String> filterAKey = cachedValue(FILTER_A);
	public final CachedValue<String> filterBKey = cachedValue(FILTER_B);
	public final CachedValue<String> titleKey = cachedValue(TITLE);
	public final CachedValue<String> captionColumnKey = cachedValue(CAPTION_COLUMN);
	public final CachedValue<String> sortKey = cachedValue(SORT);
	public final CachedValue<String> filterKey = cachedValue(FILTER);
	public final CachedValue<String> colourMode = cachedValue(COLOUR_MODE);
	public final CachedValue<String> nameValue = cachedValue(NAME);
	public final CachedValue<String> labelValue = cachedValue(LABEL);
	public final CachedValue<String> sortSetting = cachedValue(SORT_SETTING);
	public final CachedValue<String> groupSetting = cachedValue(GROUP_SETTING);
	public final CachedValue<String> layoutSetting = cachedValue(LAYOUT_SETTING);
	public final CachedValue<String> hiddenPage = cachedValue(HIDDEN_PAGE);
	public final CachedValue<Boolean> showHeader = cachedValue(SHOW_HEADER);
	public final CachedValue<Boolean> showCounts = cachedValue(SHOW_COUNTS);
	public final CachedValue<Boolean> showPercentages = cachedValue(SHOW_PERCENTAGES);
	public final CachedValue<Boolean> showEmpty = cachedValue(SHOW_EMPTY);
	public final CachedValue<Boolean> showAll = cachedValue(SHOW_ALL);
	public final CachedValue<Boolean> showBorders = cachedValue(SHOW_BORDERS);
	public final CachedValue<Boolean> flattenGroups = cachedValue(FLATTEN_GROUPS);
	public final CachedValue<Boolean> hasOverlay = cachedValue(HAS_OVERLAY);
	public final CachedValue<Boolean> flagAutoSave = cachedValue(AUTO_SAVE);
	public final CachedValue<Boolean> selectionFlag = cachedValue(SELECTION_FLAG);
	public final CachedValue<Boolean> hiddenFlag = cachedValue(HIDDEN_FLAG);
	public final CachedValue<Double> scaleValue = cachedValue(SCALE);
	public final CachedValue<Double> opacityValue = cachedValue(OPACITY);
	public final CachedValue<Double> spacingSetting = cachedValue(SPACING_SETTING);
	/**
	 * Bound to CELL_SIZE, the only decimal registered without a default. Unlike scaleValue and the
	 * other decimals, it has no 0.0 to fall back on before a value is stored.
	 */
	public final CachedValue<Double> cellSize = cachedValue(CELL_SIZE);
	public final CachedValue<Color> colourValue = cachedValue(COLOUR);

	/** The panel's value of its tree's field source. */
	public final ItemStyle treeUtils = treeSource.createQuery(this, host);

	/**
	 * The panel goes to ManagedView first. Java runs the instance field initializers above only
	 * after this super call returns. Every cached value and treeUtils are therefore created
	 * against a fully constructed superclass part.
	 */
	public PanelSettings(DataSetPanel panel) {
		super(panel);
	}
}
