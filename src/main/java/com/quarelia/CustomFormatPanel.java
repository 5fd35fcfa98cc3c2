package com.quarelia;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.DateFormatSpec;
import com.quarelia.util.Messages;

public class CustomFormatPanel extends BasePanel {

  private final String description;

  private ThemedCheckBox enableCheckBox;
  private JPanel detailsPanel;
  private BorderedPanel3 formatField;
  private JPanel insertSpaceRow;
  private ThemedCheckBox insertSpaceCheckBox;
  private JPanel previewPanel;


  /**
   * Construct the panel.
   */
  public CustomFormatPanel(String description, Callback4 displayInfo) {
    super(displayInfo);
    this.description = description;
  }


  /*
   * Build the panel components.
   */
  @Override
  protected void buildComponents() throws BuildException {

    final boolean runFromDataQuery = DataQuery.isInitialized();

    // Create the enable checkbox.
    enableCheckBox = createCheckBox();
    enableCheckBox.setToolTipText(Messages.format(lookupStrings[0], new Object[] { description }));
    addRow(Messages.format(lookupStrings[2], new Object[] { description }) + "", enableCheckBox, true);

    // Create the editor components.
    formatField = new BorderedPanel3(this);
    detailsPanel = addRow(Messages.get(lookupStrings[3]) + "", formatField, true);

    insertSpaceCheckBox = createCheckBox(Messages.get(lookupStrings[6]));
    insertSpaceRow = addRow("", insertSpaceCheckBox, true);

    previewPanel = addSection(Messages.get(lookupStrings[7]), true);

    // Populate the panel.
    refresh();

    if (!runFromDataQuery) {
      Bean.initStrings(new String[4]);
    }
  }


  /**
   * Copies format details to the control panel.
   */
  public void setFormat(FormatOptions format) {
    final boolean runFromDataQuery = DataQuery.isInitialized();

    // Copy data values to the panel.
    if (format == null) {
      enableCheckBox.setSelected(false);
      formatField.setText(lookupStrings[5]);
      insertSpaceCheckBox.setSelected(true);
      if (!runFromDataQuery) {
        enableCheckBox.setSelected(true);
        formatField.setText(format.format);
        insertSpaceCheckBox.setSelected(format.insertSpace);
      }
    }
    else {
      enableCheckBox.setSelected(true);
      formatField.setText(format.format);
      insertSpaceCheckBox.setSelected(format.insertSpace);
    }

    // Invalidate all panel components.
    refresh();
  }


  /**
   * Checks if the custom format option is enabled.
   * @return Returns true if the checkbox is selected.
   */
  public boolean isFormatEnabled() {
    return enableCheckBox.isSelected();
  }


  /**
   * Copies format details to the control panel (as {@link #setFormat(FormatOptions)}).
   */
  public void setOptions(FormatOptions options) {
    setFormat(options);
  }


  /**
   * Gets the format details (as {@link #getFormat()}).
   * @return Returns the format options or null if the format is disabled.
   */
  public FormatOptions getOptions() throws ContextException {
    return getFormat();
  }


  /**
   * Edit check box listener.
   */
  @Override
  public void actionPerformed(ActionEvent action) {

    // Listen to main check-box.
    if (action.getSource() == enableCheckBox) {
      refresh();
    }

    super.actionPerformed(action);
  }


  /**
   * Invalidates panel components.
   */
  @Override
  protected void updateState() {
    super.updateState();

    final boolean isEnabled = enableCheckBox.isSelected();

    detailsPanel.setVisible(isEnabled);
    insertSpaceRow.setVisible(isEnabled);
    previewPanel.setVisible(isEnabled);
  }


  /**
   * Gets the format details.
   * @return Returns the format options or null if the format is disabled.
   */
  public FormatOptions getFormat() throws ContextException {

    // Check if the formatter should be added.
    if (!enableCheckBox.isSelected()) {
      return null;
    }

    final FormatOptions format = new FormatOptions();

    // Remove any unnecessary whitespace.
    format.format = formatField.getText().trim();
    DateFormatSpec.validate(format.format, Messages.get(lookupStrings[4]) + lookupStrings[1]);

    format.insertSpace = insertSpaceCheckBox.isSelected();

    return format;
  }

  //------------------------------------------------------------

  private static final String[] lookupStrings;

  // Decodes the string table.
  static {
    String[] strings = new String[8];
    int count = 0;

    String data = "";
    int dataLength = data.length();
    char chunkLength = 28;
    int position = -1;
    int key = 15;
    boolean lastBlock = false;

    if (data.length() > 0) while (true) {
      position++;
      char[] buffer = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 53;
            break;
          case 1:
            mask = 94;
            break;
          case 2:
            mask = 70;
            break;
          case 3:
            mask = 94;
            break;
          case 4:
            mask = 95;
            break;
          case 5:
            mask = 109;
            break;
          default:
            mask = 80;
            break;
        }
        buffer[index] = (char) (buffer[index] ^ (key ^ mask));
        index++;
      }
      while (index < buffer.length);

      strings[count++] = new String(buffer).intern();

      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      if (lastBlock) {
        break;
      }

      // Continue with the second block.
      data = "";
      dataLength = data.length();
      chunkLength = 12;
      position = -1;
      key = 21;
      lastBlock = true;
    }

    lookupStrings = strings;
  }

  //------------------------------------------------------------

}
