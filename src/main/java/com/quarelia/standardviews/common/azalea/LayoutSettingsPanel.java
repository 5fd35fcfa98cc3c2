/*
 * A settings popup for chart layout: it builds menu items, sliders and radio groups for layout
 * options, fills them from a BarView2Options object and writes the user's choices back into it.
 * buildControls creates only the controls whose config flag is on, and every later read, write or
 * menu insertion checks the same flag, so a field whose flag is off stays null. drawBase copies
 * layout values into the controls and then rebuilds the popup for the current view state, and
 * drawOverlay copies control state back into the layout. Split spacing uses a signed slider
 * encoding with a dead zone around zero, handled by toSliderValue, fromSliderValue and readSlider.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.IDecimalSlider;
import com.quarelia.bean.Bean;
import com.quarelia.standardviews.PopupSectionMenu;
import com.quarelia.DebugFlags3;
import com.quarelia.util.IconLoader;
import com.quarelia.util.Messages;
import com.quarelia.util.Palette;
import com.quarelia.util.EdtUtil;
import com.quarelia.UiScale;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.FontManager;
import com.quarelia.IdentityOperator;
import com.quarelia.WheelBlockingButton;
import com.quarelia.BaseLabel;
import com.quarelia.Refreshable3;
import com.quarelia.TriStateCheckBox;
import com.quarelia.SingleSelectionGroup;
import com.quarelia.StringGridBagLayout;
import com.quarelia.ThemedCheckBox;
import com.quarelia.DelayedRepaintPanel;
import com.quarelia.PowerCurve;
import com.quarelia.WheelMenuItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

/**
 * Acts as the renderer, as the action listener for its own check box and as a Refreshable3; config
 * and changeListener are used here but come from TypedRenderer.
 */
public class LayoutSettingsPanel extends TypedRenderer<BarView2Options, ExportOptions> implements ActionListener, Refreshable3 {

  /**
   * One shared popup, emptied and refilled by rebuildPopupMenu on every drawBase.
   */
  JPopupMenu popupMenu = new JPopupMenu();
  private PopupSectionMenu viewMenu; // Menu section supplied by the view type

  /**
   * Upper end of the pane spacing slider and of its power-curve transform.
   */
  public static final int PANE_SPACING_MAX = 300;
  /**
   * Upper end of the cluster spacing slider and of its transform.
   */
  public static final int CLUSTER_SPACING_MAX = 200;
  /**
   * Signed range for split spacing; drawBase and drawOverlay pass it as maxBipolar, so negative
   * stored values are fractions of this span.
   */
  public static final int SPLIT_SPACING_MAX = 150;
  /**
   * Lower bound of the minimum split width slider and of its transform.
   */
  public static final int MIN_SLIDER_VALUE = 1;
  private static final boolean ENABLED_BY_DEFAULT = true;
  /**
   * Passed to the minimum split width slider, and also scaled by 2/5 for a further argument:
   * 50*2/5 = 20 with integer arithmetic.
   */
  public static final int MIN_SPLIT_WIDTH_DEFAULT = 50;
  /**
   * Used as the upper bound of the minimum split width slider, not of the pane width slider, which
   * uses its own local 500.
   */
  public static final int MAX_PANE_WIDTH = 500;

  /**
   * The only control built whatever the config flags, and drawBase sets it without a flag check,
   * so it must exist before any draw.
   */
  private TriStateCheckBox titleToggle;
  private JCheckBoxMenuItem expandFillItem;
  private JCheckBoxMenuItem expandHorizontallyItem;
  private JCheckBoxMenuItem expandVerticallyItem;
  private JMenuItem minSplitWidthItem;
  private IDecimalSlider minSplitWidthSlider;
  /**
   * These labels are final and built in field initializers, so they exist before the constructor
   * body runs buildControls, which places them beside their sliders.
   */
  private final JLabel minSplitWidthLabel = new BaseLabel(IconLoader.loadIcon(STRINGS[33]));
  private IDecimalSlider splitSpacingSlider;
  private final JLabel splitSpacingLabel = new BaseLabel(IconLoader.loadIcon(STRINGS[10]));
  private JMenuItem splitSpacingItem;
  private JMenuItem minPaneWidthItem;
  private IDecimalSlider minPaneWidthSlider;
  private final JLabel minPaneWidthLabel = new BaseLabel(IconLoader.loadIcon(STRINGS[51]));
  private JMenuItem minPaneHeightItem;
  private ThemedCheckBox minPaneHeightByFontCheck;
  private IDecimalSlider minPaneHeightSlider;
  private final JLabel minPaneHeightLabel = new BaseLabel(IconLoader.loadIcon(STRINGS[62]));
  private JMenuItem paneSpacingItem;
  private IDecimalSlider paneSpacingSlider;
  private final JLabel paneSpacingLabel = new BaseLabel(IconLoader.loadIcon(STRINGS[16]));
  private JMenuItem clusterSpacingItem;
  private IDecimalSlider clusterSpacingSlider;
  private final JLabel clusterSpacingLabel = new BaseLabel(IconLoader.loadIcon(STRINGS[40]));
  private IDecimalSlider paneMarginSlider;
  private JMenuItem paneMarginItem;
  private IDecimalSlider startAngleSlider;
  private JMenuItem startAngleItem;
  private IDecimalSlider baseFontSizeSlider;
  private JMenuItem baseFontSizeItem;
  private IDecimalSlider paneLabelLimitSlider;
  private JMenuItem paneLabelLimitItem;
  private JMenu paneLabelsMenu;
  private SingleSelectionGroup paneLabelsGroup;
  private JRadioButtonMenuItem paneLabelsAboveItem;
  private JRadioButtonMenuItem paneLabelsRotatedItem;
  private JRadioButtonMenuItem paneLabelsDefaultItem;
  private final JMenu columnLabelsMenu = new WheelBlockingButton(Messages.getString(STRINGS[35]));
  private SingleSelectionGroup columnLabelsGroup;
  private JRadioButtonMenuItem columnLabelsTopItem;
  private JRadioButtonMenuItem columnLabelsBottomItem;
  private JRadioButtonMenuItem columnLabelsNoneItem;
  private final JMenu rowLabelsMenu = new WheelBlockingButton(Messages.getString(STRINGS[2]));
  private SingleSelectionGroup rowLabelsGroup;
  private JRadioButtonMenuItem rowLabelsLeftItem;
  private JRadioButtonMenuItem rowLabelsRightItem;
  private JRadioButtonMenuItem rowLabelsNoneItem;
  private final JMenu tileLayoutMenu = new WheelBlockingButton(Messages.getString(STRINGS[43]));
  private SingleSelectionGroup tileLayoutGroup;
  private JRadioButtonMenuItem tileLayoutSquareItem;
  private JRadioButtonMenuItem tileLayoutVerticalItem;
  private JRadioButtonMenuItem tileLayoutHorizontalItem;
  private JMenuItem hundredPercentBarsItem;
  private IDecimalSlider hundredPercentBarsSlider;
  private JCheckBoxMenuItem separateNegativeItem;
  private JCheckBoxMenuItem reflectInOriginItem;
  private JCheckBoxMenuItem limitSingletonItem;
  private JCheckBoxMenuItem measuresOnToolbarItem;
  private JCheckBoxMenuItem splitOnToolbarItem;
  private static final boolean ENABLED_BY_DEFAULT_UNUSED_GUARD = ENABLED_BY_DEFAULT;
  /**
   * Width of the zero dead zone as a share of the slider's pixel length for maxBipolar; for 300
   * pixels the dead zone is 15 pixels on each side of zero.
   */
  private static final float SNAP_FRACTION = 0.05f;
  /**
   * Filled once by the static initializer and indexed by fixed positions throughout the class.
   */
  private static final String[] STRINGS;

