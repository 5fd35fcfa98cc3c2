package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.ChangeEvent2;
import com.quarelia.ExactRestriction;
import com.quarelia.DoublePreference;
import com.quarelia.IntegerPreference;
import com.quarelia.BooleanOption;
import com.quarelia.ColorProperty;
import com.quarelia.ArrayPreference;
import com.quarelia.StringPreference;
import com.quarelia.AbstractCachedBitSet;
import com.quarelia.CachedValue;
import com.quarelia.PanelSource;
import com.quarelia.OrderedValues;
import com.quarelia.PersistentItemList;
import com.quarelia.PreferenceAccessor;
import com.quarelia.PreferenceRegistry;
import com.quarelia.Key2;
import com.quarelia.AccessRules;
import com.quarelia.bean.DoublePoint;
import com.quarelia.bean.XmlElementList;
import com.quarelia.standardviews.common.ActionDescriptor;
import com.quarelia.standardviews.common.CommonKeys;
import com.quarelia.standardviews.common.LayoutMode;
import com.quarelia.standardviews.common.MeasureModel;
import com.quarelia.standardviews.common.NodeSizeMode;
import com.quarelia.standardviews.common.OptionsModel;
import com.quarelia.standardviews.common.RectangleSelectTool;
import com.quarelia.standardviews.common.ZoomTool;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

public class NumberConverter extends LayoutMode {

  public static final com.quarelia.util.SortableName NAME_ONE;
  public static final com.quarelia.util.SortableName NAME_TWO;
  public static final com.quarelia.util.SortableName NAME_THREE;
  public static final com.quarelia.util.SortableName NAME_FOUR;
  public static final com.quarelia.util.SortableName NAME_FIVE;
  public static final com.quarelia.util.SortableName NAME_SIX;
  public static final com.quarelia.util.SortableName NAME_SEVEN;
  public static final com.quarelia.util.SortableName NAME_EIGHT;
  public static final com.quarelia.util.SortableName NAME_NINE;
  public static final com.quarelia.util.SortableName NAME_TEN;
  public static final com.quarelia.util.SortableName NAME_ELEVEN;
  public static final com.quarelia.util.SortableName[] NAMES_A;
  public static final com.quarelia.util.SortableName NAME_TWELVE;
  public static final com.quarelia.util.SortableName NAME_THIRTEEN;
  public static final com.quarelia.util.SortableName NAME_FOURTEEN;
  public static final com.quarelia.util.SortableName[] NAMES_B;
  public static final com.quarelia.util.SortableName NAME_FIFTEEN;
  public static final com.quarelia.util.SortableName NAME_SIXTEEN;
  public static final com.quarelia.util.SortableName NAME_SEVENTEEN;
  public static final com.quarelia.util.SortableName[] NAMES_C;
  public static final com.quarelia.util.SortableName NAME_EIGHTEEN;
  public static final com.quarelia.util.SortableName NAME_NINETEEN;
  public static final com.quarelia.util.SortableName NAME_TWENTY;
  public static final com.quarelia.util.SortableName[] NAMES_D;
  /** Makes a tool the active tool of a view (ItemActionListener, once it has started the swap tool on a point). */
  public static final ToolChoice instance = new ToolChoice();

  /** Writes the chosen tool of a view to the view's active-tool setting, as the view's tool menu does (ContextActionListener). */
  public static final class ToolChoice {
    public void apply(com.quarelia.standardviews.common.BaseStandardView view, String toolId) {
      ((com.quarelia.ValueHolder3) com.quarelia.standardviews.common.EventBus.holder).set(view.getModel(), (Key2) view.getLayoutInfo(), (Object) toolId);
    }
  }

  /** The view items that the settings menu offers (getSettingItems): the bounds of the content, or a region of it. */
  public static final com.quarelia.standardviews.common.ViewItem FIRST_ITEM = new com.quarelia.standardviews.common.ContentBoundsItem();
  public static final com.quarelia.standardviews.common.ViewItem SECOND_ITEM = new com.quarelia.standardviews.common.RectangleBox();

