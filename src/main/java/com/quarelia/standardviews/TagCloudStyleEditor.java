/*
 * Options panel for tag style settings: tag count, a fixed tag size or a size range, truncation
 * and character limit, fade range, fonts, layout, and either orientation or grid settings.
 * buildControls creates every widget once and stores it in a field. refresh copies a SharedView's
 * tagOptions.styleOptions into those widgets and then decides which rows are shown or enabled, and
 * saveToStyle writes the widget state back into the same options object. Ranges are fractions from
 * 0 to 1 in the options but integers from 0 to 100 on the range sliders. Delayed slider commits
 * reach the inherited commit through commitChanges, gated by isCommitAllowed.
 */
package com.quarelia.standardviews;

import com.quarelia.BaseValueItem;
import com.quarelia.CaptionLabel;
import com.quarelia.ComponentUtil;
import com.quarelia.DropdownMenuButton;
import com.quarelia.IDecimalSlider;
import com.quarelia.IdentityOperator;
import com.quarelia.OptionsPanel;
import com.quarelia.CommitHandler;
import com.quarelia.StyleEditor;
import com.quarelia.CheckBoxWidget;
import com.quarelia.WidgetFactory;
import com.quarelia.standardviews.common.azalea.ControlBase;
import com.quarelia.standardviews.common.azalea.SharedView;
import com.quarelia.standardviews.common.azalea.StyleOptionsPanel2;
import com.quarelia.util.Messages;

