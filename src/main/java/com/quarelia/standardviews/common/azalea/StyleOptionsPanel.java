/*
 * A popup of view style options, built from a configuration of feature flags and kept in step with
 * a view's style model and its measure breakdown. The constructor builds the popup: a menu holding
 * a main panel with the options form in one area and a close row in another. buildControls creates
 * only the controls whose flag is set. drawBase copies model and breakdown values into those
 * controls and shows or hides them to suit the current view. drawOverlay copies them back. The
 * same flags guard every access, so a control whose flag is off stays null and is never touched,
 * except the overlay-label box, which is always built.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.Callback4;
import com.quarelia.Constants;
import com.quarelia.ComponentUtil;
import com.quarelia.EditValue;
import com.quarelia.OptionsPanel;
import com.quarelia.BasePanel2;
import com.quarelia.BaseSelector;
import com.quarelia.ChangeEvent2;
import com.quarelia.FontAwareButton;
import com.quarelia.FontSettings;
import com.quarelia.IBatchedDecimalSlider;
import com.quarelia.IdentityOperator;
import com.quarelia.MenuContainer;
import com.quarelia.PopupController;
import com.quarelia.StringGridBagLayout;
import com.quarelia.StyledButton;
import com.quarelia.TextLabelDisplay;
import com.quarelia.ThemedCheckBox;
import com.quarelia.TriangleMenuButton;
import com.quarelia.util.Messages;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.SortableName;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

/**
 * Popup panel with the style options of a view.
 */
public class StyleOptionsPanel extends TypedRenderer<BarView2StyleOptions, StyleOptions> implements Callback4 {

  /**
   * Lookup table filled by the static initializer; all dialog texts, message keys and layout
   * constraints in this class are read from it by index.
   */
  private static final String[] STRINGS;

  /**
   * Names built from table entries once the table is filled, so they depend on the initializer
   * running first.
   */
  public static final SortableName TITLE_KEY;
  public static final SortableName SUBTITLE_KEY;
  public static final SortableName HEADER_KEY;