  public static final int MODE_ONE = 1;
  public static final int MODE_TWO = 2;
  public static final int MODE_THREE = 3;
  public static final int KIND_ONE = 1;
  public static final int KIND_TWO = 2;
  private static final String[] strings;
  static final PreferenceRegistry preferences;
  public static final BooleanOption BOOL_PREF_1;
  public static final DoublePreference DOUBLE_PREF_1;
  public static final StringPreference STRING_PREF_1;
  public static final ArrayPreference<OrderedValues> ARRAY_PREF_1;
  public static final BooleanOption BOOL_PREF_2;
  public static final IntegerPreference INT_PREF_1;
  public static final StringPreference STRING_PREF_2;
  public static final StringPreference STRING_PREF_3;
  public static final BooleanOption BOOL_PREF_3;
  public static final ArrayPreference ARRAY_PREF_2;
  public static final ArrayPreference ARRAY_PREF_3;
  public static final IntegerPreference INT_PREF_2;
  public static final IntegerPreference INT_PREF_3;
  public static final BooleanOption BOOL_PREF_4;
  public static final DoublePreference DOUBLE_PREF_2;
  public static final BooleanOption BOOL_PREF_5;
  public static final BooleanOption BOOL_PREF_6;
  public static final BooleanOption BOOL_PREF_7;
  public static final StringPreference STRING_PREF_4;
  public static final StringPreference STRING_PREF_5;
  public static final StringPreference STRING_PREF_6;
  public static final StringPreference STRING_PREF_7;
  public static final BooleanOption BOOL_PREF_8;
  public static final StringPreference STRING_PREF_8;
  public static final IntegerPreference INT_PREF_4;
  public static final BooleanOption BOOL_PREF_9;
  public static final BooleanOption BOOL_PREF_10;
  /** The graph view's setting keys under the names its controller reads them by. */
  public static final IntegerPreference MODE;
  public static final StringPreference LAYOUT;
  public static final StringPreference PREVIOUS_LAYOUT;
  public static final ArrayPreference POSITIONS;
  public static final StringPreference EDGE_SOURCE;
  public static final StringPreference EDGE_TARGET;
  public static final IntegerPreference TIMER_DELAY;
  public static final StringPreference ROOT;
  public static final StringPreference PARENT;
  public static final StringPreference CHILD;
  public static final StringPreference FILTER;
  public static final BooleanOption HIDE_ISOLATED;
  public static final IntegerPreference MAX_DEPTH;
  public static final BooleanOption RESET;
  public static final StringPreference LAYOUT_OPTIONS;
  public static final StringPreference TREE_OPTIONS;
  public static final StringPreference CIRCLE_OPTIONS;
  /** The tree layouts' room per node, as a factor of the largest node's size (GraphTreeBuilder.computeLevelSizes). */
  public static final DoublePreference SPACING;
  public static final IntegerPreference TREE_SPACING_X;
  public static final IntegerPreference TREE_SPACING_Y;
  public static final StringPreference ORIENTATION;
  public static final IntegerPreference LABEL_SIZE;
  public static final StringPreference LABEL_FONT;
  public static final StringPreference NODE_LABEL;
  public static final IntegerPreference NODE_WIDTH;
  public static final IntegerPreference NODE_HEIGHT;
  public static final IntegerPreference NODE_PADDING;
  public static final IntegerPreference NODE_MARGIN;
  public static final BooleanOption FIT_TO_VIEW;
  public static final ColorProperty EDGE_COLOR;
  public static final BooleanOption ALLOW_CYCLES;
  public static final BooleanOption FOREST_WARNING;
  public static final BooleanOption TREE_LAYOUT;
  public static final StringPreference SIZE_MODE;
  public static final IntegerPreference DIALOG_MODE;
  public static final StringPreference PRESET;
  public static final StringPreference WINDOW;
  public static final StringPreference EXPORT;
  public static final StringPreference FALLBACK_EXPORT;
  public static final StringPreference NAME;
  /** The tree layouts' node options that GraphTreeBuilder reads: whether all nodes are laid out or only the visible ones, the size mode of the nodes (NodeSizeMode) and, for custom sizes, where the size comes from (FIXED or FROM_CONTENT). */
  public static final BooleanOption SHOW_ALL;
  public static final StringPreference NODE_SIZE_MODE;
  public static final StringPreference SIZE_SOURCE;
  /** The layouts of the layout list (NAMES_A) that the controller picks by name. */
  public static final com.quarelia.util.SortableName LAYOUT_MANUAL;
  public static final com.quarelia.util.SortableName LAYOUT_CIRCLE;
  public static final com.quarelia.util.SortableName LAYOUT_TREE_TOP;
  public static final com.quarelia.util.SortableName LAYOUT_TREE_BOTTOM;
  public static final com.quarelia.util.SortableName LAYOUT_TREE_LEFT;
  public static final com.quarelia.util.SortableName LAYOUT_TREE_RIGHT;
  /** Orientations and node size sources of the tree layouts. */
  public static final com.quarelia.util.SortableName VERTICAL = new com.quarelia.util.SortableName("vertical");
  public static final com.quarelia.util.SortableName HORIZONTAL = new com.quarelia.util.SortableName("horizontal");
  public static final com.quarelia.util.SortableName HORIZONTAL_REVERSED = new com.quarelia.util.SortableName("horizontalReversed");
  public static final com.quarelia.util.SortableName FIXED = new com.quarelia.util.SortableName("fixed");
  public static final com.quarelia.util.SortableName FROM_CONTENT = new com.quarelia.util.SortableName("fromContent");
  public final CachedValue<String> unitSuffix;
  public final CachedValue<String> primaryKeys;
  public final CachedValue<String> nullText;
  public final CachedValue<String> secondaryKeys;
  public final CachedValue<Integer> minDigits;
  public final CachedValue<Integer> precision;
  public final CachedValue<Boolean> suppressDefaults;
  public final CachedValue<Boolean> useLocale;
  public final CachedValue<Double> scaleFactor;
  public final CachedValue<Integer> maxDecimals;
  public final CachedValue<Boolean> enabledFlag;
  public final CachedValue<Boolean> showSign;
  public final CachedValue<Boolean> allowNegative;
  public final CachedValue<String> pattern;
  private final CachedValue<Object> selectionMap;
  public final CachedValue<Boolean> abbreviate;
  public final CachedValue<Integer> mode;
  public final CachedValue<Boolean> grouping;
  public final CachedValue<Boolean> trailingZeros;
  private final CachedValue<Object> selectionHolder;
  public final CachedValue<Double> multiplier;
  public final CachedValue<Boolean> applyScale = cachedValue(BOOL_PREF_1);
  public final CachedValue<String> currencySymbol;
  public final CachedValue<String> separator;
  public final CachedValue<String> layoutName;
  public final CachedValue<Integer> timerDelay;
  public final CachedValue<Boolean> allowCycles;
  public final CachedValue<Boolean> showForestWarning;
  public final CachedValue<Boolean> useTreeLayout;
  public final CachedValue<Integer> nodeSpacing;
  public final CachedValue<Integer> levelSpacing;
  public final CachedValue<String> sizeMode;
  public final CachedValue<Integer> dialogMode;
  public final CachedValue<String> presetOption;
  public final CachedValue<String> windowOption;
  public final CachedValue<String> exportOption;
  public final CachedValue<String> fallbackExportOption;
  public final CachedValue<String> nameSetting;
  /** The tree layouts' orientation (ORIENTATION) and the fixed node size (NODE_WIDTH, NODE_HEIGHT) that GraphTreeBuilder reads. */
  public final CachedValue<String> orientation;
  public final CachedValue<Integer> nodeWidth;
  public final CachedValue<Integer> nodeHeight;
  /** The one size of all the nodes where their size mode is uniform (the node size option). */
  public final CachedValue<Integer> nodeSize;
  public final CachedValue<Boolean> showAll;
  public final CachedValue<String> nodeSizeMode;
  public final CachedValue<String> sizeSource;
  public final CachedValue<Double> spacing;
  /** Whether the graph is kept fitted to the view's size. */
  public final CachedValue<Boolean> fitToView;

