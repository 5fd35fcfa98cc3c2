/*
 * Builds and runs the popup panel that overrides one measure's display name, colour, number format
 * and, for line plots, how null values are drawn. The controls are created once by buildControls,
 * whichever of populateMenu or onOpen runs first. updateControls copies a measure's options into
 * the controls and readOptions writes them back. Each edit in the OptionsPanel comes back through
 * accept, which calls the inherited refresh. updateVisibility keeps the colour and format
 * sub-panels shown only while their override boxes are checked, and both update and read end with
 * it.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.OptionsPanel;
import com.quarelia.OptionsTextField;
import com.quarelia.ThemedCheckBox;
import com.quarelia.NumberFormatPanel;
import com.quarelia.FontAwareRadioButton;
import com.quarelia.ColorChooserButton;
import com.quarelia.TriangleMenuButton;
import com.quarelia.MeasureType;
import com.quarelia.StringGridBagLayout;
import com.quarelia.PopupMenuUtils;
import com.quarelia.OptionsPanelListener;
import com.quarelia.bean.Bean;
import com.quarelia.util.TextUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.IconLoader;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

class MeasureOverridesPanel extends AbstractMeasureMenu implements OptionsPanelListener {

  /**
   * Stays null until buildControls runs; its null check is how the panel knows whether the
   * controls exist yet.
   */
  OptionsPanel optionsPanel;
  private JTextField nameField;
  private ThemedCheckBox colourOverrideBox;
  private ColorChooserButton colourChooser;
  private TriangleMenuButton colourPanel;
  /**
   * The section returned by addSection, hidden and shown together with the colour sub-menu.
   */
  private Component colourRow;
  private ThemedCheckBox formatOverrideBox;
  private NumberFormatPanel formatOptionsPanel;
  /**
   * Shown only for line plots, in step with linesPanel.
   */
  private Component spacer;
  private JPanel linesPanel;
  private FontAwareRadioButton joinUpButton;
  private FontAwareRadioButton goToZeroButton;
  private FontAwareRadioButton breakLineButton;

  /**
   * Passes the measure header and a localized title to the superclass, then hides the auxiliary
   * part of the label's inner button.
   */
  MeasureOverridesPanel(MeasureHeader m) {
    super(m, Messages.get(strings[6]));
    label.setIcon(IconLoader.load(strings[8]));
    label.getInnerButton().setAuxVisible(false);
  }

  @Override
  protected void populateMenu(JPopupMenu menu, AzaleaSingleMeasureOptions m) {
    // Repeated populate calls reuse the same components because buildControls returns early once
    // built.
    buildControls();
    menu.add(optionsPanel);
    PopupMenuUtils.attachMenu(menu, menu.getInvoker());
  }

  private void buildControls() {
    // Makes building idempotent, so populateMenu and onOpen can both call it in either order.
    if (optionsPanel != null) return;
    optionsPanel = new OptionsPanel(this);
    optionsPanel.setOpaque(false);
    optionsPanel.setCompact(true);
    nameField = new OptionsTextField(optionsPanel, 20);
    optionsPanel.addRow("" + Messages.get(strings[10]), nameField);
    optionsPanel.addSection(Messages.get(strings[16]));
    optionsPanel.addSpacer();
    colourOverrideBox = optionsPanel.addCheckBox(Messages.get(strings[11]));
    optionsPanel.addRow("" + Messages.get(strings[2]), colourOverrideBox);
    colourChooser = new ColorChooserButton();
    // Colour choices are reported to the options panel the same way as its own controls' edits.
    colourChooser.addItemListener(optionsPanel);
    colourPanel = colourChooser.createSubMenu(Messages.get(strings[9]) + strings[7]);
    optionsPanel.addRow("", colourPanel);
    colourRow = optionsPanel.addSection(Messages.get(strings[5]));
    optionsPanel.addSpacer();
    formatOverrideBox = optionsPanel.addCheckBox(Messages.get(strings[15]));
    optionsPanel.addRow("" + Messages.get(strings[0]), formatOverrideBox);
    formatOptionsPanel = new NumberFormatPanel(optionsPanel);
    formatOptionsPanel.setOpaque(false);
    formatOptionsPanel.attachTo(optionsPanel);
    formatOptionsPanel.bindTo(optionsPanel);
    optionsPanel.add(formatOptionsPanel, strings[3]);
    spacer = optionsPanel.addSpacer();
    JPanel buttonPanel = new JPanel(new StringGridBagLayout());
    buttonPanel.setOpaque(false);
    linesPanel = optionsPanel.addRow("" + Messages.get(strings[4]), buttonPanel);
    joinUpButton = optionsPanel.addRadioButton(Messages.get(strings[14]));
    goToZeroButton = optionsPanel.addRadioButton(Messages.get(strings[12]));
    breakLineButton = optionsPanel.addRadioButton(Messages.get(strings[17]));
    // Makes the three null-handling choices mutually exclusive, so readOptions can test them one
    // by one.
    ButtonGroup group = new ButtonGroup();
    group.add(joinUpButton); group.add(goToZeroButton); group.add(breakLineButton);
    buttonPanel.add(joinUpButton, "");
    buttonPanel.add(goToZeroButton, strings[13]);
    buttonPanel.add(breakLineButton, strings[1]);
  }

  /**
   * Copies the measure's current overrides into the controls; buildControls must already have run.
   */
  @Override
  protected void updateControls(AzaleaSingleMeasureOptions m) {
    MeasureHeader.getMarkers(); 
    // A null name override shows as an empty field; readOptions turns an empty field back into
    // null.
    nameField.setText((m.displayNameOverride == null) ? "" : m.displayNameOverride);
    colourOverrideBox.setSelected(m.colourOverride != null);
    colourPanel.setEnabled(colourOverrideBox.isSelected());
    // The listener is removed around setColors so this programmatic change does not reach the
    // options panel as an edit and start a refresh mid-update.
    colourChooser.removeItemListener(optionsPanel);
    Color result = m.getColor(view.defaultSource());
    // With no override both arguments are the computed colour; with an override the override comes
    // first and the computed colour second.
    colourChooser.setColors(m.colourOverride == null ? result : m.colourOverride, result);
    colourChooser.addItemListener(optionsPanel);
    formatOptionsPanel.setDecimalsHidden(m.type == MeasureType.NUMBER_OF_RECORDS);
    formatOverrideBox.setSelected(m.formatOptionsOverride != null);
    // Format settings are loaded only when an override exists; otherwise the panel keeps its old
    // settings but is hidden by updateVisibility.
    if (m.formatOptionsOverride != null) formatOptionsPanel.setSettings(m.formatOptionsOverride);
    boolean isLinePlot = m.isLinePlot(view.currentOptions());
    spacer.setVisible(isLinePlot);
    linesPanel.setVisible(isLinePlot);
    // Radio buttons are set only for line plots, and a null handling value counts as JOIN_UP.
    if (isLinePlot) {
      breakLineButton.setSelected(m.linesNullHandling == LinesNullHandling.BREAK_LINE);
      goToZeroButton.setSelected(m.linesNullHandling == LinesNullHandling.GO_TO_ZERO);
      joinUpButton.setSelected(m.linesNullHandling == null || m.linesNullHandling == LinesNullHandling.JOIN_UP);
    }
    updateVisibility();
    if (Bean.getRegistryInstance() == null) MeasureHeader.setMarkers(new int[3]);
  }

  /**
   * Writes the controls back into the measure; blank or unchecked inputs clear the matching
   * override.
   */
  @Override
  protected void readOptions(AzaleaSingleMeasureOptions m) {
    int[] result = MeasureHeader.getMarkers(); 
    // A name that is empty after trimming becomes null before it is passed to orDefault with the
    // existing override as the second argument.
    String displayName = nameField.getText().trim();
    if (displayName.length() == 0) displayName = null;
    m.displayNameOverride = TextUtils.orDefault(displayName, m.displayNameOverride);
    if (colourOverrideBox.isSelected()) {
      m.colourOverride = colourChooser.getSelectedColor();
      if (result != null) m.colourOverride = null;
    } else m.colourOverride = null;
    if (formatOverrideBox.isSelected()) {
      m.formatOptionsOverride = formatOptionsPanel.getSettings();
      if (result != null) m.formatOptionsOverride = null;
    } else m.formatOptionsOverride = null;
    // Null handling is written only while the lines row is visible, that is, when the last
    // updateControls saw a line plot; otherwise the stored value stays unchanged.
    if (linesPanel.isVisible()) {
      if (breakLineButton.isSelected()) {
        m.linesNullHandling = LinesNullHandling.BREAK_LINE;
        if (result == null) {
          updateVisibility();
          return;
        }
      }
      if (goToZeroButton.isSelected()) {
        m.linesNullHandling = LinesNullHandling.GO_TO_ZERO;
        if (result != null) m.linesNullHandling = LinesNullHandling.JOIN_UP;
      } else m.linesNullHandling = LinesNullHandling.JOIN_UP;
    }
    // Brings the sub-panels in line with the checkbox states just read.
    updateVisibility();
  }

  @Override
  public void accept(OptionsPanel panel) {
    refresh();
  }

  @Override
  public void onOpen() {
    // Controls are built before the superclass open runs, so they exist for anything it triggers.
    buildControls();
    super.onOpen();
  }

  @Override
  public void onAttach() {
    super.onAttach();
    // The ViewUpdater is handed to EdtUtil.invokeLater rather than run inside onAttach itself.
    EdtUtil.invokeLater(new ViewUpdater(this));
  }

  /**
   * Each sub-panel follows its override checkbox; refreshLayout afterwards lets the hidden rows
   * give up their space.
   */
  private void updateVisibility() {
    colourPanel.setVisible(colourOverrideBox.isSelected());
    colourRow.setVisible(colourOverrideBox.isSelected());
    formatOptionsPanel.setVisible(formatOverrideBox.isSelected());
    optionsPanel.refreshLayout();
  }

  @Override
  public void onClose() {
    super.onClose();
    // Relies on onOpen having built optionsPanel before the menu closes.
    optionsPanel.close();
  }

  @Override
  protected void updateLabel(AzaleaSingleMeasureOptions m) {
    // The label is visible and enabled only for a non-negative item index; for example, index -1
    // hides it.
    boolean hasMarker = item.index >= 0;
    label.setVisible(hasMarker);
    label.setEnabled(hasMarker);
  }
  
  /**
   * Eighteen-entry table filled by the static block below and indexed by the constructor and
   * buildControls.
   */
  private static final String[] strings;
  static {
    // Decodes the class's string table, stored in two parts
    String[] data = new String[18];
    int index = 0;
    String encoded = "";
    int length = encoded.length();
    char chunkLength = '\n';
    int pos = -1;
    int key = 37;
    boolean lastPart = false;
    if (encoded.length() != 0) while (true) {
      String chunk = encoded.substring(++pos, pos + chunkLength);
      char[] chars = chunk.toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0: mask = 59; break;
          case 1: mask = 103; break;
          case 2: mask = 96; break;
          case 3: mask = 88; break;
          case 4: mask = 2; break;
          case 5: mask = 43; break;
          default: mask = 41; break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      data[index++] = new String(chars).intern();
      if ((pos += chunkLength) < length) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (lastPart) break;
      encoded = "";
      length = encoded.length();
      chunkLength = '!';
      pos = -1;
      key = 84;
      lastPart = true;
    }
    
    strings = data;
  }

}