import java.awt.Color;
import java.awt.Component;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class TagCloudStyleEditor extends StyleOptionsPanel2 implements StyleEditor, CommitHandler
{
  /**
   * Label keys and texts indexed 0 to 34, filled by the static initializer; most go through
   * Messages.getString, but some are used directly as caption text or as add constraints.
   */
  private static final String[] lookupStrings;
  private static final int DEFAULT_SIZE = 60;

  private JCheckBox allTagsCheckBox;
  private IDecimalSlider maxTagsSlider;

  private FontChooser fontChooser;

  /**
   * The tagSizePanel and tagSizeRangePanel fields hold the rows returned by addRow, so the whole
   * row can be hidden; updateVisibility shows exactly one of the two.
   */
  private IDecimalSlider tagSizeSlider;
  private JPanel tagSizePanel;
  private MaxTrackingSlider tagSizeRangeSlider;
  private JPanel tagSizeRangePanel;

  private JCheckBox truncateCheckBox;
  private JCheckBox limitCharactersCheckBox;
  private IDecimalSlider maxCharactersSlider;
  private JPanel maxCharactersPanel;
  private MaxTrackingSlider fadeRangeSlider;
  private JPanel fadeRangePanel;

  /**
   * Its selected LayoutType decides whether orientationPanel or gridPanel is shown and which of
   * their fields saveToStyle writes.
   */
  private BaseValueItem layoutCombo;

  private OptionsPanel orientationPanel;
  private IDecimalSlider tagOrientationSlider;
  private IDecimalSlider tagMarginSlider;

  private OptionsPanel gridPanel;

  private BaseValueItem orderCombo;
  private JCheckBox wrapCheckBox;
  private IDecimalSlider horizontalTagMarginSlider;
  private IDecimalSlider verticalTagMarginSlider;

  public TagCloudStyleEditor(ControlBase control)
  {
    super(control);
  }

  /**
   * Must run before refresh or saveToStyle, since both dereference the widget fields assigned
   * here.
   */
  @Override protected void buildControls(OptionsPanel panel)
  {
    allTagsCheckBox = panel.addCheckBox("");
    panel.addRow(Messages.getString(lookupStrings[15]) + "", allTagsCheckBox);

    maxTagsSlider = createSlider(Messages.getString(lookupStrings[3]), 1, 500, 1000, 500, null, null, null, IdentityOperator.INSTANCE);
    // Captions keyed by Integer slider value at 1, 250, 500, 750 and 1000; the one at 1 is blank
    // and the others use lookupStrings directly rather than Messages.
    Hashtable labels = new Hashtable();
    labels.put(new Integer(1), new CaptionLabel(""));
    labels.put(new Integer(250), new CaptionLabel(lookupStrings[13]));
    labels.put(new Integer(500), new CaptionLabel(lookupStrings[32]));
    labels.put(new Integer(750), new CaptionLabel(lookupStrings[11]));
    labels.put(new Integer(1000), new CaptionLabel(lookupStrings[7]));
    maxTagsSlider.setLabelTable(labels);

    panel.addRow(Messages.getString(lookupStrings[16]) + "", maxTagsSlider);

    panel.addSection(Messages.getString(lookupStrings[8]));

    tagSizeSlider = createSlider(Messages.getString(lookupStrings[23]), 5, 25, 50, 13, IdentityOperator.INSTANCE);
    // Minor ticks and standard labels both step by 5.
    tagSizeSlider.setMinorTickSpacing(5);
    tagSizeSlider.setLabelTable(tagSizeSlider.createStandardLabels(5));
    tagSizePanel = panel.addRow(Messages.getString(lookupStrings[12]) + "", tagSizeSlider);

    // Two-value slider on 0 to 100: refresh sets its lower value with recordValue and its upper
    // value with setMaxValue, and saveToStyle reads them back with currentValue and getMaxValue.
    // It is given this editor as its owner.
    tagSizeRangeSlider = new MaxTrackingSlider(this, 0, 100);
    labels = new Hashtable();
    labels.put(new Integer(0), new CaptionLabel(Messages.getString(lookupStrings[9])));
    labels.put(new Integer(50), new CaptionLabel(Messages.getString(lookupStrings[6])));
    labels.put(new Integer(100), new CaptionLabel(Messages.getString(lookupStrings[31])));
    tagSizeRangeSlider.setLabelTable(labels);
    tagSizeRangeSlider.setPaintLabels(true);
    tagSizeRangeSlider.setPaintTicks(true);
    tagSizeRangeSlider.setMajorTickSpacing(50);
    tagSizeRangePanel = panel.addRow(Messages.getString(lookupStrings[24]) + "", tagSizeRangeSlider);

    truncateCheckBox = panel.addCheckBox("");
    panel.addRow(Messages.getString(lookupStrings[22]) + "", truncateCheckBox);

    limitCharactersCheckBox = panel.addCheckBox("");
    panel.addRow(Messages.getString(lookupStrings[26]) + "", limitCharactersCheckBox);

    maxCharactersSlider = createSlider(Messages.getString(lookupStrings[21]), 0, 50, 100, 100, IdentityOperator.INSTANCE);
    // Standard labels every 20 across the slider.
    maxCharactersSlider.setLabelTable(maxCharactersSlider.createStandardLabels(20));
    maxCharactersPanel = panel.addRow(Messages.getString(lookupStrings[28]) + "", maxCharactersSlider);

    // Same kind of range slider as the size range, but without a label table or ticks.
    fadeRangeSlider = new MaxTrackingSlider(this, 0, 100);
    fadeRangePanel = panel.addRow(Messages.getString(lookupStrings[33]) + "", fadeRangeSlider);

    fontChooser = new FontChooser(this);
    CheckBoxWidget fontWidget = fontChooser.createWidget();
    DropdownMenuButton fontDropdown = fontChooser.createDropdown(fontWidget);
    panel.addRow(Messages.getString(lookupStrings[4]) + "", fontDropdown);

    panel.addSection(Messages.getString(lookupStrings[1]));

    // The base class adds its controls here, after this class's tag rows and the section heading
    // just added, and before the layout choice.
    super.buildControls(panel);

    layoutCombo = new ChoiceRow(this, LayoutType.values());
    layoutCombo.setEditable(true);
    CheckBoxWidget layoutWidget = WidgetFactory.createWidget(layoutCombo);
    DropdownMenuButton layoutDropdown = layoutCombo.createDropdown(layoutWidget);
    panel.addRow(Messages.getString(lookupStrings[27]) + "", layoutDropdown);

    // Orientation options
    orientationPanel = new OptionsPanel(panel);
    orientationPanel.setOpaque(false);
    // The orientation and grid sub-panels are both added to the main panel up front and only
    // toggled by updateVisibility, never rebuilt when the layout changes.
    orientationPanel.attachTo(panel);
    orientationPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
    panel.add(orientationPanel, lookupStrings[29]);

    tagOrientationSlider = createSlider(Messages.getString(lookupStrings[17]), 0.0, 0.5, 1.0, 0.0, Messages.getString(lookupStrings[14]), Messages.getString(lookupStrings[5]),
        Messages.getString(lookupStrings[30]), IdentityOperator.INSTANCE);
    orientationPanel.addRow(Messages.getString(lookupStrings[20]) + "", tagOrientationSlider);

    tagMarginSlider = createMarginSlider(5);
    orientationPanel.addRow(Messages.getString(lookupStrings[0]) + "", tagMarginSlider);

    // Grid options
    gridPanel = new OptionsPanel(panel);
    gridPanel.setOpaque(false);
    gridPanel.attachTo(panel);
    gridPanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
    panel.add(gridPanel, lookupStrings[18]);

    orderCombo = createChoiceModel(TagOrder.values());
    orderCombo.setEditable(true);
    CheckBoxWidget orderWidget = WidgetFactory.createWidget(orderCombo);
    DropdownMenuButton orderDropdown = orderCombo.createDropdown(orderWidget);
    gridPanel.addRow(Messages.getString(lookupStrings[10]) + "", orderDropdown);

    wrapCheckBox = panel.addCheckBox("");
    gridPanel.addRow(Messages.getString(lookupStrings[2]) + "", wrapCheckBox);

    horizontalTagMarginSlider = createMarginSlider(5);
    gridPanel.addRow(Messages.getString(lookupStrings[25]) + "", horizontalTagMarginSlider);
    // Vertical grid margin defaults to 0, while the horizontal and orientation margins default to
    // 5.
    verticalTagMarginSlider = createMarginSlider(0);
    gridPanel.addRow(Messages.getString(lookupStrings[19]) + "", verticalTagMarginSlider);

  }

  @Override protected void refresh(SharedView view)
  {
    super.refresh(view);

    // The same options object that saveToStyle later writes to.
    final TagStyleOptions viewOptions = view.tagOptions.styleOptions;
    allTagsCheckBox.setSelected(viewOptions.allTags);

    maxTagsSlider.setValue(viewOptions.maxTags);

    tagSizeSlider.setValue(viewOptions.tagSize);
    // Fractions are scaled to the slider's 0 to 100 scale and truncated by the int cast, e.g.
    // 0.257 gives 25.7 and then 25, which saveToStyle stores back as 0.25.
    float lowerTagSizeRange = viewOptions.lowerTagSizeRange * 100.0f;
    float upperTagSizeRange = viewOptions.upperTagSizeRange * 100.0f;
    tagSizeRangeSlider.recordValue((int) lowerTagSizeRange);
    tagSizeRangeSlider.setMaxValue((int) upperTagSizeRange);

    truncateCheckBox.setSelected(viewOptions.truncateTagToFit);
    limitCharactersCheckBox.setSelected(viewOptions.limitMaxCharacters);
    maxCharactersSlider.setValue(viewOptions.maxCharacters);

    float lowerTagFadeRange = viewOptions.lowerTagFadeRange * 100.0f;
    float upperTagFadeRange = viewOptions.upperTagFadeRange * 100.0f;
    fadeRangeSlider.recordValue((int) lowerTagFadeRange);
    fadeRangeSlider.setMaxValue((int) upperTagFadeRange);

    // A null font list leaves the chooser's current fonts unchanged.
    if (viewOptions.fontNames != null)
    {
      fontChooser.setFontNames(viewOptions.fontNames);
    }

    // Set before updateVisibility, because isGridLayout reads this combo's selection.
    layoutCombo.setValue(viewOptions.layout);

    tagOrientationSlider.setDecimalValue(viewOptions.tagOrientation);
    tagMarginSlider.setDecimalValue(viewOptions.tagMargin);

    orderCombo.setValue(viewOptions.order);
    horizontalTagMarginSlider.setDecimalValue(viewOptions.horizontalTagMargin);
    verticalTagMarginSlider.setDecimalValue(viewOptions.verticalTagMargin);

    // Runs last, so the visibility rules see the values just loaded into the check boxes and
    // combo.
    updateVisibility(view.tagOptions);
  }

  /**
   * Works from widget state plus the breakdown types in options: a size breakdown other than NONE
   * swaps the fixed size row for the range row, and a fade breakdown other than NONE shows the
   * fade range row.
   */
  private void updateVisibility(final TagOptions options)
  {
    maxTagsSlider.setEnabled(!allTagsCheckBox.isSelected());
    tagSizePanel.setVisible(options.sizeByOptions.breakdownType == BreakdownType.NONE);
    tagSizeRangePanel.setVisible(options.sizeByOptions.breakdownType != BreakdownType.NONE);
    // Enables or disables the whole max-characters row with the limit check box, not only its
    // slider.
    ComponentUtil.setEnabledRecursive((Component) maxCharactersPanel, limitCharactersCheckBox.isSelected());
    fadeRangePanel.setVisible(options.fadeByOptions.breakdownType != BreakdownType.NONE);
    orientationPanel.setVisible(!isGridLayout());
    gridPanel.setVisible(isGridLayout());
  }

  /**
   * COLUMN and ROW count as grid layouts; any other selection, including none, counts as free
   * layout.
   */
  public boolean isGridLayout()
  {
    LayoutType layout = (LayoutType) layoutCombo.getSelectedItem();
    return layout == LayoutType.COLUMN || layout == LayoutType.ROW;
  }

  @Override
  public boolean isReady()
  {
    // updating is the inherited flag; while it is set the editor reports not ready.
    return !updating;
  }

  @Override
  public void applyChanges()
  {
    // Commits through the inherited commit, passing the tag-size range slider; commitChanges
    // routes delayed slider commits to the same call.
    commit(false, tagSizeRangeSlider);
  }

  /** The sliders' delayed commit (MaxTrackingSlider's FocusDelayTimer). */
  public void commitChanges()
  {
    applyChanges();
  }

  public boolean isCommitAllowed()
  {
    // Declines a delayed commit that arrives while the inherited updating flag is set.
    return isReady();
  }

  @Override
  protected void saveToStyle(SharedView view)
  {
    super.saveToStyle(view);

    final TagStyleOptions viewOptions = view.tagOptions.styleOptions;
    viewOptions.allTags = allTagsCheckBox.isSelected();

    viewOptions.maxTags = maxTagsSlider.getValue();

    viewOptions.tagSize = tagSizeSlider.getValue();

    // Slider values are divided by 100, e.g. a lower value of 25 and an upper value of 80 are
    // stored as 0.25 and 0.8.
    float lowerTagSizeRange = tagSizeRangeSlider.currentValue() / 100.0f;
    float upperTagSizeRange = tagSizeRangeSlider.getMaxValue() / 100.0f;
    viewOptions.lowerTagSizeRange = lowerTagSizeRange;
    viewOptions.upperTagSizeRange = upperTagSizeRange;

    viewOptions.truncateTagToFit = truncateCheckBox.isSelected();

    viewOptions.limitMaxCharacters = limitCharactersCheckBox.isSelected();
    // With the limit off, the stored maxCharacters keeps its previous value instead of taking the
    // slider's.
    if (viewOptions.limitMaxCharacters)
    {
      viewOptions.maxCharacters = maxCharactersSlider.getValue();
    }

    float lowerTagFadeRange = fadeRangeSlider.currentValue() / 100.0f;
    float upperTagFadeRange = fadeRangeSlider.getMaxValue() / 100.0f;
    viewOptions.lowerTagFadeRange = lowerTagFadeRange;
    viewOptions.upperTagFadeRange = upperTagFadeRange;

    viewOptions.fontNames = fontChooser.getFontNames();

    viewOptions.layout = (LayoutType) layoutCombo.getSelectedItem();
    // Only the active layout's settings are written; the inactive layout's fields in the options
    // keep their earlier values.
    if (isGridLayout())
    {
      viewOptions.order = (TagOrder) orderCombo.getSelectedItem();
      viewOptions.horizontalTagMargin = (float) horizontalTagMarginSlider.getDecimalValue();
      viewOptions.verticalTagMargin = (float) verticalTagMarginSlider.getDecimalValue();
    }
    else
    {
      viewOptions.tagOrientation = tagOrientationSlider.getDecimalValue();
      viewOptions.tagMargin = (float) tagMarginSlider.getDecimalValue();
    }
  }

  /**
   * Margin slider on 0 to 60 with its middle at 30, shown with a blank first label and the texts
   * 30 and 60; defaultPadding sets its starting value.
   */
  private IDecimalSlider createMarginSlider(int defaultPadding)
  {
    return createSlider(Messages.getString(lookupStrings[34]), 0.0, 30.0, 60.0, defaultPadding, "", String.valueOf(30), String.valueOf(60), IdentityOperator.INSTANCE);
  }

  // Decodes the length-prefixed lookup strings from two encoded blocks
  static
  {
    // One slot for each index used above.
    String[] result = new String[35];
    int resultIndex = 0;
    String encoded = "";
    int encodedLength = "".length();
    int blockSize = 10;
    int position = -1;
    int key = 121;
    boolean lastBlock = false;
    // Runs only when the encoded text is non-empty; each pass restores one block and stores it as
    // the next entry.
    if (encoded.length() != 0) while (true)
    {
      // position sits on the length character just read, or at -1 before the first block, so one
      // step forward reaches the block's first character.
      position++;
      char[] decodingCharArray = encoded.substring(position, position + blockSize).toCharArray();
      int decodingCharArrayPos = 0;
      do
      {
        char b;
        switch (decodingCharArrayPos % 7)
        {
        case 0:
          b = 'o';
          break;
        case 1:
          b = 'w';
          break;
        case 2:
          b = '\030';
          break;
        case 3:
          b = '@';
          break;
        case 4:
          b = 'R';
          break;
        case 5:
          b = '>';
          break;
        default:
          b = 'U';
          break;
        }
        // Each character is XORed with the key combined with a value from a seven-step cycle
        // chosen by the character's position in the block.
        decodingCharArray[decodingCharArrayPos] = (char) (decodingCharArray[decodingCharArrayPos] ^ (key ^ b));
        decodingCharArrayPos++;
      }
      while (decodingCharArrayPos < decodingCharArray.length);
      // Interned, so equal entries share one String instance.
      result[resultIndex++] = new String(decodingCharArray).intern();
      position += blockSize;
      if (position < encodedLength)
      {
        // The character after a block gives the length of the next block.
        blockSize = encoded.charAt(position);
        continue;
      }
      // After the first text is used up, the state is reset for the second text with its own first
      // block length and key; running out of the second text ends the loop.
      if (lastBlock)
      {
        break;
      }
      encoded = "";
      encodedLength = "".length();
      blockSize = 14;
      position = -1;
      key = 14;
      lastBlock = true;
    }
    lookupStrings = result;
  }
}