  // Decodes the packed string table
  static {
    // Fills a 53-slot table by reading the packed text as length-prefixed parts and XOR-ing each
    // character. After the first packed text is used up, a second text is read with its own
    // first-part length and key, and the loop ends after that second text.
    String[] decoded = new String[53];
    int count = 0;
    String packed = "";
    int packedLength = "".length();
    // Length of the first part; each later part's length comes from the character just after the
    // previous part.
    int partLength = '"';
    int key = 113;
    boolean lastPart = false;
    int pos = -1;
    // The loop runs only when the packed text is non-empty; each pass turns one part into one
    // table entry.
    if (packed.length() != 0) while (true) {
      pos++;
      char[] chars = packed.substring(pos, pos + partLength).toCharArray();
      int j = 0;
      do {
        int mask;
        // The mask changes with the character's position in a cycle of seven, and it is combined
        // with the current key before the XOR.
        switch (j % 7) {
          case 0:
            mask = 31;
            break;
          case 1:
            mask = 20;
            break;
          case 2:
            mask = 48;
            break;
          case 3:
            mask = 91;
            break;
          case 4:
            mask = 121;
            break;
          case 5:
            mask = 118;
            break;
          default:
            mask = 34;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      // Entries are interned and stored in the order their parts appear, so the indexes used
      // across the class depend on that order.
      decoded[count++] = new String(chars).intern();
      // Moves past the part just decoded; if text remains, the next character gives the next
      // part's length.
      if ((pos += partLength) < packedLength) {
        partLength = packed.charAt(pos);
        continue;
      }
      // The second text has been used up, so the table is complete.
      if (lastPart) {
        break;
      }
      // Switches to the second packed text with a new starting length and key; pos restarts at -1
      // because each pass increments it first.
      lastPart = true;
      packed = "";
      packedLength = "".length();
      partLength = '\u0015';
      key = 34;
      pos = -1;
    }
    STRINGS = decoded;
    TITLE_KEY = new SortableName(STRINGS[52]);
    SUBTITLE_KEY = new SortableName(STRINGS[42]);
    HEADER_KEY = new SortableName(STRINGS[11]);
  }

  /**
   * Popup that holds mainPanel; refreshLabels revalidates it after the form layout changes.
   */
  JPopupMenu popupMenu;
  /**
   * Label button for the popup, returned by getLabelButton; its tooltip and texts come from the
   * message table.
   */
  private final TextLabelDisplay paneLayout;

  /**
   * Form that owns every option row; it is also the change listener of each slider.
   */
  final protected OptionsPanel optionsForm;
  private final JPanel mainPanel;

  private JCheckBox raisedOutlinesBox;
  private JCheckBox paneGridBox;
  private JPanel paneGridRow;
  private JCheckBox tileGridBox;
  private JPanel tileGridRow;
  private JCheckBox darkenBox;
  private JCheckBox mouseOverBox;
  private JCheckBox originBox;
  private JCheckBox markersBox;
  private JCheckBox zeroLengthBox;
  private JCheckBox smoothingBox;
  private JCheckBox tooltipsBox;
  private JCheckBox valuesBox;
  private ThemedCheckBox linesBox;
  private ThemedCheckBox fillsBox;
  private IBatchedDecimalSlider lineTransparencySlider;
  private JPanel lineTransparencyRow;
  private TriangleMenuButton lineTransparencyField;
  private IBatchedDecimalSlider lineThicknessSlider;
  private TriangleMenuButton lineThicknessField;
  private JPanel lineThicknessRow;
  private IBatchedDecimalSlider fillTransparencySlider;
  private JPanel fillTransparencyRow;
  private TriangleMenuButton fillTransparencyField;
  private BaseSelector horizontalAlignCombo;
  private BaseSelector verticalAlignCombo;
  private BaseSelector paneAlignCombo;
  private ThemedCheckBox overlayLabelBox;
  /**
   * Control whose change applyControls pushes straight to the view; drawBase resets it to null and
   * applyControls clears it once handled.
   */
  JComponent pendingComponent;
  private JPanel firstSectionHeader;
  private JPanel firstSectionPanel;
  private JPanel secondSectionPanel;
  private JPanel secondSectionHeader;
  private JPanel thirdSectionPanel;

  public StyleOptionsPanel(ControlBase controlBase) {
    // The superclass gets the style defaults taken from the control base's context options.
    super(controlBase, controlBase.getContext().getOptions().styleDefaults);

    popupMenu = new MenuContainer();

    paneLayout = new TextLabelDisplay(Messages.getMessage(STRINGS[ 21 ]), Messages.getMessage(STRINGS[ 14 ]), false, STRINGS[ 0 ]);
    paneLayout.setTextFor(STRINGS[ 29 ], Messages.getMessage(STRINGS[ 14 ]));
    paneLayout.setAllowVisible(false);
    // The duration is given as a float; the unit is decided by TextLabelDisplay.
    paneLayout.setDuration(10000.0F);
    paneLayout.setTooltipOverride(Messages.getMessage(STRINGS[ 3 ]));
    // The controller is created with the menu and the label button, and it is not kept in a field.
    new PopupController(popupMenu, paneLayout);

    mainPanel = new BasePanel2(new BorderLayout());
    mainPanel.setOpaque(false);
    popupMenu.add(mainPanel);

    // The form is given this panel twice. This panel's accept commits the form, which lets form
    // edits flow back into the model.
    optionsForm = new SourceTrackingListener(this, this);
    optionsForm.setSpacing(com.quarelia.FontManager.getFontSizeFloat(), 3, 3);
    optionsForm.setOpaque(false);
    optionsForm.setFitToContent(true);
    // Controls must exist before relayout, because relayout measures the rows that buildControls
    // adds.
    buildControls(optionsForm);
    optionsForm.relayout();
    mainPanel.add(optionsForm, STRINGS[ 28 ]);

    FontAwareButton closeButton = new FontAwareButton(null, STRINGS[ 6 ], Messages.getMessage(STRINGS[ 36 ]));
    // The listener gets this panel so it can act on the popup when the button is pressed.
    closeButton.addActionListener(new PopupCloseListener(this));
    // Close row: the button plus vertical glue, each placed with a layout constraint string from
    // the table.
    JPanel closeRow = new BasePanel2(new StringGridBagLayout());
    {
      closeRow.setOpaque(false);
      closeRow.add(closeButton, STRINGS[ 51 ]);
      closeRow.add(Box.createVerticalGlue(), STRINGS[ 7 ]);
    }
    mainPanel.add(closeRow, STRINGS[ 17 ]);
  }

  @Override
  public void accept(EditValue barSettingsBarSettings2ControlBuilder) {
    commit(false, optionsForm);
  }

  /**
   * Sends only the control in pendingComponent to the view's own setters, then clears it, so each
   * change is applied once. Slider doubles are narrowed to float.
   */
  private void applyControls(SharedView view) {
    // Update the Shared View here
    if(this.pendingComponent == null)return;

    if(this.pendingComponent.equals(this.markersBox)) {
      view.setShowMarkers(this.markersBox.isSelected());
    }

    if(this.pendingComponent.equals(this.linesBox)) {
      view.setShowLines(this.linesBox.isSelected());
    }

    if(this.pendingComponent.equals(this.fillsBox)) {
      view.setShowFills(this.fillsBox.isSelected());
    }

    if(this.pendingComponent.equals(this.lineTransparencySlider)) {
      view.setLineTransparency((float)this.lineTransparencySlider.getValue());
    }

    if(this.pendingComponent.equals(this.lineThicknessSlider)) {
      view.setLineThickness((float)this.lineThicknessSlider.getValue());
    }

    if(this.pendingComponent.equals(this.fillTransparencySlider)) {
      view.setFillTransparency((float)this.fillTransparencySlider.getValue());
    }

    this.pendingComponent = null;
  }

  /**
   * Adds controls only for flags set in config, so each control field stays null when its flag is
   * off. When config.active is false, nothing at all is built, not even the overlay-label box.
   */
  protected void buildControls(OptionsPanel optionsForm) {
    if(!this.config.active){
      return;
    }

    if(this.config.mouseOver){
      // The check box has an empty caption because its row label carries the text, unlike the
      // section boxes, which take their own captions.
      this.mouseOverBox = optionsForm.addCheckBox("");
      optionsForm.addRow(Messages.getMessage(STRINGS[ 18 ]) + "", this.mouseOverBox).setToolTipText(Messages.getMessage(STRINGS[ 5 ]));
    }

    if(this.config.origin){
      this.originBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 43 ]));
      this.addToFirstSection(this.originBox);
    }