  public final RectangleSelectTool commonSettings;

  public final MeasureModel commonMeasures;
  /** The node size settings: the measure group. */
  public final MeasureModel sizeSettings;

  public final OptionsModel commonOptions;

  public final ZoomTool commonColumns;
  public final OverlayDialogView extraSettings;
  public final ViewSwapper extraOptions;

  public static boolean isCoreType(String st) {
    if (st == null) {
      return false;
    }
    return st.equals(NAME_SEVEN.getText())
        || st.equals(NAME_EIGHT.getText())
        || st.equals(NAME_TEN.getText())
        || st.equals(NAME_NINE.getText());
  }

  public static boolean isExtendedType(String st) {
    if (st == null) {
      return false;
    }
    return isCoreType(st) || st.equals(NAME_TWO.getText()) || st.equals(NAME_FIVE.getText());
  }

  public static boolean isPairType(String st) {
    if (st == null) {
      return false;
    }
    return st.equals(NAME_THREE.getText()) || st.equals(NAME_SIX.getText());
  }

  public static boolean isBaseType(String st) {
    if (st == null) {
      return false;
    }
    return st.equals(NAME_ONE.getText()) || st.equals(NAME_TWO.getText()) || st.equals(NAME_FIVE.getText());
  }

  @Override
  public double measure(com.quarelia.standardviews.common.PointElement element) {
    double result = super.measure(element);
    if (applyScale.getValue()) {
      if (getHost().getController2().containsItem(element)) {
        result *= scaleFactor.getValue();
      }
    }
    return result;
  }

