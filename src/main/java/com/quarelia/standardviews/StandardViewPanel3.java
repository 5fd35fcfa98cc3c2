package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.AccessRules;
import com.quarelia.BooleanOption;
import com.quarelia.CachedValue;
import com.quarelia.ColorProperty;
import com.quarelia.ColumnNameList;
import com.quarelia.ContextMenuBuilder2;
import com.quarelia.DataTable2;
import com.quarelia.DoublePreference;
import com.quarelia.IntegerPreference;
import com.quarelia.ItemStyle;
import com.quarelia.ManagedView;
import com.quarelia.OptionValue;
import com.quarelia.PersistentItemList;
import com.quarelia.PreferenceRegistry;
import com.quarelia.ProjectContext;
import com.quarelia.StringPreference;
import com.quarelia.TextOption;
import com.quarelia.bean.XmlElementList;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.standardviews.common.ListModelKeys;
import com.quarelia.util.SortableName;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.ListModel;

/**
 * The settings of the standard views window ({@link AlertsPanelView}): the stored view properties (the
 * network structure, nodes, edges, labels and layout, the link and step settings), the choices they take,
 * and the window's current values of them.
 */
public class StandardViewPanel3 extends ManagedView<AlertsPanelView> {

  static final PreferenceRegistry settingsFactory = new PreferenceRegistry();

  /** The name, size and style of the label font. */
  public static final class FontGroup {
    public final ViewProperty<String> nameProperty;
    public final ViewProperty<Double> sizeProperty;

    FontGroup(String name) {
      nameProperty = settingsFactory.register(new ViewProperty<String>(name + "Name", 0, null));
      sizeProperty = settingsFactory.register(new ViewProperty<Double>(name + "Size", 3, Double.valueOf(11.0d)));
    }
  }

  /** A stored choice of a property (as the link direction or the record key). */
  public static final class Choice {
    private final String value;

    Choice(String value) {
      this.value = value;
    }

    public String value() {
      return value;
    }
  }

  /** The modes of the window, whose icons the panel shows by these keys, and the named choices. */
  public static final SortableName KEY_1 = new SortableName("KEY_1");
  public static final SortableName KEY_2 = new SortableName("KEY_2");
  public static final SortableName KEY_3 = new SortableName("KEY_3");
  public static final SortableName KEY_4 = new SortableName("KEY_4");
  public static final SortableName KEY_5 = new SortableName("KEY_5");
  public static final SortableName KEY_6 = new SortableName("KEY_6");
  public static final SortableName KEY_7 = new SortableName("KEY_7");
  public static final SortableName KEY_8 = new SortableName("KEY_8");
  public static final SortableName KEY_9 = new SortableName("KEY_9");
  public static final SortableName KEY_10 = new SortableName("KEY_10");
  public static final SortableName KEY_11 = new SortableName("KEY_11");
  public static final SortableName KEY_12 = new SortableName("KEY_12");
  public static final SortableName KEY_13 = new SortableName("KEY_13");
  /** The kinds of change to the window's settings that AlertsPanelView tests its change events for. */
  public static final SortableName CHANGE_1 = new SortableName("CHANGE_1");
  public static final SortableName CHANGE_2 = new SortableName("CHANGE_2");
  public static final SortableName CHANGE_3 = new SortableName("CHANGE_3");
  public static final SortableName CHANGE_4 = new SortableName("CHANGE_4");
  public static final SortableName CHANGE_5 = new SortableName("CHANGE_5");
  public static final SortableName CHANGE_6 = new SortableName("CHANGE_6");
  public static final SortableName CHANGE_7 = new SortableName("CHANGE_7");
  public static final SortableName CHANGE_8 = new SortableName("CHANGE_8");
  public static final SortableName CHANGE_9 = new SortableName("CHANGE_9");
  public static final SortableName CHANGE_10 = new SortableName("CHANGE_10");
  public static final SortableName CHANGE_11 = new SortableName("CHANGE_11");
  public static final SortableName CHANGE_12 = new SortableName("CHANGE_12");
  public static final SortableName CHANGE_13 = new SortableName("CHANGE_13");
  public static final SortableName CHANGE_14 = new SortableName("CHANGE_14");
  public static final SortableName CHANGE_15 = new SortableName("CHANGE_15");
  public static final SortableName CATEGORY_PRIMARY = new SortableName("CATEGORY_PRIMARY");
  public static final SortableName CATEGORY_SECONDARY = new SortableName("CATEGORY_SECONDARY");
  public static final SortableName TYPE_PRIMARY = new SortableName("TYPE_PRIMARY");
  public static final SortableName TYPE_SECONDARY = new SortableName("TYPE_SECONDARY");
  public static final SortableName NO_PRESET = new SortableName("NO_PRESET");
  public static final SortableName SEPARATE_WINDOWS = new SortableName("SEPARATE_WINDOWS");
  public static final SortableName INHERIT = new SortableName("INHERIT");
  public static final SortableName STEP_VIEW_TYPE = new SortableName("STEP_VIEW_TYPE");
  public static final SortableName primaryMode = new SortableName("primaryMode");
  public static final SortableName primaryOption = new SortableName("primaryOption");
  public static final SortableName secondaryOption = new SortableName("secondaryOption");
  public static final SortableName tertiaryOption = new SortableName("tertiaryOption");
  public static final SortableName fixedOption = new SortableName("fixedOption");
  public static final SortableName adaptiveOption = new SortableName("adaptiveOption");