    if(this.config.markers){
      this.markersBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 8 ]));
      this.addToFirstSection(this.markersBox);
    }

    // The lines flag creates five controls together: the line and fill boxes and all three sliders
    // with their rows. drawBase and drawOverlay touch all five under this one flag.
    if(this.config.lines){
      this.linesBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 50 ]));
      this.fillsBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 25 ]));
      this.addToFirstSection(this.linesBox);
      this.addToFirstSection(this.fillsBox);

      this.lineTransparencySlider = new IBatchedDecimalSlider(Messages.getMessage(STRINGS[ 19 ]), 0.0, 0.5, 1d, Messages.getMessage(STRINGS[ 39 ]), "",Messages.getMessage(STRINGS[ 2 ]), 1.0, 100d, IdentityOperator.INSTANCE);
      // Registering the form as listener routes slider changes through the form's change handling.
      this.lineTransparencySlider.addChangeListener(optionsForm);
      this.lineTransparencySlider.setBatchDelay(200);
      this.lineTransparencySlider.setBatchDelay(500);
      this.lineTransparencySlider.setMaxBatchWait(1000);

      // The text field paired with the slider; refreshLabels rewrites its text from the slider's
      // value.
      this.lineTransparencyField = this.lineTransparencySlider.createField("", null, true, true, false, false);

      this.lineTransparencyRow = optionsForm.addRow(Messages.getMessage(STRINGS[ 40 ]) + "", this.lineTransparencyField);

      this.lineThicknessSlider = new IBatchedDecimalSlider(Messages.getMessage(STRINGS[ 23 ]), 0.0, 2d, 5d, STRINGS[ 4 ], STRINGS[ 32 ], STRINGS[ 24 ], 2.0, 10d, IdentityOperator.INSTANCE);
      this.lineThicknessSlider.addChangeListener(optionsForm);
      this.lineThicknessSlider.setBatchDelay(200);
      this.lineThicknessSlider.setBatchDelay(500);
      this.lineThicknessSlider.setMaxBatchWait(1000);

      this.lineThicknessField = this.lineThicknessSlider.createField("", null, true, true, false, false);
      this.lineThicknessRow = optionsForm.addRow(Messages.getMessage(STRINGS[ 1 ]) + "", this.lineThicknessField);

      this.fillTransparencySlider = new IBatchedDecimalSlider(Messages.getMessage(STRINGS[ 48 ]), 0.0, 0.5, 1.0, Messages.getMessage(STRINGS[ 26 ]), null, Messages.getMessage(STRINGS[ 9 ]), 1.0, 100d, IdentityOperator.INSTANCE);
      this.fillTransparencySlider.addChangeListener(optionsForm);
      this.fillTransparencySlider.setBatchDelay(200);
      this.fillTransparencySlider.setBatchDelay(500);
      this.fillTransparencySlider.setMaxBatchWait(1000);

      this.fillTransparencyField = this.fillTransparencySlider.createField("", null, true, true, false, false);

      this.fillTransparencyRow = optionsForm.addRow(Messages.getMessage(STRINGS[ 47 ]) + "", this.fillTransparencyField);
    }

    // The grid rows are kept in fields so drawBase can hide the whole row, not just the box.
    if(this.config.paneGrid){
      this.paneGridBox = optionsForm.createCheckBox();
      this.paneGridRow = optionsForm.addRow(Messages.getMessage(STRINGS[ 30 ]) + "", this.paneGridBox);
    }

    if(this.config.tileGrid){
      this.tileGridBox = optionsForm.createCheckBox();
      this.tileGridRow = optionsForm.addRow(Messages.getMessage(STRINGS[ 49 ]) + "", this.tileGridBox);
    }

    if(this.config.tooltips){
      this.tooltipsBox = optionsForm.createCheckBox();
      optionsForm.addRow(Messages.getMessage(STRINGS[ 45 ]) + "", this.tooltipsBox);
    }

    if(this.config.values){
      this.valuesBox = optionsForm.createCheckBox();
      optionsForm.addRow(Messages.getMessage(STRINGS[ 22 ]) + "", this.valuesBox);
    }

    // Built whenever the panel is active, with no flag of its own, and placed in the third
    // section.
    this.overlayLabelBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 20 ]));
    this.overlayLabelBox.setMargin(new Insets(0, 0, 0, 0));
    this.addToThirdSection(this.overlayLabelBox);

    if(this.config.raisedOutlines){
      this.raisedOutlinesBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 13 ]));
      this.addToSecondSection(this.raisedOutlinesBox);
    }

    if(this.config.darken){
      this.darkenBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 46 ]));
      this.addToSecondSection(this.darkenBox);
    }

    if(this.config.enabled){
      this.zeroLengthBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 31 ]));
      this.addToSecondSection(this.zeroLengthBox);
    }

    if(this.config.smoothing){
      this.smoothingBox = optionsForm.addCheckBox(Messages.getMessage(STRINGS[ 12 ]));
      this.addToSecondSection(this.smoothingBox);
    }

    // One heading above both the header and pane alignment combos, shown if either is enabled.
    if((this.config.headers || this.config.paneAlign)){
      optionsForm.addHeading(Messages.getMessage(STRINGS[ 35 ]) + "");
    }

    if(this.config.headers){
      // The combos are filled from Alignment.values(), so drawOverlay can cast their values back
      // to Alignment.
      this.horizontalAlignCombo = optionsForm.addCombo(Alignment.values());
      this.horizontalAlignCombo.setAllowNone(true);
      optionsForm.addLabelled(Messages.getMessage(STRINGS[ 44 ]), this.horizontalAlignCombo.getEditor());

      this.verticalAlignCombo = optionsForm.addCombo(Alignment.values());
      this.verticalAlignCombo.setAllowNone(true);
      optionsForm.addLabelled(Messages.getMessage(STRINGS[ 38 ]), this.verticalAlignCombo.getEditor());
    }

    if(this.config.paneAlign){
      this.paneAlignCombo = optionsForm.addCombo(Alignment.values());
      this.paneAlignCombo.setAllowNone(true);
      optionsForm.addLabelled(Messages.getMessage(STRINGS[ 15 ]), this.paneAlignCombo.getEditor());
    }
  }

  /**
   * Creates the section on first use, which sets the form to one column and adds the labelled row.
   * Later calls only add the component to the existing panel, so a section appears only if
   * something was added to it.
   */
  protected void addToFirstSection(JComponent component) {
    if(this.firstSectionHeader==null){
      this.optionsForm.setColumns(1);
      this.firstSectionPanel = new JPanel(new StringGridBagLayout());
      this.firstSectionPanel.setOpaque(false);
      this.firstSectionHeader = this.optionsForm.addRow(Messages.getMessage(STRINGS[ 16 ]) + "", this.firstSectionPanel);
    }

    this.firstSectionPanel.add(component, STRINGS[ 34 ]);
  }

  protected void addToSecondSection(JComponent component) {
    if(this.secondSectionHeader==null){
      this.optionsForm.setColumns(1);
      this.secondSectionPanel = new JPanel(new StringGridBagLayout());
      this.secondSectionPanel.setOpaque(false);
      this.secondSectionHeader = this.optionsForm.addRow(Messages.getMessage(STRINGS[ 27 ]) + "", this.secondSectionPanel);
    }

    // Components go in with a constraint string from the table, in call order.
    this.secondSectionPanel.add(component, STRINGS[ 10 ]);
  }

  protected void addToThirdSection(JComponent component) {
    if(this.thirdSectionPanel==null){
      this.optionsForm.setColumns(1);
      this.thirdSectionPanel = new JPanel(new StringGridBagLayout());
      this.thirdSectionPanel.setOpaque(false);
      // The row of this section is not stored, so refreshLabels cannot hide it as it does for the
      // first two.
      this.optionsForm.addRow(Messages.getMessage(STRINGS[ 33 ]) + "", this.thirdSectionPanel);
    }

    this.thirdSectionPanel.add(component, STRINGS[ 37 ]);
  }

  @Override
  protected BarView2StyleOptions createModel(SharedView view, boolean delta) {
    return view.style;
  }

  @Override
  public void drawBase(SharedView view, BarView2StyleOptions _model) {
    BarView2StyleOptions model = _model;

    if(!this.config.active){
      return;
    }

    boolean hasBars = view.hasBarPlots();
    boolean isPaned = view.isPaned();
    boolean isTiledBreakdown = view.hasTiledBreakdown();
    // Clustered means more than one breakdown split level: two levels give true, one gives false.
    boolean isClustered = view.breakdownSplits.levels.size()>1;

    // Raised outlines are offered only when the view has bar plots and the context's VIEW_CHANGE
    // flag is set.
    boolean isOverlay = hasBars && Constants.VIEW_CHANGE.getFlag(getContext());

    if(this.config.mouseOver){
      this.mouseOverBox.setSelected(model.showMouseOverEffect);
    }

    if(this.config.raisedOutlines){
      this.raisedOutlinesBox.setSelected(model.paintRaisedOutlines);
      this.raisedOutlinesBox.setEnabled(isOverlay);
      this.raisedOutlinesBox.setVisible(isOverlay);
    }

    if(this.config.paneGrid){
      this.paneGridBox.setSelected(model.paintPaneAndClusterGrid);
      // Shown for paned or clustered views; the row is hidden too, so no empty label is left
      // behind.
      this.paneGridBox.setEnabled(isPaned || isClustered);
      this.paneGridBox.setVisible(isPaned || isClustered);
      this.paneGridRow.setVisible(isPaned || isClustered);
    }

    if(this.config.tileGrid){
      // A null tile-grid setting counts as on. Null leaves the box ticked, and so does TRUE; only
      // FALSE clears it.
      this.tileGridBox.setSelected((model.paintTileGrid==null) || model.paintTileGrid.booleanValue());
      this.tileGridBox.setEnabled(isTiledBreakdown);
      this.tileGridBox.setVisible(isTiledBreakdown);
      this.tileGridRow.setVisible(isTiledBreakdown);
    }

    if(this.config.darken){
      this.darkenBox.setSelected(model.darkenSuccessiveMeasures);
      this.darkenBox.setEnabled(view.hasMeasures());
      this.darkenBox.setVisible(view.hasMeasures());
    }

    if(this.config.origin){
      this.originBox.setSelected(model.paintOrigin);
    }

    if(this.config.markers){
      // Markers
      this.markersBox.setSelected(view.measures.findBreakdownFor(view).showMarkers);

      // Markers can be chosen only while the view's axis is locked.
      boolean isVisible = this.config.markers && view.isAxisLocked();

      this.markersBox.setEnabled(isVisible);
      this.markersBox.setVisible(isVisible);
    }

    if(this.config.lines){
      boolean hasLinesOrRadar = view.hasLineOrRadarPlots();
      boolean isRadar = view.viewType==ViewType2.RADAR;

      boolean showLines = view.measures.findBreakdownFor(view).showLines;
      boolean showFills = view.measures.findBreakdownFor(view).showFills;

      this.linesBox.setSelected(showLines);
      this.fillsBox.setSelected(showFills);
      // Slider values come from the view's breakdown, found again for each read, not from the
      // style model.
      this.lineTransparencySlider.setValue(view.measures.findBreakdownFor(view).getLineTransparency());
      this.fillTransparencySlider.setValue(view.measures.findBreakdownFor(view).getFillTransparency());
      this.lineThicknessSlider.setValue(view.measures.findBreakdownFor(view).getLineThickness());

      // The lines box needs line or radar plots; the fills box and fill slider row are shown only
      // for radar views.
      this.linesBox.setEnabled(hasLinesOrRadar);
      this.linesBox.setVisible(hasLinesOrRadar);
      this.fillsBox.setEnabled(isRadar);
      this.fillsBox.setVisible(isRadar);

      this.lineTransparencyRow.setVisible(hasLinesOrRadar);
      this.lineThicknessRow.setVisible(hasLinesOrRadar);
      this.lineTransparencyRow.setVisible(hasLinesOrRadar);

      this.fillTransparencyRow.setVisible(isRadar);
    }

    if(this.config.enabled){
      // Zero-length indicators and smoothing are offered only when the view has LINE plots.
      this.zeroLengthBox.setSelected(model.paintZeroLengthIndicators);
      this.zeroLengthBox.setEnabled(view.hasPlotType(MarkType.LINE));
      this.zeroLengthBox.setVisible(view.hasPlotType(MarkType.LINE));
    }

    if(this.config.smoothing){
      this.smoothingBox.setSelected(model.curveSmoothing);
      this.smoothingBox.setEnabled(view.hasPlotType(MarkType.LINE));
      this.smoothingBox.setVisible(view.hasPlotType(MarkType.LINE));
    }

    if(this.config.tooltips){
      this.tooltipsBox.setSelected(model.showTooltips);
    }

    if(this.config.values){
      this.valuesBox.setSelected(model.showValues);
    }

    if(this.config.headers){
      this.horizontalAlignCombo.setValue(model.horizontalPaneHeaderAlignment);
      this.verticalAlignCombo.setValue(model.verticalPaneHeaderAlignment);
    }

    if(this.config.paneAlign){
      this.paneAlignCombo.setValue(model.paneAlignment);
    }

    // Loading values must not leave a change pending for applyControls to push later.
    this.pendingComponent = null;

    this.overlayLabelBox.setSelected(model.showOverlayLabel);
    // refreshLabels runs after visibilities are set, because the section headers depend on them.
    refreshLabels();
  }

  @Override
  public void drawOverlay(SharedView view, BarView2StyleOptions _model) {
    if(!this.config.active){
      return;
    }

    BarView2StyleOptions model = _model;

    if(this.config.mouseOver){
      model.showMouseOverEffect = this.mouseOverBox.isSelected();
    }

    if(this.config.raisedOutlines){
      model.paintRaisedOutlines = this.raisedOutlinesBox.isSelected();
    }

    if(this.config.paneGrid){
      model.paintPaneAndClusterGrid = this.paneGridBox.isSelected();
    }

    if(this.config.tileGrid){
      // Always stores a concrete Boolean, so a null tile-grid setting becomes TRUE or FALSE after
      // this runs.
      model.paintTileGrid = this.tileGridBox.isSelected();
    }

    if(this.config.darken){
      model.darkenSuccessiveMeasures = this.darkenBox.isSelected();
    }

    if(this.config.origin){
      model.paintOrigin = this.originBox.isSelected();
    }

    if(this.config.markers){
      boolean selected = this.markersBox.isSelected();
      // Marker, line and fill settings live on the view's measure breakdown, not on the style
      // model.
      view.measures.findBreakdownFor(view).showMarkers = selected;
    }

    if(this.config.lines){
      boolean selected = this.linesBox.isSelected();
      boolean fills = this.fillsBox.isSelected();

      view.measures.findBreakdownFor(view).showLines = selected;
      view.measures.findBreakdownFor(view).showFills = fills;
      // Slider doubles are narrowed to float to match the breakdown fields.
      view.measures.findBreakdownFor(view).lineTransparency = (float)this.lineTransparencySlider.getValue();
      view.measures.findBreakdownFor(view).fillTransparency = (float)this.fillTransparencySlider.getValue();
      view.measures.findBreakdownFor(view).lineThickness = (float)this.lineThicknessSlider.getValue();
    }

    if(this.config.enabled){
      model.paintZeroLengthIndicators = this.zeroLengthBox.isSelected();
    }

    if(this.config.smoothing){
      model.curveSmoothing = this.smoothingBox.isSelected();
    }

    if(this.config.tooltips){
      model.showTooltips = this.tooltipsBox.isSelected();
    }

    if(this.config.values){
      model.showValues = this.valuesBox.isSelected();
    }

    if(this.config.headers){
      model.horizontalPaneHeaderAlignment = (Alignment)this.horizontalAlignCombo.getValue();
      model.verticalPaneHeaderAlignment = (Alignment)this.verticalAlignCombo.getValue();
    }

    if(this.config.paneAlign){
      model.paneAlignment = (Alignment)this.paneAlignCombo.getValue();
    }

    model.showOverlayLabel = this.overlayLabelBox.isSelected();

    // Runs after the model has been filled, so the view's setters act on values that agree with
    // the model.
    this.applyControls(view);
  }

  @Override
  public boolean dispatchEvent(ChangeEvent2 event) {
    if(!this.config.active){
      return false;
    }

    if(super.dispatchEvent(event)) {
      return true;
    }

    if(event.isOfType(Constants.VIEW_CHANGE)) {
      return true;
    }

    return false;
  }


  @Override
  public void afterInit() {
    // Base initialisation runs even when the panel is inactive.
    super.afterInit();

    if(!this.config.active){
      return;
    }
  }

  @Override
  protected StyledButton getLabelButton() {
    return this.paneLayout;
  }

  @Override
  protected boolean isApplicable(EditEvent event) {
    return this.config.active;
  }

  /**
   * Rewrites the slider text fields and hides the first two section headers when none of their
   * components is visible. It reads the sliders, text fields and section panels directly.
   */
  private void refreshLabels() {
    float lineTransparency = (float)this.lineTransparencySlider.getValue();
    // Transparencies are shown as percents and thickness as a precise number followed by a suffix
    // from the table.
    this.lineTransparencyField.setText(SizeAndTimeFormatter.getCurrent().formatPercent(lineTransparency));

    float lineThickness = (float)this.lineThicknessSlider.getValue();
    this.lineThicknessField.setText(SizeAndTimeFormatter.getCurrent().formatPreciseDouble(lineThickness)+STRINGS[ 41 ]);

    float fillTransparency = (float)this.fillTransparencySlider.getValue();
    this.fillTransparencyField.setText(SizeAndTimeFormatter.getCurrent().formatPercent(fillTransparency));

    boolean showAny = false;
    // Stops at the first visible child. If the section holds only the markers, lines and fills
    // boxes, and the axis is unlocked in a non-radar view without line plots, all three are
    // hidden, so the header goes too.
    for(int i=0; i<this.firstSectionPanel.getComponentCount(); i++) {
      if(this.firstSectionPanel.getComponent(i).isVisible()){
        showAny = true;
        break;
      }
    }
    this.firstSectionHeader.setVisible(showAny);

    showAny = false;
    for(int i=0; i<this.secondSectionPanel.getComponentCount(); i++) {
      if(this.secondSectionPanel.getComponent(i).isVisible()){
        showAny = true;
        break;
      }
    }
    this.secondSectionHeader.setVisible(showAny);

    // Re-fits and lays out again because rows may have been shown or hidden above.
    this.optionsForm.setFitToContent(true);
    this.optionsForm.relayout();

    // The popup is revalidated so its size follows the new layout.
    ComponentUtil.revalidate((JComponent)this.popupMenu);
  }
}