  public ArrayList<AbstractNode> getMatchingItems() {
    PersistentItemList pil = new PersistentItemList(owner.getModel(), owner.getLayoutInfo(), ARRAY_PREF_1);
    List<String> items = pil.getItemList();
    ArrayList<AbstractNode> list = new ArrayList<AbstractNode>();
    for (int i = 0; i < items.size(); i++) {
      AbstractNode candidate = owner.getModel().findItem(items.get(i));
      Object text = STRING_PREF_1.getStringAt(owner, candidate.getIndex(), STRING_PREF_1.getDefaultLabel());
      if (ValueUtils.equalObjects(text, AccessRules.ENABLED)) {
        list.add(candidate);
      }
    }
    return list;
  }

  public boolean matchesFilter(ChangeEvent2 obj) {
    Integer val = this.mode.getValue();
    if (ValueUtils.equalObjects(val, MODE_ONE) || ValueUtils.equalObjects(val, MODE_THREE)) {
      ArrayList<AbstractNode> list = getMatchingItems();
      for (int i = 0; i < list.size(); i++) {
        if (obj.acceptsItem(list.get(i).getIndex())) {
          return true;
        }
      }
      return false;
    }
    if (ValueUtils.equalObjects(val, MODE_TWO)) {
      return obj.accepts(this.primaryKeys.getValue()) || obj.accepts(this.secondaryKeys.getValue());
    }
    return false;
  }

  /** The key of the view whose settings these are (its layout), under which its choices are stored. */
  public Key2 getViewKey() {
    return (Key2) this.owner.getLayoutInfo();
  }

  public NumberConverter(AlertsPanelView host) {
    super(host);
    this.scaleFactor = cachedValue(DOUBLE_PREF_1);
    this.mode = cachedValue(INT_PREF_1);
    this.pattern = cachedValue(STRING_PREF_2);
    this.separator = cachedValue(STRING_PREF_3);
    this.suppressDefaults = cachedValue(BOOL_PREF_3);
    this.selectionMap = cachedValue(ARRAY_PREF_2);
    this.selectionHolder = cachedValue(ARRAY_PREF_3);
    this.precision = cachedValue(INT_PREF_2);
    this.minDigits = cachedValue(INT_PREF_3);
    this.grouping = cachedValue(BOOL_PREF_4);
    this.multiplier = cachedValue(DOUBLE_PREF_2);
    this.showSign = cachedValue(BOOL_PREF_5);
    this.trailingZeros = cachedValue(BOOL_PREF_6);
    this.enabledFlag = cachedValue(BOOL_PREF_7);
    this.primaryKeys = cachedValue(STRING_PREF_4);
    this.secondaryKeys = cachedValue(STRING_PREF_5);
    this.currencySymbol = cachedValue(STRING_PREF_6);
    this.unitSuffix = cachedValue(STRING_PREF_7);
    this.allowNegative = cachedValue(BOOL_PREF_8);
    this.nullText = cachedValue(STRING_PREF_8);
    this.maxDecimals = cachedValue(INT_PREF_4);
    this.useLocale = cachedValue(BOOL_PREF_9);
    this.abbreviate = cachedValue(BOOL_PREF_10);
    this.layoutName = this.pattern;
    this.timerDelay = cachedValue(TIMER_DELAY);
    this.allowCycles = cachedValue(ALLOW_CYCLES);
    this.showForestWarning = cachedValue(FOREST_WARNING);
    this.useTreeLayout = cachedValue(TREE_LAYOUT);
    this.nodeSpacing = cachedValue(TREE_SPACING_X);
    this.levelSpacing = cachedValue(TREE_SPACING_Y);
    this.sizeMode = cachedValue(SIZE_MODE);
    this.dialogMode = cachedValue(DIALOG_MODE);
    this.presetOption = cachedValue(PRESET);
    this.windowOption = cachedValue(WINDOW);
    this.exportOption = cachedValue(EXPORT);
    this.fallbackExportOption = cachedValue(FALLBACK_EXPORT);
    this.nameSetting = cachedValue(NAME);
    this.orientation = cachedValue(ORIENTATION);
    this.nodeWidth = cachedValue(NODE_WIDTH);
    this.nodeHeight = cachedValue(NODE_HEIGHT);
    this.nodeSize = cachedValue(CommonKeys.NODE_SIZE);
    this.showAll = cachedValue(SHOW_ALL);
    this.nodeSizeMode = cachedValue(NODE_SIZE_MODE);
    this.sizeSource = cachedValue(SIZE_SOURCE);
    this.spacing = cachedValue(SPACING);
    this.fitToView = cachedValue(FIT_TO_VIEW);
    this.commonSettings = new RectangleSelectTool(host);
    this.commonMeasures = new MeasureModel(host);
    this.sizeSettings = this.commonMeasures;
    this.commonOptions = new OptionsModel(host);
    this.commonColumns = new ZoomTool(host);
    this.extraSettings = new OverlayDialogView(host);
    this.extraOptions = new ViewSwapper(host);
  }