  public static final ViewProperty<Integer> structureProperty = settingsFactory.register(new ViewProperty<Integer>("structure", 1, Integer.valueOf(1)));
  public static final ViewProperty<String> field1Property = settingsFactory.register(new ViewProperty<String>("field1", 0, null));
  public static final ViewProperty<String> field2Property = settingsFactory.register(new ViewProperty<String>("field2", 0, null));
  public static final ViewProperty<String> linkDirectionProperty = settingsFactory.register(new ViewProperty<String>("linkDirection", 0, null));
  public static final ViewProperty<String> recordKeyProperty = settingsFactory.register(new ViewProperty<String>("recordKey", 0, null));
  public static final ViewProperty<String> layoutProperty = settingsFactory.register(new ViewProperty<String>("layout", 0, null));
  public static final ViewProperty<String> valueFunctionProperty = settingsFactory.register(new ViewProperty<String>("valueFunction", 0, null));
  public static final ViewProperty<String> edgeLabelFunctionProperty = settingsFactory.register(new ViewProperty<String>("edgeLabelFunction", 0, null));
  public static final ViewProperty<String> shapeProperty = settingsFactory.register(new ViewProperty<String>("shape", 0, null));
  public static final ViewProperty<String> orientationProperty = settingsFactory.register(new ViewProperty<String>("orientation", 0, null));
  public static final ViewProperty<String> tileSortingProperty = settingsFactory.register(new ViewProperty<String>("tileSorting", 0, null));
  public static final ViewProperty<String> availablePlotTypesProperty = settingsFactory.register(new ViewProperty<String>("availablePlotTypes", 0, null));
  public static final ViewProperty<String> standardOrientationProperty = settingsFactory.register(new ViewProperty<String>("standardOrientation", 0, null));
  public static final ViewProperty<String> viewTypeProperty = settingsFactory.register(new ViewProperty<String>("viewType", 0, STEP_VIEW_TYPE.getId()));
  public static final ViewProperty<String> rowProperty = settingsFactory.register(new ViewProperty<String>("row", 0, null));
  public static final ViewProperty<String> colourByProperty = settingsFactory.register(new ViewProperty<String>("colourBy", 0, null));
  public static final ViewProperty<String> colourPaletteProperty = settingsFactory.register(new ViewProperty<String>("colourPalette", 0, null));
  public static final ViewProperty<String> measuresProperty = settingsFactory.register(new ViewProperty<String>("measures", 0, null));
  public static final ViewProperty<String> nameProperty = settingsFactory.register(new ViewProperty<String>("name", 0, null));
  public static final ViewProperty<String> fontStyleProperty = settingsFactory.register(new ViewProperty<String>("fontStyle", 0, null));
  public static final ViewProperty<String> labelPositionProperty = settingsFactory.register(new ViewProperty<String>("labelPosition", 0, null));
  public static final ViewProperty<String> subOptionProperty = settingsFactory.register(new ViewProperty<String>("subOption", 0, primaryOption.getValue()));
  public static final ViewProperty<String> includeProperty = settingsFactory.register(new ViewProperty<String>("include", 0, AccessRules.SHOWN));
  public static final ViewProperty<Boolean> includeEmptyNodesProperty = settingsFactory.register(new ViewProperty<Boolean>("includeEmptyNodes", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> showFieldNameProperty = settingsFactory.register(new ViewProperty<Boolean>("showFieldName", 2, Boolean.valueOf(true)));
  public static final ViewProperty<Boolean> labelsVisibleProperty = settingsFactory.register(new ViewProperty<Boolean>("labelsVisible", 2, Boolean.valueOf(true)));
  public static final ViewProperty<Boolean> drillDownProperty = settingsFactory.register(new ViewProperty<Boolean>("drillDown", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> pagedProperty = settingsFactory.register(new ViewProperty<Boolean>("paged", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> normalisableProperty = settingsFactory.register(new ViewProperty<Boolean>("normalisable", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> panedBreakdownProperty = settingsFactory.register(new ViewProperty<Boolean>("panedBreakdown", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> stacksProperty = settingsFactory.register(new ViewProperty<Boolean>("stacks", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> axisRotatedProperty = settingsFactory.register(new ViewProperty<Boolean>("axisRotated", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> pieProperty = settingsFactory.register(new ViewProperty<Boolean>("pie", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> leftProperty = settingsFactory.register(new ViewProperty<Boolean>("left", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> hundredPercentProperty = settingsFactory.register(new ViewProperty<Boolean>("hundredPercent", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> sortRequiredProperty = settingsFactory.register(new ViewProperty<Boolean>("sortRequired", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> cartesianProperty = settingsFactory.register(new ViewProperty<Boolean>("cartesian", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> labelOutlineProperty = settingsFactory.register(new ViewProperty<Boolean>("labelOutline", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> edgeArrowProperty = settingsFactory.register(new ViewProperty<Boolean>("edgeArrow", 2, Boolean.valueOf(true)));
  public static final ViewProperty<Boolean> axisLockedProperty = settingsFactory.register(new ViewProperty<Boolean>("axisLocked", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> curvedEdgesProperty = settingsFactory.register(new ViewProperty<Boolean>("curvedEdges", 2, Boolean.valueOf(false)));
  public static final ViewProperty<Boolean> legendProperty = settingsFactory.register(new ViewProperty<Boolean>("legend", 2, Boolean.valueOf(true)));
  public static final ViewProperty<Integer> sizeProperty = settingsFactory.register(new ViewProperty<Integer>("size", 1, Integer.valueOf(12)));
  public static final ViewProperty<Integer> thicknessProperty = settingsFactory.register(new ViewProperty<Integer>("thickness", 1, Integer.valueOf(1)));
  public static final ViewProperty<Integer> labelSizeProperty = settingsFactory.register(new ViewProperty<Integer>("labelSize", 1, Integer.valueOf(11)));
  public static final ViewProperty<Double> transparencyProperty = settingsFactory.register(new ViewProperty<Double>("transparency", 3, Double.valueOf(1.0d)));
  public static final ViewProperty<Double> backgroundTransparencyProperty = settingsFactory.register(new ViewProperty<Double>("backgroundTransparency", 3, Double.valueOf(0.0d)));
  public static final ViewProperty<Color> fillColourProperty = settingsFactory.register(new ViewProperty<Color>("fillColour", 12, null));
  public static final ViewProperty<Color> outlineColourProperty = settingsFactory.register(new ViewProperty<Color>("outlineColour", 12, null));
  public static final ViewProperty<Color> colourProperty = settingsFactory.register(new ViewProperty<Color>("colour", 12, null));
  public static final ViewProperty<Color> labelColourProperty = settingsFactory.register(new ViewProperty<Color>("labelColour", 12, null));
  public static final ViewProperty<Color> backgroundColourProperty = settingsFactory.register(new ViewProperty<Color>("backgroundColour", 12, null));
  public static final ViewProperty<ColumnNameList> valueFieldsProperty = settingsFactory.register(new ViewProperty<ColumnNameList>("valueFields", 0, null));
  public static final ViewProperty<ColumnNameList> edgeLabelsProperty = settingsFactory.register(new ViewProperty<ColumnNameList>("edgeLabels", 0, null));

  public static final FontGroup fontGroup = new FontGroup("font");

  public static final ViewProperty<Object> fieldListSource = settingsFactory.register(new ViewProperty<Object>("fieldList", 0, null));
  /** The stored selection filter of the window (a change of it ends the progress shown, as the CHANGE_ kinds do). */
  public static final ViewProperty<String> selectionFilter = settingsFactory.register(new ViewProperty<String>("selectionFilter", 0, null));

  public static final ProjectContext fillColourSource = new ProjectContext("fillColourField", "fillColourFunction", "fillColourWeight", "fillColour", settingsFactory, false, null);
  public static final ProjectContext outlineColourSource = new ProjectContext("outlineColourField", "outlineColourFunction", "outlineColourWeight", "outlineColour", settingsFactory, false, null);
  public static final ProjectContext sizeSource = new ProjectContext("sizeField", "sizeFunction", "sizeWeight", "size", settingsFactory, false, null);
  public static final ProjectContext colourSource = new ProjectContext("edgeColourField", "edgeColourFunction", "edgeColourWeight", "edgeColour", settingsFactory, false, null);
  public static final ProjectContext thicknessSource = new ProjectContext("thicknessField", "thicknessFunction", "thicknessWeight", "thickness", settingsFactory, false, null);

  public static final StringPreference fillColourFieldProperty = fillColourSource.primaryStore;
  public static final StringPreference fillColourFunctionProperty = fillColourSource.indexStore;
  public static final StringPreference fillColourWeightProperty = fillColourSource.dataStore;
  public static final StringPreference outlineColourFieldProperty = outlineColourSource.primaryStore;
  public static final StringPreference outlineColourFunctionProperty = outlineColourSource.indexStore;
  public static final StringPreference outlineColourWeightProperty = outlineColourSource.dataStore;
  public static final StringPreference sizeFieldProperty = sizeSource.primaryStore;
  public static final StringPreference sizeFunctionProperty = sizeSource.indexStore;
  public static final StringPreference sizeWeightProperty = sizeSource.dataStore;
  public static final StringPreference edgeColourFieldProperty = colourSource.primaryStore;
  public static final StringPreference edgeColourFunctionProperty = colourSource.indexStore;
  public static final StringPreference edgeColourWeightProperty = colourSource.dataStore;
  public static final StringPreference thicknessFieldProperty = thicknessSource.primaryStore;
  public static final StringPreference thicknessFunctionProperty = thicknessSource.indexStore;
  public static final StringPreference thicknessWeightProperty = thicknessSource.dataStore;

  /** The field sources of the window's menus (StandardViewsPanel): the palette, the row popup, the scroll columns, the status and the log. */
  public static final ProjectContext paletteSource = new ProjectContext("paletteField", "paletteFunction", "paletteWeight", "palette", settingsFactory, false, null);
  public static final ProjectContext popupSource = new ProjectContext("popupField", "popupFunction", "popupWeight", "popup", settingsFactory, false, null);
  public static final ProjectContext scrollSource = new ProjectContext("scrollField", "scrollFunction", "scrollWeight", "scroll", settingsFactory, false, null);
  public static final ProjectContext statusSource = new ProjectContext("statusField", "statusFunction", "statusWeight", "status", settingsFactory, false, null);
  public static final ProjectContext logSource = new ProjectContext("logField", "logFunction", "logWeight", "log", settingsFactory, false, null);

  public static final Choice fieldOneToTwoValue = new Choice("fieldOneToTwo");
  public static final Choice fieldTwoToOneValue = new Choice("fieldTwoToOne");
  public static final Choice undirectedValue = new Choice("undirected");
  public static final Choice field1RecordKeyValue = new Choice("field1RecordKey");
  public static final Choice field2RecordKeyValue = new Choice("field2RecordKey");
  public static final Choice noneRecordKeyValue = new Choice("noneRecordKey");
  public static final Choice circleLayoutValue = new Choice("circleLayout");
  public static final Choice fruchtermanLayoutValue = new Choice("fruchtermanLayout");

  /** The elements last selected in the window, and the name that goes with them. */
  public static final ViewProperty<XmlElementList> selectionStore = settingsFactory.register(new ViewProperty<XmlElementList>("selectionStore", 0, null));
  public static final ViewProperty<String> valueStore = settingsFactory.register(new ViewProperty<String>("valueStore", 0, null));

  public static final ColorProperty defaultColours = settingsFactory.addColorWithValue("defaultColours", "defaultColours", Color.GRAY);
  public static final IntegerPreference defaultThickness = settingsFactory.addIntegerWithValue("defaultThickness", "defaultThickness", 1);

  /** The modes that the mode menu offers. */
  public static final SortableName[] MODES = { KEY_1, KEY_2, KEY_3, KEY_4, KEY_5, KEY_6, KEY_7, KEY_8, KEY_9, KEY_10, KEY_11 };

  /** Whether the settings of a view of the given type show the mode panel: every type but the step view (it has its own panel). */
  public static boolean showsModePanel(String viewType) {
    return viewType != null && !viewType.equals(STEP_VIEW_TYPE.getId());
  }

  /** Whether an option's value names a choice of its own: a set value other than {@link #INHERIT} (which hands on to the fallback option). */
  public static boolean isAvailable(String optionValue) {
    return optionValue != null && optionValue.length() > 0 && !optionValue.equals(INHERIT.getId());
  }

  /** Whether the settings of a view of the given type show the secondary panel (mode choice and scale): as the mode panel. */
  public static boolean showsSecondaryPanel(String viewType) {
    return showsModePanel(viewType);
  }

  /** Whether the settings of a view of the given type show the extra panel: as the mode panel. */
  public static boolean showsExtraPanel(String viewType) {
    return showsModePanel(viewType);
  }

  /** The current mode of the window (one of {@link #MODES}). */
  public static final StringPreference MODE = settingsFactory.addTextWithValue("MODE", "MODE", KEY_1.getText());

  public static final IntegerPreference modeSetting = settingsFactory.addIntegerWithValue("modeSetting", "modeSetting", 1);
  public static final StringPreference firstViewSetting = settingsFactory.addText("firstViewSetting", "firstViewSetting");
  public static final StringPreference secondViewSetting = settingsFactory.addText("secondViewSetting", "secondViewSetting");
  public static final StringPreference firstUnitSetting = settingsFactory.addText("firstUnitSetting", "firstUnitSetting");
  public static final StringPreference secondUnitSetting = settingsFactory.addText("secondUnitSetting", "secondUnitSetting");
  /** The units that the first and the second view's unit choices offer (LinkOptionsDialog shows them); none until they are set. */
  public static TextOption[] firstUnitChoices = new TextOption[0];
  public static TextOption[] secondUnitChoices = new TextOption[0];
  public static final BooleanOption linkedSetting = settingsFactory.addFlagWithValue("linkedSetting", "linkedSetting", Boolean.TRUE);
  /** Whether the window has changes of its mode that are not applied yet (LinkOptionsDialog refreshes it with the mode). */
  public static final BooleanOption pendingChangesSetting = settingsFactory.addFlagWithValue("pendingChanges", "pendingChanges", Boolean.FALSE);

  public static final ViewProperty<Integer> DISPLAY_MODE = settingsFactory.register(new ViewProperty<Integer>("DISPLAY_MODE", 1, Integer.valueOf(1)));
  public static final ViewProperty<Integer> countProperty = settingsFactory.register(new ViewProperty<Integer>("count", 1, Integer.valueOf(1)));
  static final ViewProperty<String> categoryProperty = settingsFactory.register(new ViewProperty<String>("category", 0, CATEGORY_PRIMARY.getValue()));
  static final ViewProperty<String> keyModeProperty = settingsFactory.register(new ViewProperty<String>("keyMode", 0, primaryMode.getKey()));
  static final ViewProperty<String> typeProperty = settingsFactory.register(new ViewProperty<String>("type", 0, TYPE_PRIMARY.getValue()));
  public static final StringPreference layoutModeSetting = settingsFactory.addTextWithValue("layoutMode", "layoutMode", fixedOption.getValue());
  /** The layout of the window's views: LayoutMode.tabMode's key shows them as tabs, otherwise one view is shown. */
  public static final StringPreference viewLayoutSetting = settingsFactory.addTextWithValue("viewLayout", "viewLayout", LayoutMode.singleMode.getKey());

  public static final OptionValue<Boolean> FIRST_TOGGLE = new OptionValue<Boolean>("FIRST_TOGGLE", "FIRST_TOGGLE", 2, Boolean.TRUE);
  public static final OptionValue<Boolean> SECOND_TOGGLE = new OptionValue<Boolean>("SECOND_TOGGLE", "SECOND_TOGGLE", 2, Boolean.TRUE);
  public static final OptionValue<Boolean> THIRD_TOGGLE = new OptionValue<Boolean>("THIRD_TOGGLE", "THIRD_TOGGLE", 2, Boolean.TRUE);
  public static final BooleanOption FOURTH_TOGGLE = new BooleanOption("FOURTH_TOGGLE", "FOURTH_TOGGLE", Boolean.TRUE);
  public static final OptionValue<Boolean> LABEL_TOGGLE = new OptionValue<Boolean>("LABEL_TOGGLE", "LABEL_TOGGLE", 2, Boolean.TRUE);
  public static final OptionValue<Double> TIME_STEP = new OptionValue<Double>("TIME_STEP", "TIME_STEP", 3, Double.valueOf(2.0d));
  public static final OptionValue<Double> LABEL_OPACITY = new OptionValue<Double>("LABEL_OPACITY", "LABEL_OPACITY", 3, Double.valueOf(1.0d));
  public static final OptionValue<Boolean> valueFlag = new OptionValue<Boolean>("valueFlag", "valueFlag", 2, Boolean.FALSE);

  public static final OptionValue<String> TEXT_SETTING = new OptionValue<String>("TEXT_SETTING", "TEXT_SETTING", 0, null);
  public static final OptionValue<Boolean> MODE_FLAG = new OptionValue<Boolean>("MODE_FLAG", "MODE_FLAG", 2, Boolean.FALSE);
  public static final OptionValue<Boolean> ENABLE_FLAG = new OptionValue<Boolean>("ENABLE_FLAG", "ENABLE_FLAG", 2, Boolean.TRUE);
  public static final OptionValue<Boolean> LINK_FLAG = new OptionValue<Boolean>("LINK_FLAG", "LINK_FLAG", 2, Boolean.FALSE);
  public static final IntegerPreference STEP_SETTING = settingsFactory.addIntegerWithValue("STEP_SETTING", "STEP_SETTING", 1);
  public static final IntegerPreference STRUCTURE_SETTING = settingsFactory.addIntegerWithValue("STRUCTURE_SETTING", "STRUCTURE_SETTING", 1);
  /** The buttons' setters of the step and mode choices (ViewSettingsPanel2's listeners call them). */
  public static final ChoiceSetting panelHelper = new ChoiceSetting(STEP_SETTING);
  public static final ChoiceSetting controller = new ChoiceSetting(STRUCTURE_SETTING);
  public static final ChoiceSetting INSTANCE = controller;
  public static final DoublePreference SCALE_SETTING = settingsFactory.addDecimalWithPrimitive("SCALE_SETTING", "SCALE_SETTING", 1.0d);
  public static final IntegerPreference SIZE_SETTING = settingsFactory.addIntegerWithValue("SIZE_SETTING", "SIZE_SETTING", 400);

  /** The window's values of its settings, kept up to date with their changes. */
  public final CachedValue<String> modeName = cachedValue(MODE);
  public final CachedValue<Integer> mode = cachedValue(modeSetting);
  public final CachedValue<String> primaryKeys = cachedValue(firstViewSetting);
  public final CachedValue<String> secondaryKeys = cachedValue(secondViewSetting);
  public final CachedValue<String> firstUnit = cachedValue(firstUnitSetting);
  public final CachedValue<String> secondUnit = cachedValue(secondUnitSetting);
  public final CachedValue<Boolean> linkedFlag = cachedValue(linkedSetting);
  public final CachedValue<Boolean> pendingChanges = cachedValue(pendingChangesSetting);
  public final CachedValue<Integer> displayMode = cachedValue(DISPLAY_MODE);
  public final CachedValue<String> layoutMode = cachedValue(layoutModeSetting);
  public final CachedValue<String> subOption = cachedValue(subOptionProperty);
  public final CachedValue<String> viewType = cachedValue(viewTypeProperty);
  /** The order of the window's tiles: the text of one of LayoutMode's sort modes (PaletteMenu's radio items set it). */
  public final CachedValue<String> sortState = cachedValue(tileSortingProperty);
  public final CachedValue<Integer> stepChoice = cachedValue(STEP_SETTING);
  public final CachedValue<Integer> modeChoice = cachedValue(STRUCTURE_SETTING);
  public final CachedValue<String> category = cachedValue(categoryProperty);
  public final CachedValue<String> type = cachedValue(typeProperty);
  public final CachedValue<String> keyMode = cachedValue(keyModeProperty);
  public final CachedValue<ListModel> listModel = cachedValue(ListModelKeys.LIST_MODEL);
  /** Whether the tiles are shown at all: the setting that the tile panel's enable check box writes. */
  public final CachedValue<Boolean> enabledState = cachedValue(LayoutMode.enabledOption);
  /** Whether the tile's details (text, size, opacity, value) apply: the setting that the tile panel's border check box writes. */
  public final CachedValue<Boolean> toggleState = cachedValue(LayoutMode.borderOption);
  /** Whether the view's display is shown, and whether its size is set: the settings of ViewSettingsPanel's show and size check boxes. */
  public final CachedValue<Boolean> enabled = cachedValue(LayoutMode.SHOW);
  public final CachedValue<Boolean> sizeEnabled = cachedValue(LayoutMode.SIZE_ENABLED);
  /** The level of the tertiary nodes and the shape set that colours the nodes: the settings of NodeOptionsPanel's slider and choice. */
  public final CachedValue<Integer> tertiaryLevel = cachedValue(LayoutMode.TERTIARY_LEVEL);
  public final CachedValue<String> colorChoice = cachedValue(LayoutMode.COLOR_CHOICE);
  /** The node options' states (NodeOptionsPanel): whether the time step and the label opacity apply (their toggles), the node style and the size of the primary nodes. */
  public final CachedValue<Boolean> timeStepEnabled = cachedValue(FOURTH_TOGGLE);
  public final CachedValue<Boolean> opacityEnabled = cachedValue(LayoutMode.LABEL_TOGGLE);
  public final CachedValue<String> nodeMode = cachedValue(LayoutMode.STYLE);
  public final CachedValue<String> sizeMode = cachedValue(LayoutMode.PRIMARY_CHOICE);
  /** The name of the window's theme: the default setting that its theme menu button shows and listens to. */
  public final CachedValue<String> themeName = cachedValue(LayoutMode.DEFAULT);
  /** The layout of the window's views (see {@link #viewLayoutSetting}). */
  public final CachedValue<String> layoutSetting = cachedValue(viewLayoutSetting);
  /** The window's values of its menus' field sources. */
  public final ItemStyle paletteSetting = paletteSource.createQuery(this, host);
  public final ItemStyle popupSetting = popupSource.createQuery(this, host);
  public final ItemStyle scrollSetting = scrollSource.createQuery(this, host);
  public final ItemStyle statusSetting = statusSource.createQuery(this, host);
  public final ItemStyle logSetting = logSource.createQuery(this, host);
  /** The style whose options say whether the palette menu offers the tile sort modes (PaletteMenu): the palette's. */
  public final ItemStyle binding = paletteSetting;
  /** The window's line spacing and gap (LayoutMode.SPACING and GAP): the values that the settings panel's sliders start from. */
  public final CachedValue<Double> spacing = cachedValue(LayoutMode.SPACING);
  public final CachedValue<Double> gap = cachedValue(LayoutMode.GAP);

  /** The window's title style and the flags of its two check boxes, as the settings panel shows them. */
  public final TitleOptions options = new TitleOptions();

  /** The field that the tab layout's shared menu picks (StandardViewsPanel): a stored text option, none until picked. */
  static final OptionValue<String> SELECTED_ITEMS = new OptionValue<String>("selectedItems", "selectedItems", 0, null);

  /** The window's selection, whose state holds the option of the shared menu's pick (see {@link SelectionState}). */
  public final SelectionHolder selectionHolder = new SelectionHolder();

  /** Holds the selection state of the window. */
  public static final class SelectionHolder {
    public final SelectionState selectionState = new SelectionState();
  }

  /** The selection state of the window: the option that its shared menu and value field are bound to. */
  public static final class SelectionState {
    public final OptionValue<String> selectedItems = SELECTED_ITEMS;
  }

  public StandardViewPanel3(AlertsPanelView host) {
    super(host);
  }

  /**
   * The title style of the window ({@link LayoutMode#TITLE} read for its table under its layout key): the menu
   * builder that edits it and the flags that the settings panel's two check boxes store (bit 0 the first, bit 1 the
   * second).
   */
  public final class TitleOptions {

    private final CachedValue<Integer> flags = cachedValue(LayoutMode.TITLE.flags);

    public ContextMenuBuilder2 getMenuBuilder() {
      return LayoutMode.TITLE.bind(null, host.getModel(), host.getLayoutInfo()).getProvider();
    }

    public int getFlags() {
      Integer value = flags.getValue();
      return value == null ? 0 : value.intValue();
    }
  }

  /** The level of the tertiary nodes (see {@link #tertiaryLevel}). */
  public int getTertiaryLevel() {
    return tertiaryLevel.get().intValue();
  }

  /** The shape set that colours the nodes (see {@link #colorChoice}); none until one is picked. */
  public String getColorChoice() {
    return colorChoice.get();
  }

  /** The colour that the gap chooser starts from, where no gap colour is set: the window's own background. */
  public Color getDefaultGapColor() {
    return host.getBackground();
  }

  public double getSpacingSource() {
    return spacing.getValue().doubleValue();
  }

  public double getGapSource() {
    return gap.getValue().doubleValue();
  }

  /**
   * The fields of the field list that are shown (includeProperty), in the list's order: the levels of the forest
   * that the grouped mode draws, as NetworkOptionsHandler reads them.
   */
  public ArrayList<AbstractNode> getNodes() {
    DataTable2 table = host.getModel();
    PersistentItemList fieldList = new PersistentItemList(table, host.getLayoutInfo(), fieldListSource);
    ArrayList<AbstractNode> nodes = new ArrayList<>();
    for (Object name : fieldList.getItemList()) {
      AbstractNode field = table.findNode((String) name);
      if (field != null && AccessRules.SHOWN.equals(includeProperty.resolveForField(table, field.getIndex(), host.getLayoutInfo(), includeProperty.getDefaultValue()))) {
        nodes.add(field);
      }
    }
    return nodes;
  }
}