  // Decodes the packed string table: each piece is prefixed by its length and XOR-masked
  static {
    // Room for 71 entries; each decoded piece goes into the next free slot in order.
    String[] decoded = new String[71];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    char pieceLength = '\u0014';
    int offset = -1;
    int mask = 112;
    boolean lastPart = false;
    // The loop walks length-prefixed pieces of the first packed string, then switches to a second
    // string with its own mask and starting length, and stops after that one.
    if (packed.length() != 0) while (true) {
      offset++;
      char[] chars = packed.substring(offset, offset + pieceLength).toCharArray();
      int index = 0;
      do {
        int key;
        // The per-character key cycles with period 7 and is combined with the current mask before
        // the XOR.
        switch (index % 7) {
          case 0:
            key = 68;
            break;
          case 1:
            key = 98;
            break;
          case 2:
            key = 79;
            break;
          case 3:
            key = 109;
            break;
          case 4:
            key = 103;
            break;
          case 5:
            key = 123;
            break;
          default:
            key = 4;
            break;
        }
        chars[index] = (char) (chars[index] ^ (mask ^ key));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      offset += pieceLength;
      // The character just after a piece gives the length of the next piece, until the end of the
      // current packed string.
      if (offset < packedLength) {
        pieceLength = packed.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      // Resetting offset to -1 lets the increment at the top of the loop land on 0 for the second
      // string.
      packed = "";
      packedLength = "".length();
      pieceLength = '\b';
      offset = -1;
      mask = 54;
      lastPart = true;
    }
    STRINGS = decoded;
  }

  /**
   * The superclass receives the layout settings from the context's settings store; buildControls
   * then reads config, so it must run after super returns.
   */
  public LayoutSettingsPanel(ViewType2 viewType, ControlBase base) {
    super(base, base.getContext().getSettingsStore().layout);
    buildControls(viewType); // Has to happen after final variable initializers
  }

  private void buildControls(ViewType2 viewType) {
    // When the view does not use these settings, no control at all is created, titleToggle
    // included; drawOverlay and rebuildPopupMenu return early for the same case.
    if (!config.applicable) return;

    // Toggles
    titleToggle = createToggle(STRINGS[59]+Messages.getString(STRINGS[32])+STRINGS[56]+FontManager.scaleSize(0.8f)+STRINGS[68]+Messages.getString(STRINGS[27])+STRINGS[41]);
    // The check items are made by the superclass's createCheckItem; the null second argument is
    // passed as a String.
    if (config.showExpandFill) expandFillItem = createCheckItem(Messages.getString(STRINGS[37]), (String) null);
    // Both directions share one flag, so they are always created, shown and written together.
    if(config.showExpandHV) {
	    expandHorizontallyItem = createCheckItem(Messages.getString(STRINGS[23]), (String) null);
	    expandVerticallyItem = createCheckItem(Messages.getString(STRINGS[49]), (String) null);
    }

    // Sliders
    if (config.showMinSplitWidth) {
      // A cubic power curve over 1..500 gives finer control at small widths; labels are hidden
      // because the icon label beside it is used instead.
      minSplitWidthSlider = this.createSlider(Messages.getString(STRINGS[0]), MIN_SLIDER_VALUE, MIN_SPLIT_WIDTH_DEFAULT, MAX_PANE_WIDTH, MIN_SPLIT_WIDTH_DEFAULT*2/5, PowerCurve.createTransform(MIN_SLIDER_VALUE, 3, MIN_SLIDER_VALUE, MAX_PANE_WIDTH));
      minSplitWidthSlider.setPaintLabels(false);
      minSplitWidthItem = minSplitWidthSlider.createMenuItem(minSplitWidthLabel);
    }
    if (config.showSplitSpacing) {
      // Three-argument overload defined below: a signed slider spanning SPLIT_SPACING_MAX with 5
      // as its default.
      splitSpacingSlider = this.createSlider(Messages.getString(STRINGS[28]), SPLIT_SPACING_MAX, 5);
      splitSpacingItem = splitSpacingSlider.createMenuItem(splitSpacingLabel);
    }
    if (config.showPaneWidth) {
      final int MIN_VALUE = 5;
      final int MAX_VALUE = 500;
      final int MAX_EXTENT = 1000;
      final int DEFAULT_VALUE = 50;
      // Width and height share the same local bounds (5, 500, 1000, 50) and a quadratic curve from
      // 1 over 5..1000.
      minPaneWidthSlider = this.createSlider(Messages.getString(STRINGS[63]), MIN_VALUE, MAX_VALUE, MAX_EXTENT, DEFAULT_VALUE, PowerCurve.createTransform(1, 2, MIN_VALUE, MAX_EXTENT));
      minPaneWidthSlider.setPaintLabels(false);
      // The slider and its icon label are laid out together in a transparent panel wrapped as a
      // delayed-repaint menu item, rather than through createMenuItem.
      JPanel minPaneWidthPanel = new JPanel(new StringGridBagLayout());
      minPaneWidthPanel.setOpaque(false);
      minPaneWidthPanel.add(minPaneWidthSlider, STRINGS[18]);
      minPaneWidthPanel.add(minPaneWidthLabel, STRINGS[60]);
      minPaneWidthItem = DelayedRepaintPanel.createMenuItem(Messages.getString(STRINGS[52]), (Icon) null, minPaneWidthPanel);
    }
    if (config.showPaneHeight) {
      final int MIN_VALUE = 5;
      final int MAX_VALUE = 500;
      final int MAX_EXTENT = 1000;
      final int DEFAULT_VALUE = 50;
      minPaneHeightSlider = this.createSlider(Messages.getString(STRINGS[55]), MIN_VALUE, MAX_VALUE, MAX_EXTENT, DEFAULT_VALUE, PowerCurve.createTransform(1, 2, MIN_VALUE, MAX_EXTENT));
      minPaneHeightSlider.setPaintLabels(false);
      JPanel minPaneHeightPanel = new JPanel(new StringGridBagLayout());
      minPaneHeightPanel.setOpaque(false);
      // The by-font check box reports to this panel's actionPerformed, which commits and then
      // greys out the height slider while it is selected.
      if (config.showMinPaneHeightByFont) {
        minPaneHeightByFontCheck = new ThemedCheckBox(Messages.getString(STRINGS[11]));
        minPaneHeightByFontCheck.addActionListener(this);
        minPaneHeightPanel.add(minPaneHeightByFontCheck, STRINGS[44]);
      }
      minPaneHeightPanel.add(minPaneHeightSlider, STRINGS[60]);
      minPaneHeightPanel.add(minPaneHeightLabel, STRINGS[60]);
      minPaneHeightItem = DelayedRepaintPanel.createMenuItem(Messages.getString(STRINGS[30]), (Icon) null, minPaneHeightPanel);
    }

    if (config.showPaneSpacing) {
      // Pane spacing can be zero; the transform starts at 1 with exponent 2 up to
      // PANE_SPACING_MAX.
      paneSpacingSlider = this.createSlider(Messages.getString(STRINGS[39]), 0, 150, PANE_SPACING_MAX, 0, PowerCurve.createTransform(0, 2, 1, PANE_SPACING_MAX));
      paneSpacingSlider.setPaintLabels(false);
      paneSpacingItem = paneSpacingSlider.createMenuItem(paneSpacingLabel);
    }
    if (config.showClusterSpacing) {
    	int initial_cluster_gap_dp = 100;
    	// Same shape as pane spacing, bounded by CLUSTER_SPACING_MAX, with 100 and 20 as the
    	// middle numbers.
    	clusterSpacingSlider = this.createSlider(Messages.getString(STRINGS[57]), 0, initial_cluster_gap_dp, CLUSTER_SPACING_MAX, 20, PowerCurve.createTransform(0, 2, 1, CLUSTER_SPACING_MAX));
      clusterSpacingSlider.setPaintLabels(false);
      clusterSpacingItem = clusterSpacingSlider.createMenuItem(clusterSpacingLabel);
    }
    if (config.showStartAngle) {
      // An identity transform keeps the angle slider linear over 0..360; it uses its own angle
      // menu item instead of createMenuItem.
      startAngleSlider = this.createSlider(Messages.getString(STRINGS[65]), 0, 180, 360, 0, "", STRINGS[21], STRINGS[25], IdentityOperator.INSTANCE);
      startAngleSlider.setPaintLabels(true);
      startAngleItem = startAngleSlider.createAngleMenuItem();
    }
    if (config.showPaneMargin) {
      final int MAX = 200;
      // MAX/2 = 100 is passed as the middle number; unit and end texts are localized messages, and
      // the curve runs 1..200 with exponent 2.
      paneMarginSlider = this.createSlider(Messages.getString(STRINGS[14]), 0, MAX/2, MAX, 5, Messages.getString(STRINGS[53]), null, Messages.getString(STRINGS[24]), PowerCurve.createTransform(1, 2, 1, MAX));
      paneMarginSlider.setPaintLabels(true);
      paneMarginItem = paneMarginSlider.createMenuItem();
    }
    if (config.showTileLayout) {
      tileLayoutGroup = this.createRadioGroup();
      tileLayoutSquareItem = createRadioMenuItem(Messages.getString(STRINGS[1]), tileLayoutGroup, null);
      tileLayoutVerticalItem = createRadioMenuItem(Messages.getString(STRINGS[15]), tileLayoutGroup, null);
      tileLayoutHorizontalItem = createRadioMenuItem(Messages.getString(STRINGS[12]), tileLayoutGroup, null);
      tileLayoutMenu.add(tileLayoutSquareItem);
      tileLayoutMenu.add(tileLayoutVerticalItem);
      tileLayoutMenu.add(tileLayoutHorizontalItem);
    }
    if (config.showBaseFontSize) {
      // Font size runs linearly from 6 to 32, with the FontManager default passed twice.
      baseFontSizeSlider = this.createSlider(Messages.getString(STRINGS[6]), 6, FontManager.getDefaultFontSize(), 32, FontManager.getDefaultFontSize(), Messages.getString(STRINGS[8]), null, Messages.getString(STRINGS[48]), IdentityOperator.INSTANCE);
      baseFontSizeSlider.setPaintLabels(true);
      baseFontSizeItem = baseFontSizeSlider.createMenuItem();
    }
    if (config.showPaneLabelLimit) {
      // Pie views get a different caption for the same slider; the comparison is made on the
      // constant, so a null viewType takes the non-pie caption.
      String paneLabelLimitText = ViewType2.PIE.equals(viewType) ? Messages.getString(STRINGS[22]) : Messages.getString(STRINGS[31]);
      // Fractional slider over 0.0..1.0; drawOverlay stores its value as a float proportion in
      // paneLabelLimitProp.
      paneLabelLimitSlider = this.createSlider(paneLabelLimitText, 0.0, 0.5, 1.0, 0.333f, Messages.getString(STRINGS[45]), null, Messages.getString(STRINGS[34]), IdentityOperator.INSTANCE);
      paneLabelLimitItem = paneLabelLimitSlider.createMenuItem();
    }
    if (config.showPaneLabels) {
      // The sub-menu and its caption are created here only, unlike the column, row and tile menus,
      // which are final fields built before the constructor body.
      paneLabelsMenu = new WheelBlockingButton(ViewType2.PIE.equals(viewType) ? Messages.getString(STRINGS[70]) : Messages.getString(STRINGS[64]));
      paneLabelsGroup = this.createRadioGroup();
      paneLabelsAboveItem = createRadioMenuItem(Messages.getString(STRINGS[20]), paneLabelsGroup, null);
      paneLabelsRotatedItem = createRadioMenuItem(Messages.getString(STRINGS[13]), paneLabelsGroup, null);
      paneLabelsDefaultItem = createRadioMenuItem(Messages.getString(STRINGS[38]), paneLabelsGroup, null);
      paneLabelsMenu.add(paneLabelsAboveItem);
      paneLabelsMenu.add(paneLabelsRotatedItem);
      paneLabelsMenu.add(paneLabelsDefaultItem);
    }
    if (config.showColumnLabels) {
      columnLabelsGroup = this.createRadioGroup();
      columnLabelsNoneItem = createRadioMenuItem(Messages.getString(STRINGS[26]), columnLabelsGroup, null);
      columnLabelsTopItem = createRadioMenuItem(Messages.getString(STRINGS[19]), columnLabelsGroup, null);
      columnLabelsBottomItem = createRadioMenuItem(Messages.getString(STRINGS[46]), columnLabelsGroup, null);
      columnLabelsMenu.add(columnLabelsNoneItem);
      columnLabelsMenu.add(columnLabelsTopItem);
      columnLabelsMenu.add(columnLabelsBottomItem);
    }
    if (config.showRowLabels) {
      rowLabelsGroup = this.createRadioGroup();
      rowLabelsNoneItem = createRadioMenuItem(Messages.getString(STRINGS[42]), rowLabelsGroup, null);
      rowLabelsLeftItem = createRadioMenuItem(Messages.getString(STRINGS[9]), rowLabelsGroup, null);
      rowLabelsRightItem = createRadioMenuItem(Messages.getString(STRINGS[50]), rowLabelsGroup, null);
      rowLabelsMenu.add(rowLabelsNoneItem);
      rowLabelsMenu.add(rowLabelsLeftItem);
      rowLabelsMenu.add(rowLabelsRightItem);
    }
    if (config.showHundredPercentBars) {
      // A linear 0..5 slider for decimal places; configureLabels sets its tick labels, including a
      // localized text for one position.
      hundredPercentBarsSlider = this.createSlider(Messages.getString(STRINGS[7]), 0, 2, 5, 0, IdentityOperator.INSTANCE);
      hundredPercentBarsSlider.configureLabels(1.0, 5.0, -1, 0.0, Messages.getString(STRINGS[42]), 1.0, 1.0, 1.0);
      hundredPercentBarsItem = hundredPercentBarsSlider.createMenuItem();
    }
    if (config.showSeparateNegative) separateNegativeItem = createCheckItem(Messages.getString(STRINGS[66]), (String) null);
    if (config.showReflectInOrigin) reflectInOriginItem = createCheckItem(Messages.getString(STRINGS[58]), (String) null);
    if (config.showLimitSingleton) limitSingletonItem = createCheckItem(Messages.getString(STRINGS[17]), (String) null);
    if (config.showMeasuresOnToolbar) measuresOnToolbarItem = createCheckItem(Messages.getString(STRINGS[4]), (String) null);
    if (config.showSplitOnToolbar) splitOnToolbarItem = createCheckItem(Messages.getString(STRINGS[61]), (String) null);
  }

  /**
   * The model is the shared view's own layout object, so drawOverlay writes straight into the
   * view's live settings.
   */
  @Override
  protected BarView2Options createModel(SharedView sharedView, boolean dataViewIsEditor) {
    return sharedView.layout;
  }

  /**
   * Pushes layout values into the controls, then rebuilds the menu; each block is guarded by the
   * same flag that created its control.
   */
  @Override
  public void drawBase(SharedView sharedView, BarView2Options layout) {
    Bean[] cs = ColorSettings.getPopupItems();

    if (config.showMinSplitWidth) minSplitWidthSlider.setValue((double) layout.minSplitWidth);
    // Split spacing is only adjustable when the view has bar plots, and its stored value passes
    // through the signed encoding before reaching the slider.
    if (config.showSplitSpacing) { splitSpacingItem.setEnabled(sharedView.hasBarPlots()); setSliderValue(splitSpacingSlider, layout.splitSpacing, SPLIT_SPACING_MAX); }
    if (config.showPaneWidth) minPaneWidthSlider.setValue((double) layout.getMinPaneWidth());
    if (config.showPaneHeight) {
      minPaneHeightSlider.setValue((double) layout.getMinPaneHeight());
      // Only the check box is set here; the slider's greyed state is refreshed later by
      // updateEnabledState through rebuildPopupMenu.
      if (config.showMinPaneHeightByFont) minPaneHeightByFontCheck.setSelected(layout.minPaneHeightByFontSize);
    }
    if (config.showPaneSpacing) paneSpacingSlider.setValue(layout.paneSpacing);
    if (config.showClusterSpacing) clusterSpacingSlider.setValue((double) layout.clusterSpacing);
    if (config.showStartAngle) startAngleSlider.setValue((double) layout.startAngle);
    if (config.showPaneMargin) paneMarginSlider.setValue((double) layout.paneMargin);
    // The change listener is removed around setValue so that loading the stored size is not
    // reported back as a user edit; the same is done for hundred-percent bars below.
    if (config.showBaseFontSize) { baseFontSizeSlider.removeChangeListener(changeListener); baseFontSizeSlider.setValue((double) layout.baseFontSize); baseFontSizeSlider.addChangeListener(changeListener); }
    if (config.showPaneLabelLimit) paneLabelLimitSlider.setValue(layout.paneLabelLimitProp);

    // The labelled blocks map stored label, orientation and tile settings onto radio buttons; the
    // choice also depends on whether ColorSettings.getPopupItems() returned null.
    paneLabels: {
      if (config.showPaneLabels) {
        if (layout.paneLabelsOrientation == 1) {
          paneLabelsGroup.setSelectedButton(paneLabelsAboveItem);
          if (cs == null) break paneLabels;
        }
        if (layout.paneLabelsOrientation == 3) {
          paneLabelsGroup.setSelectedButton(paneLabelsRotatedItem);
          if (cs != null) paneLabelsGroup.setSelectedButton(paneLabelsDefaultItem);
        } else {
          paneLabelsGroup.setSelectedButton(paneLabelsDefaultItem);
        }
      }
    }
    columnLabels: {
      if (config.showColumnLabels) {
        if (layout.columnLabelPosition == ColumnLabelPosition.TOP) {
          columnLabelsGroup.setSelectedButton(columnLabelsTopItem);
          if (cs == null) break columnLabels;
        }
        if (layout.columnLabelPosition == ColumnLabelPosition.BOTTOM) {
          columnLabelsGroup.setSelectedButton(columnLabelsBottomItem);
          if (cs == null) break columnLabels;
        }
        if (layout.columnLabelPosition == ColumnLabelPosition.NONE) {
          columnLabelsGroup.setSelectedButton(columnLabelsNoneItem);
        }
      }
    }
    rowLabels: {
      if (config.showRowLabels) {
        if (layout.rowLabelPosition == ExcelLimits.LEFT) {
          rowLabelsGroup.setSelectedButton(rowLabelsLeftItem);
          if (cs == null) break rowLabels;
        }
        if (layout.rowLabelPosition == ExcelLimits.RIGHT) {
          rowLabelsGroup.setSelectedButton(rowLabelsRightItem);
          if (cs == null) break rowLabels;
        }
        if (layout.rowLabelPosition == ExcelLimits.NONE) {
          rowLabelsGroup.setSelectedButton(rowLabelsNoneItem);
        }
      }
    }
    tileLayout: {
      if (config.showTileLayout) {
        if (layout.tileLayoutType == TileLayoutType.VERTICAL) {
          tileLayoutGroup.setSelectedButton(tileLayoutVerticalItem);
          if (cs == null) break tileLayout;
        }
        if (layout.tileLayoutType == TileLayoutType.HORIZONTAL) {
          tileLayoutGroup.setSelectedButton(tileLayoutHorizontalItem);
          if (cs != null) tileLayoutGroup.setSelectedButton(tileLayoutSquareItem);
        } else {
          tileLayoutGroup.setSelectedButton(tileLayoutSquareItem);
        }
      }
    }
    if (config.showHundredPercentBars) { hundredPercentBarsSlider.removeChangeListener(changeListener); hundredPercentBarsSlider.setValue((double) layout.hundredPercentBarsDecimalPlaces); hundredPercentBarsSlider.addChangeListener(changeListener); }

    if (config.showSeparateNegative) separateNegativeItem.setSelected(layout.separateNegativeSequencesFromPositives);
    // Reflects the view's common fit-to-screen state rather than a field of layout.
    titleToggle.setState( sharedView.getCommonFitToScreen() );
    if (config.showExpandFill) expandFillItem.setSelected(layout.expandToFillSpace);

    // These layout fields are nullable Booleans; a null leaves the check item as it was, but
    // drawOverlay always writes the item state back, so after a commit the field is no longer
    // null.
    if(config.showExpandHV) {
	    if(layout.expandHorizontally!=null) expandHorizontallyItem.setSelected(layout.expandHorizontally);
	    if(layout.expandVertically!=null) expandVerticallyItem.setSelected(layout.expandVertically);
    }
    if (config.showReflectInOrigin) reflectInOriginItem.setSelected(layout.reflectInOrigin);

    if (config.showLimitSingleton) limitSingletonItem.setSelected(layout.limitSingletonBars);
    if (config.showMeasuresOnToolbar) measuresOnToolbarItem.setSelected(layout.measuresOnToolbar);
    if (config.showSplitOnToolbar) splitOnToolbarItem.setSelected(layout.splitOnToolbar);

    // Rebuilding here makes the set of visible items follow the view state just loaded, such as
    // whether it is paned or clustered.
    this.rebuildPopupMenu(sharedView, layout);
    if (Bean.getRegistryInstance()==null) ColorSettings.setPopupItems(new Bean[3]);
  }

  /**
   * The title toggle is applied to the view directly before the superclass handles the change.
   */
  @Override
  protected void onChange(SharedView v, Object sender) {
    if (sender == titleToggle) v.setTitleToggle(titleToggle.isSelected());
    super.onChange(v, sender);
  }

  /**
   * Reads control state back into layout; the flag checks mirror buildControls, so only controls
   * that exist are read.
   */
  @Override
  public void drawOverlay(SharedView sharedView, BarView2Options layout) {
    Bean[] cs = ColorSettings.getPopupItems();

    if (!this.config.applicable) return;
    // Sliders
    if (config.showMinSplitWidth) layout.minSplitWidth = minSplitWidthSlider.getValue();

    // Split spacing goes back through the inverse encoding, which may snap a near-zero knob
    // position to exactly zero.
    if (config.showSplitSpacing) layout.splitSpacing = readSlider(splitSpacingSlider, SPLIT_SPACING_MAX);
    if (config.showPaneWidth) layout._minPaneWidth = minPaneWidthSlider.getValue();
    if (config.showPaneHeight) {
      if (config.showMinPaneHeightByFont) layout.minPaneHeightByFontSize = minPaneHeightByFontCheck.isSelected();
      // While the height follows the font size, the slider value is not stored, so the last manual
      // height stays in _minPaneHeight.
      if (!layout.minPaneHeightByFontSize) layout._minPaneHeight = minPaneHeightSlider.getValue();
    }
    if (config.showPaneSpacing) layout.paneSpacing = paneSpacingSlider.getValue();
    if (config.showClusterSpacing) layout.clusterSpacing = clusterSpacingSlider.getValue();
    if (config.showStartAngle) layout.startAngle = startAngleSlider.getValue();
    if (config.showPaneMargin) layout.paneMargin = paneMarginSlider.getValue();
    if (config.showBaseFontSize) layout.baseFontSize = baseFontSizeSlider.getValue();
    if (config.showPaneLabelLimit) layout.paneLabelLimitProp = (float) paneLabelLimitSlider.getValue();

    // Radio selections become stored codes and enum values; as in drawBase, the outcome also
    // depends on the null test on the popup items.
    paneLabels: {
      if (config.showPaneLabels) {
        if (paneLabelsAboveItem.isSelected()) {
          layout.paneLabelsOrientation = 1;
          if (cs == null) break paneLabels;
        }
        if (paneLabelsRotatedItem.isSelected()) {
          layout.paneLabelsOrientation = 3;
          if (cs != null) layout.paneLabelsOrientation = 2;
        } else {
          layout.paneLabelsOrientation = 2;
        }
      }
    }
    columnLabels: {
      if (config.showColumnLabels) {
        if (columnLabelsTopItem.isSelected()) {
          layout.columnLabelPosition = ColumnLabelPosition.TOP;
          if (cs == null) break columnLabels;
        }
        if (columnLabelsBottomItem.isSelected()) {
          layout.columnLabelPosition = ColumnLabelPosition.BOTTOM;
          if (cs == null) break columnLabels;
        }
        if (columnLabelsNoneItem.isSelected()) {
          layout.columnLabelPosition = ColumnLabelPosition.NONE;
        }
      }
    }
    rowLabels: {
      if (config.showRowLabels) {
        if (rowLabelsLeftItem.isSelected()) {
          layout.rowLabelPosition = ExcelLimits.LEFT;
          if (cs == null) break rowLabels;
        }
        if (rowLabelsRightItem.isSelected()) {
          layout.rowLabelPosition = ExcelLimits.RIGHT;
          if (cs == null) break rowLabels;
        }
        if (rowLabelsNoneItem.isSelected()) {
          layout.rowLabelPosition = ExcelLimits.NONE;
        }
      }
    }
    tileLayout: {
      if (config.showTileLayout) {
        if (tileLayoutVerticalItem.isSelected()) {
          layout.tileLayoutType = TileLayoutType.VERTICAL;
          if (cs == null) break tileLayout;
        }
        if (tileLayoutHorizontalItem.isSelected()) {
          layout.tileLayoutType = TileLayoutType.HORIZONTAL;
          if (cs != null) layout.tileLayoutType = TileLayoutType.SQUARE;
        } else {
          layout.tileLayoutType = TileLayoutType.SQUARE;
        }
      }
    }
    if (config.showHundredPercentBars) layout.hundredPercentBarsDecimalPlaces = hundredPercentBarsSlider.getValue();

    if (config.showSeparateNegative) {
      // The flag is only written when the item is enabled and visible, so a hidden item cannot
      // overwrite the stored choice.
      if (separateNegativeItem.isEnabled() && separateNegativeItem.isVisible()) {
        layout.separateNegativeSequencesFromPositives = separateNegativeItem.isSelected();
      }
    }
    if (config.showExpandFill) layout.expandToFillSpace = expandFillItem.isSelected();

    if(config.showExpandHV) {
	    layout.expandHorizontally = expandHorizontallyItem.isSelected();
	    layout.expandVertically = expandVerticallyItem.isSelected();
    }

    if (config.showReflectInOrigin) layout.reflectInOrigin = reflectInOriginItem.isSelected();
    if (config.showLimitSingleton) layout.limitSingletonBars = limitSingletonItem.isSelected();
    if (config.showMeasuresOnToolbar) layout.measuresOnToolbar = measuresOnToolbarItem.isSelected();
    if (config.showSplitOnToolbar) layout.splitOnToolbar = splitOnToolbarItem.isSelected();
  }

  /**
   * Clears and refills the shared popup in sections; a control is added only when its config flag
   * is on and, for several, when the view state calls for it.
   */
  private void rebuildPopupMenu(SharedView sharedView, BarView2Options layout) {
    if (!this.config.applicable) return;

    final boolean isPaneView = sharedView.isPanedView();
    final boolean hasNestedCategories = sharedView.breakdownSplits.levels.size() > 1;
    boolean isNextSectionVisible;

    // removeAll discards the previous layout, so calling this repeatedly never duplicates items.
    popupMenu.removeAll();

    // Title
    if (config.showTitle) {
      popupMenu.add(titleToggle);
      popupMenu.addSeparator();
    }

    // Expand to fill space
    isNextSectionVisible = false;
    if (config.showExpandFill) { isNextSectionVisible = true; popupMenu.add(expandFillItem); }
    if (config.showExpandHV) { isNextSectionVisible = true; popupMenu.add(expandHorizontallyItem); }
    if (config.showExpandHV) { isNextSectionVisible = true; popupMenu.add(expandVerticallyItem); }
    if( isNextSectionVisible)popupMenu.addSeparator();

    // View-specific menu section
    isNextSectionVisible = false;
    // The view-specific section is created once from the context's view factory and cached; it
    // fills its own entries into this popup.
    if (viewMenu == null)  viewMenu = getContext().getConfig().viewType.getFactory().createView(getContext());
    if (viewMenu != null) { isNextSectionVisible = true; viewMenu.populateMenu(popupMenu); }

    // Display options
    isNextSectionVisible = false;
    if (config.showMinSplitWidth) { isNextSectionVisible = true; popupMenu.add(minSplitWidthItem); }
    if (config.showSplitSpacing) { isNextSectionVisible = true; popupMenu.add(splitSpacingItem); }
    // Pane width, height, spacing, tile layout and column and row labels only make sense for a
    // paned view.
    if (config.showPaneWidth && isPaneView) { isNextSectionVisible = true; popupMenu.add(minPaneWidthItem); }
    if (config.showPaneHeight && isPaneView) { isNextSectionVisible = true; popupMenu.add(minPaneHeightItem); }
    if (config.showPaneSpacing &&isPaneView) { isNextSectionVisible = true; popupMenu.add(paneSpacingItem); }
    // Cluster spacing appears only when the breakdown has more than one level.
    if (config.showClusterSpacing && hasNestedCategories) {  isNextSectionVisible = true; popupMenu.add(clusterSpacingItem); }
    if (config.showStartAngle) {  isNextSectionVisible = true; popupMenu.add(startAngleItem); }
    if (config.showPaneMargin) {  isNextSectionVisible = true; popupMenu.add(paneMarginItem); }
    if (config.showTileLayout && isPaneView) {  isNextSectionVisible = true; popupMenu.add(tileLayoutMenu); }
    if (config.showBaseFontSize)  { isNextSectionVisible = true; popupMenu.add(baseFontSizeItem); }
    if (config.showPaneLabelLimit) { isNextSectionVisible = true; popupMenu.add(paneLabelLimitItem); }
    if (config.showPaneLabels) { isNextSectionVisible = true; popupMenu.add(paneLabelsMenu); }
    if (config.showColumnLabels && isPaneView) { isNextSectionVisible = true; popupMenu.add(columnLabelsMenu); }
    if (config.showRowLabels && isPaneView) { isNextSectionVisible = true; popupMenu.add(rowLabelsMenu); }
    if(isNextSectionVisible) popupMenu.addSeparator();

    // Measures
    isNextSectionVisible = false;
    // Each measure option depends on view state: hundred-percent bars, split layout, clustering
    // and bar plots.
    if (config.showHundredPercentBars && sharedView.isHundredPercentBars()) { isNextSectionVisible = true; popupMenu.add(hundredPercentBarsItem); }
    if (config.showSeparateNegative && sharedView.isSplitLayout()) { isNextSectionVisible = true; popupMenu.add(separateNegativeItem); }
    if (config.showReflectInOrigin && sharedView.isClustered()) { isNextSectionVisible = true; popupMenu.add(reflectInOriginItem); }
    if (config.showLimitSingleton && sharedView.hasBarPlots()) { isNextSectionVisible = true; popupMenu.add(limitSingletonItem); }
    if (config.showMeasuresOnToolbar) { popupMenu.addSeparator(); popupMenu.add(measuresOnToolbarItem); popupMenu.add(splitOnToolbarItem); }

    // Debug-only entry
    if (DebugFlags3.isEnabled()) {
      // The debug entry's action listener receives this panel and the shared view.
      JMenuItem debugItem = new WheelMenuItem(STRINGS[54]);
      debugItem.setForeground(Palette.TEXT);
      debugItem.addActionListener(new DebugActionListener(this, sharedView));
      popupMenu.add(debugItem);
    }

    // Runs after the menu is filled so the view section and the height slider's enabled state
    // match the current selection.
    this.updateEnabledState();
  }

  /**
   * Builds a signed slider from -bipolarRange to bipolarRange on a curve with exponent 10, and
   * sets label spacing from the encoded default.
   */
  protected IDecimalSlider createSlider(String label, int bipolarRange, int defaultValue) {
    IDecimalSlider slider = this.createSlider(label, -bipolarRange, 0, bipolarRange,
            defaultValue, Messages.getString(STRINGS[29]), Messages.getString(STRINGS[69]), Messages.getString(STRINGS[5]), PowerCurve.createTransform(0, 10, -bipolarRange, bipolarRange));
    // The default goes through the same encoding as stored values, so label spacing lines up with
    // where that value sits on the track.
    slider.setLabelSpacing(toSliderValue(slider, defaultValue, bipolarRange));
    slider.setFont(FontManager.getScaledFont(0.6363636f));
    slider.removeChangeListener(changeListener);
    slider.setPaintTicks(true);
    // The lower bound is reset to zero after construction, and the major tick is placed at
    // bipolarRange; the change listener is detached while these properties change.
    slider.setMinimum(0.0);
    slider.setMajorTick((double) bipolarRange);
    slider.addChangeListener(changeListener);
    return slider;
  }

  /**
   * Encodes a stored split value and moves the knob; used by drawBase instead of a plain setValue.
   */
  protected void setSliderValue(IDecimalSlider slider, float sliderIntegerUnits, float maxBipolar) {
    float v = toSliderValue(slider, sliderIntegerUnits, maxBipolar);
    slider.setValue(v);
  }

  // Negative values are stored as a fraction of the range; a small dead zone around zero is added
  private float toSliderValue(IDecimalSlider slider, float sliderIntegerUnits, float maxBipolar) {
    // A negative value is a fraction of the range, so -0.2 with a range of 150 becomes -30 slider
    // units; positive values are already in slider units.
    if (sliderIntegerUnits < 0) sliderIntegerUnits *= maxBipolar;
    if (sliderIntegerUnits != 0) {
      // The dead zone is measured in pixels, SNAP_FRACTION of the pixel length of maxBipolar, and
      // then turned back into slider units.
      float snap = (float) slider.getValueForPixels((int)(SNAP_FRACTION*slider.getPixelsFor(maxBipolar)));
      // Maps magnitudes 0..max onto snap..max; with snap 10 and max 150, -30 becomes -(10 + 30*(1
      // - 10/150)) = -38, while 150 stays 150 and zero stays zero.
      sliderIntegerUnits = Math.signum(sliderIntegerUnits) * (snap + Math.abs(sliderIntegerUnits) * (1 - snap/maxBipolar));
    }
    return sliderIntegerUnits;
  }

  /**
   * Inverse of toSliderValue for positions outside the dead zone: with snap 10 and max 150, -38
   * becomes -(28 / (14/15)) = -30, then -30/150 = -0.2.
   */
  private float fromSliderValue(IDecimalSlider slider, float sliderIntegerUnits, float maxBipolar) {
    Bean[] cs = ColorSettings.getPopupItems();

    // The dead zone is recomputed from the slider's current pixel geometry, so it follows the
    // slider's size.
    float snap = SNAP_FRACTION*slider.getPixelsFor(maxBipolar);
    snap = (float) slider.getValueForPixels((int)snap);
    if (sliderIntegerUnits > -snap && sliderIntegerUnits < snap) {
      if (sliderIntegerUnits != 0) {
        sliderIntegerUnits = 0;
        if (cs!=null) sliderIntegerUnits = (sliderIntegerUnits < 0 ? -1 : 1) * ((Math.abs(sliderIntegerUnits) - snap) / (1 - snap/maxBipolar));
      }
    }
    else sliderIntegerUnits = Math.signum(sliderIntegerUnits) * ((Math.abs(sliderIntegerUnits) - snap) / (1 - snap/maxBipolar));
    // Negative results are turned back into fractions of the range, and the result is clamped so
    // it never falls below -1.
    if (sliderIntegerUnits < 0) sliderIntegerUnits /= maxBipolar;
    return Math.max(sliderIntegerUnits, -1);
  }

  /**
   * Reads the knob, decodes it, and when a non-zero position was snapped to zero after the user
   * let go, queues a reset task.
   */
  protected float readSlider(IDecimalSlider slider, float maxBipolar) {
    float raw = (float)slider.getValue();
    float v = fromSliderValue(slider, raw, maxBipolar);
    // Checking getValueIsAdjusting keeps the reset from firing while the knob is still being
    // dragged; it is only queued when called on the event dispatch thread.
    if (raw != v && v == 0 && !slider.getValueIsAdjusting()) {
      if(SwingUtilities.isEventDispatchThread()) EdtUtil.invokeLater2(new SliderResetTask(this, slider));
    }
    return v;
  }

  /**
   * Commits with the event source; the by-font check box also needs the enabled state refreshed so
   * the height slider greys out at once.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    this.commit(false, e.getSource());
    if (e.getSource() == this.minPaneHeightByFontCheck) {
      this.updateEnabledState();
    }
  }

  /**
   * Asks the view section to update itself, and disables the height slider and its label while the
   * by-font option is selected.
   */
  private void updateEnabledState() {
    if (viewMenu != null) viewMenu.update();
    if (this.config.showMinPaneHeightByFont) {
      minPaneHeightSlider.setEnabled(!minPaneHeightByFontCheck.isSelected());
      minPaneHeightLabel.setEnabled(!minPaneHeightByFontCheck.isSelected());
    }
  }

  /**
   * Detaches the superclass listeners and then those of the sliders, radio group and check items
   * listed here; detach helpers come from the superclass.
   */
  @Override
  public void detachListeners() {
    super.detachListeners();
    this.detachSlider(minSplitWidthSlider);
    this.detachSlider(paneSpacingSlider);
    this.detachSlider(startAngleSlider);
    this.detachSlider(paneMarginSlider);
    this.detachSlider(clusterSpacingSlider);
    this.detachSlider(splitSpacingSlider);
    this.detachSlider(paneLabelLimitSlider);
    this.detachRadioGroup(paneLabelsGroup);
    this.detachSlider(baseFontSizeSlider);
    this.detachItem(expandFillItem);
    this.detachItem(separateNegativeItem);
    this.detachItem(limitSingletonItem);
    this.detachSlider(hundredPercentBarsSlider);
    this.detachItem(reflectInOriginItem);
  }

  /**
   * Builds the button for this settings menu from localized texts; setAllowVisible(false) is
   * applied, and a PopupMenuProvider is created with this panel and the button.
   */
  @Override
  protected StyledButton getMenuAdapter() {
    TextLabelDisplay b = new TextLabelDisplay(Messages.getString(STRINGS[47]), Messages.getString(STRINGS[67]), false, STRINGS[36]);
    b.setAllowVisible(false);
    b.setLabelText(STRINGS[3], b.getText());
    new PopupMenuProvider(this, b);
    return b;
  }

  /**
   * Applicability depends only on config, whatever the event.
   */
  @Override
  protected boolean isApplicable(EditEvent event) {
    return this.config.applicable;
  }

  /**
   * Rescales the whole popup tree for the current UI scale, including items currently placed in
   * it.
   */
  public void refresh3() {
    UiScale.refreshComponentAll(popupMenu);
  }

};