  /** The four directed tree layouts, whose layout draws the graph as a forest. */
  public static boolean isTreeLayout(String layoutName) {
    return isCoreType(layoutName);
  }

  /** The layouts that place the graph around roots: the tree layouts and the two rooted ones beside them. */
  public static boolean hasRoots(String layoutName) {
    return isExtendedType(layoutName);
  }

  /** Marks the view's defaults as settled once the graph was built from them; initDefaults leaves them alone after. */
  public void markApplied() {
    BOOL_PREF_2.setFlag(this.owner.getModel(), this.owner.getLayoutInfo(), true);
  }

  public int getNodeSize() {
    return nodeSize.get().intValue();
  }

  public AlertsPanelView getHost() {
    return (AlertsPanelView) this.owner;
  }

  @Override
  public final String getTitle() {
    return RectangleSelectTool.TOOL_INFO.name;
  }

  @Override
  public ArrayList getSubComponents() {
    ArrayList list = new ArrayList();
    list.add(this.commonSettings);
    list.add(this.commonMeasures);
    list.add(this.commonOptions);
    list.add(this.commonColumns);
    list.add(this.extraSettings);
    list.add(this.extraOptions);
    return list;
  }

  @Override
  public ArrayList getSettingItems() {
    ArrayList<ActionDescriptor> list = new ArrayList<ActionDescriptor>();
    ActionDescriptor ad = new ActionDescriptor(FIRST_ITEM, Messages.get(strings[63]),
        IconLoader.load(strings[45]));
    list.add(ad);
    ad = new ActionDescriptor(SECOND_ITEM, Messages.get(strings[36]),
        IconLoader.load(strings[11]));
    list.add(ad);
    return list;
  }

  @Override
  public boolean isEnabled() {
    if (getHost().getController2().getSelectedView() == null) {
      return true;
    }
    if (suppressDefaults.getValue()) {
      return false;
    }
    return getHost().getController2().getSelectedView().isActive();
  }

  @SuppressWarnings("unchecked")
  public XmlElementList<AbstractCachedBitSet> getSelection() {
    Object obj = this.selectionHolder.getValue();
    if (obj != null) {
      return (XmlElementList<AbstractCachedBitSet>) obj;
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  public Map<AbstractCachedBitSet, DoublePoint> getSelectionMap() {
    Object obj = this.selectionMap.getValue();
    if (obj != null) {
      return (Map<AbstractCachedBitSet, DoublePoint>) obj;
    }
    return null;
  }

  @Override
  protected void updateLayout() {
    super.updateLayout();
    initDefaults();
    for (int i = 0; i < this.owner.getModel().size(); i++) {
      if (STRING_PREF_1.peekValueAt(this.owner, i) != null) {
        return;
      }
    }
    TreeSet<String> names = new TreeSet<String>();
    for (int i = 0; i < this.owner.getModel().size(); i++) {
      AbstractNode item = this.owner.getModel().getItem(i);
      if (names.size() < 3 && item.isShown() && item.asList().getContainer()
          && item.getMetadata().getValues().length < 100 / (names.size() + 1)) {
        names.add(item.getName());
      }
    }
    if (names.size() == 0) {
      if (this.owner.getModel().totalSize() < 10000
          && this.owner.getModel().size() > 0) {
        names.add(this.owner.getModel().getItem(0).getName());
      }
    }
    for (String item : names) {
      PreferenceAccessor.setValue(
          (PanelSource) this.owner.getModel().findItem(item),
          STRING_PREF_1,
          (Key2) this.owner.getLayoutInfo(),
          (Object) AccessRules.ENABLED);
    }
  }

  private void initDefaults() {
    if (!(BOOL_PREF_2.isSetIn(this.owner.getModel(), this.owner.getLayoutInfo(), false))) {
      if (INT_PREF_1.getValue(this.owner.getModel(), this.owner.getLayoutInfo(), null) == null) {
        Object flag = ViewDefaults.FLAG_KEY.get(this.owner);
        if (flag != null) {
          if (((Boolean) flag).booleanValue()) {
            INT_PREF_1.setValue(this.owner.getModel(), this.owner.getLayoutInfo(), MODE_THREE);
            Object listValues = ViewDefaults.LIST_KEY.get(this.owner);
            if (listValues != null) {
              ARRAY_PREF_1.setValue(this.owner.getModel(), this.owner.getLayoutInfo(),
                  (OrderedValues) listValues);
              for (Object name : ((OrderedValues) listValues).getOrderedValues()) {
                int index = this.owner.getModel().indexOfName(name.toString());
                if (index != -1) {
                  STRING_PREF_1.setValueAt(this.owner, index, AccessRules.ENABLED);
                }
              }
            }
          } else {
            INT_PREF_1.setValue(this.owner.getModel(), this.owner.getLayoutInfo(), MODE_ONE);
          }
        }
        BOOL_PREF_2.setFlag(this.owner.getModel(), this.owner.getLayoutInfo(), true);
      }
    }
  }

  @Override
  public boolean isPanelActive() {
    return ValueUtils.equalObjects(this.mode.getValue(), MODE_ONE) && this.enabledFlag.getValue();
  }

  static {
    // Decodes the packed string table; each chunk is XOR-masked and, after the first, prefixed by its length.
    String[] decoded = new String[78];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    char chunkLength = '\u0012';
    int position = -1;
    int key = 113;
    boolean secondPart = false;
    if (packed.length() != 0) while (true) {
      position++;
      char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 23;
            break;
          case 1:
            mask = 86;
            break;
          case 2:
            mask = 57;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 105;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 117;
            break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = packed.length();
      chunkLength = '\u0006';
      position = -1;
      key = 9;
      secondPart = true;
    }

    strings = decoded;
    NAME_ONE = new com.quarelia.util.SortableName(strings[8]);
    NAME_TWO = new com.quarelia.util.SortableName(strings[30]);
    NAME_THREE = new com.quarelia.util.SortableName(strings[25]);
    NAME_FOUR = new com.quarelia.util.SortableName(strings[46]);
    NAME_FIVE = new com.quarelia.util.SortableName(strings[76]);
    NAME_SIX = new com.quarelia.util.SortableName(strings[24]);
    NAME_SEVEN = new com.quarelia.util.SortableName(strings[4]);
    NAME_EIGHT = new com.quarelia.util.SortableName(strings[75]);
    NAME_NINE = new com.quarelia.util.SortableName(strings[26]);
    NAME_TEN = new com.quarelia.util.SortableName(strings[48]);
    NAME_ELEVEN = new com.quarelia.util.SortableName(strings[37]);
    NAMES_A = (new com.quarelia.util.SortableName[] { NAME_ONE, NAME_FOUR, NAME_TWO, NAME_FIVE, NAME_SEVEN,
        NAME_EIGHT, NAME_NINE, NAME_TEN, NAME_THREE, NAME_SIX });
    NAME_TWELVE = new com.quarelia.util.SortableName(strings[5]);
    NAME_THIRTEEN = new com.quarelia.util.SortableName(strings[50]);
    NAME_FOURTEEN = new com.quarelia.util.SortableName(strings[52]);
    NAMES_B = (new com.quarelia.util.SortableName[] { NAME_TWELVE, NAME_THIRTEEN, NAME_FOURTEEN });
    NAME_FIFTEEN = new com.quarelia.util.SortableName(strings[39]);
    NAME_SIXTEEN = new com.quarelia.util.SortableName(strings[53]);
    NAME_SEVENTEEN = new com.quarelia.util.SortableName(strings[59]);
    NAMES_C = (new com.quarelia.util.SortableName[] { NAME_FIFTEEN, NAME_SIXTEEN, NAME_SEVENTEEN });
    NAME_EIGHTEEN = new com.quarelia.util.SortableName(strings[40]);
    NAME_NINETEEN = new com.quarelia.util.SortableName(strings[70]);
    NAME_TWENTY = new com.quarelia.util.SortableName(strings[14]);
    NAMES_D = (new com.quarelia.util.SortableName[] { NAME_EIGHTEEN, NAME_NINETEEN, NAME_TWENTY });
    StandardView.register(new CountLabelRule());
    TextRules.target.register(new TextValueRule());
    ContextActionListener.target.register(new ContextActionRule());
    preferences = new PreferenceRegistry();
    BOOL_PREF_1 = preferences.addFlagWithValue(strings[77], strings[0], Boolean.valueOf(false));
    DOUBLE_PREF_1 = preferences.addDecimalWithPrimitive(strings[61], strings[62], 1.5D);
    STRING_PREF_1 = preferences
        .addTextWithOptionsChecked(strings[44], strings[66],
            Arrays.asList(new Object[] { AccessRules.ENABLED, AccessRules.DISABLED }),
            AccessRules.DISABLED);
    ARRAY_PREF_1 = preferences.addChoiceWithIndex(strings[15], strings[54], 10);
    BOOL_PREF_2 = preferences.addFlagWithValue(strings[7], strings[47], Boolean.valueOf(false));
    INT_PREF_1 = preferences.addInteger(strings[12], strings[35]);
    INT_PREF_1.addInterceptor(new TrackingInterceptor());
    STRING_PREF_2 = preferences.addTextWithValue(strings[16], strings[60], NAME_FIVE.getText());
    STRING_PREF_3 = preferences.addTextWithValue(strings[55], strings[17], (String) null);
    BOOL_PREF_3 = preferences.addFlagWithValue(strings[2], strings[67], Boolean.valueOf(false));
    ARRAY_PREF_2 = preferences.addChoice(strings[10], strings[31]);
    ARRAY_PREF_3 = preferences.addChoice(strings[13], strings[41]);
    INT_PREF_2 = preferences.addIntegerWithValue(strings[6], strings[65], 1);
    INT_PREF_3 = preferences.addIntegerWithValue(strings[73], strings[21], 2);
    INT_PREF_3.addRule(new IntegerEvaluator());
    BOOL_PREF_4 = preferences.addFlagWithValue(strings[38], strings[42], Boolean.valueOf(true));
    DOUBLE_PREF_2 = preferences.addDecimalWithPrimitive(strings[9], strings[49], 1.1D);
    DOUBLE_PREF_2.addRule(new EmphasisScaleRule());
    BOOL_PREF_5 = preferences.addFlagWithValue(strings[72], strings[43], Boolean.valueOf(true));
    BOOL_PREF_6 = preferences.addFlagWithValue(strings[19], strings[20], Boolean.valueOf(true));
    BOOL_PREF_7 = preferences.addFlagWithValue(strings[74], strings[22], Boolean.valueOf(false));
    STRING_PREF_4 = preferences.addTextWithIndex(strings[3], strings[64], 8);
    STRING_PREF_5 = preferences.addTextWithIndex(strings[68], strings[33], 8);
    STRING_PREF_6 = preferences
        .addTextWithValue(strings[18], strings[56], NAME_FIFTEEN.getText());
    STRING_PREF_7 = preferences.addTextWithValue(strings[27], strings[28], NAME_THIRTEEN.getText());
    BOOL_PREF_8 = preferences.addFlagWithValue(strings[23], strings[29], Boolean.valueOf(false));
    STRING_PREF_8 = preferences
        .addTextWithValue(strings[57], strings[51], NAME_NINETEEN.getText());
    INT_PREF_4 = preferences.addIntegerWithValue(strings[71], strings[32], 100);
    BOOL_PREF_9 = preferences.addFlagWithValue(strings[34], strings[1], Boolean.valueOf(true));
    BOOL_PREF_10 = preferences.addFlagWithValue(strings[58], strings[69], Boolean.valueOf(true));
    MODE = INT_PREF_1;
    LAYOUT = STRING_PREF_2;
    PREVIOUS_LAYOUT = STRING_PREF_3;
    POSITIONS = ARRAY_PREF_2;
    EDGE_SOURCE = STRING_PREF_4;
    EDGE_TARGET = STRING_PREF_5;
    LAYOUT_CIRCLE = NAME_ONE;
    LAYOUT_MANUAL = NAME_FOUR;
    LAYOUT_TREE_TOP = NAME_SEVEN;
    LAYOUT_TREE_BOTTOM = NAME_EIGHT;
    LAYOUT_TREE_LEFT = NAME_NINE;
    LAYOUT_TREE_RIGHT = NAME_TEN;
    TIMER_DELAY = preferences.addIntegerWithValue("graph.timerDelay", "graph", 50);
    ROOT = preferences.addText("graph.root", "graph");
    PARENT = preferences.addText("graph.parent", "graph");
    CHILD = preferences.addText("graph.child", "graph");
    FILTER = preferences.addText("graph.filter", "graph");
    HIDE_ISOLATED = preferences.addFlagWithValue("graph.hideIsolated", "graph", Boolean.valueOf(false));
    MAX_DEPTH = preferences.addIntegerWithValue("graph.maxDepth", "graph", -1);
    RESET = preferences.addFlagWithValue("graph.reset", "graph", Boolean.valueOf(false));
    LAYOUT_OPTIONS = preferences.addText("graph.layoutOptions", "graph");
    TREE_OPTIONS = preferences.addText("graph.treeOptions", "graph");
    CIRCLE_OPTIONS = preferences.addText("graph.circleOptions", "graph");
    SPACING = preferences.addDecimalWithPrimitive("graph.spacing", "graph", 1.5D);
    TREE_SPACING_X = preferences.addIntegerWithValue("graph.treeSpacingX", "graph", 40);
    TREE_SPACING_Y = preferences.addIntegerWithValue("graph.treeSpacingY", "graph", 60);
    ORIENTATION = preferences.addTextWithValue("graph.orientation", "graph", VERTICAL.getKey());
    LABEL_SIZE = preferences.addIntegerWithValue("graph.labelSize", "graph", 12);
    LABEL_FONT = preferences.addText("graph.labelFont", "graph");
    NODE_LABEL = preferences.addText("graph.nodeLabel", "graph");
    NODE_WIDTH = preferences.addIntegerWithValue("graph.nodeWidth", "graph", 80);
    NODE_HEIGHT = preferences.addIntegerWithValue("graph.nodeHeight", "graph", 30);
    NODE_PADDING = preferences.addIntegerWithValue("graph.nodePadding", "graph", 4);
    NODE_MARGIN = preferences.addIntegerWithValue("graph.nodeMargin", "graph", 4);
    FIT_TO_VIEW = preferences.addFlagWithValue("graph.fitToView", "graph", Boolean.valueOf(true));
    EDGE_COLOR = preferences.addColor("graph.edgeColor", "graph");
    ALLOW_CYCLES = preferences.addFlagWithValue("graph.allowCycles", "graph", Boolean.valueOf(false));
    FOREST_WARNING = preferences.addFlagWithValue("graph.forestWarning", "graph", Boolean.valueOf(true));
    TREE_LAYOUT = preferences.addFlagWithValue("graph.treeLayout", "graph", Boolean.valueOf(true));
    SIZE_MODE = preferences.addText("graph.sizeMode", "graph");
    DIALOG_MODE = preferences.addIntegerWithValue("graph.dialogMode", "graph", 1);
    PRESET = preferences.addText("graph.preset", "graph");
    WINDOW = preferences.addText("graph.window", "graph");
    EXPORT = preferences.addText("graph.export", "graph");
    FALLBACK_EXPORT = preferences.addText("graph.fallbackExport", "graph");
    NAME = preferences.addText("graph.name", "graph");
    SHOW_ALL = preferences.addFlagWithValue("graph.showAll", "graph", Boolean.valueOf(true));
    NODE_SIZE_MODE = preferences.addTextWithValue("graph.nodeSizeMode", "graph", NodeSizeMode.UNIFORM.getKey());
    SIZE_SOURCE = preferences.addTextWithValue("graph.sizeSource", "graph", FIXED.getKey());
  }
}
