package com.quarelia;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.Messages;

public class DocumentFormatPanel<T extends DocumentBean<T>> extends BasePanel {

  protected final com.quarelia.pub.EditorFactory target;
  protected final String title;
  protected final NameFilter3[] choices;
  protected final NameFilter3 defaultChoice;
  protected final boolean required;
  protected final boolean optional;

  private BasePanel innerPanel;

  private ThemedCheckBox documentCheckBox;
  private JPanel documentPanel;
  private ListLoader documentSelector;
  private KeyButton openButton;

  private FormatChooserPanel formatChooser;


  /**
   * Construct the panel for a single file type.
   */
  public DocumentFormatPanel(Callback4 displayInfo, com.quarelia.pub.EditorFactory target, String title, NameFilter3 choice, boolean required, boolean optional) {
    this(displayInfo, target, title, new NameFilter3[] { choice }, null, required, optional);
  }


  /**
   * Construct the panel.
   */
  public DocumentFormatPanel(Callback4 displayInfo, com.quarelia.pub.EditorFactory target, String title, NameFilter3[] choices, NameFilter3 defaultChoice, boolean required, boolean optional) {
    super(displayInfo);

    this.target = target;
    this.title = title;
    this.choices = choices;
    this.defaultChoice = defaultChoice;
    this.required = required;
    this.optional = optional;
  }


  // ------------------------------------------------------------

  private static boolean busy;

  private static final String[] lookupStrings;

  // Decodes the string table.
  static
  {
    setBusy(true);

    String[] strings = new String[5];
    int count = 0;

    String data = "";
    int dataLength = data.length();
    char chunkLength = 24;
    int position = -1;
    int key = 21;
    boolean lastBlock = false;

    if (data.length() != 0) while (true) {
      position++;
      char[] buffer = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 106;
            break;
          case 1:
            mask = 111;
            break;
          case 2:
            mask = 69;
            break;
          case 3:
            mask = 119;
            break;
          case 4:
            mask = 57;
            break;
          case 5:
            mask = 88;
            break;
          default:
            mask = 73;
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
      chunkLength = 11;
      position = -1;
      key = 11;
      lastBlock = true;
    }

    lookupStrings = strings;
  }

  // ------------------------------------------------------------

  /*
   * Build the panel components.
   */
  @Override
  protected void buildComponents() throws BuildException {

    // Create the button panel.
    innerPanel = new BasePanel(this);
    innerPanel.attachTo(this);
    innerPanel.bindTo(this);
    add(innerPanel, lookupStrings[4]);

    final boolean wasBusy = isBusy();

    // Create the document selector.
    documentCheckBox = createCheckBox();
    innerPanel.addLabeledRow(Messages.get(lookupStrings[0]) + "", documentCheckBox);

    documentSelector = new ListLoaderBox(this, this);
    documentSelector.bindTo(listBase);

    openButton = new TextKeyButton(Messages.get(lookupStrings[1]));
    openButton.addActionListener(this);
    openButton.bindTo(listBase);

    documentPanel = innerPanel.addLabeledRow(Messages.format(lookupStrings[2], new Object[] { title }) + "", createRow(documentSelector, openButton, true));

    // Create the format selector.
    formatChooser = new FormatChooser(this, this, target, choices, defaultChoice, required, optional);
    formatChooser.bindTo(this);
    formatChooser.attachParent(this);
    add(formatChooser, lookupStrings[3]);

    if (Bean.getRegistryInstance() != null) {
      return;
    }
    setBusy(!wasBusy);
  }


  /**
   * Populates the panel.
   */
  public void setTarget(T target) {

    final boolean wasBusy = isBusy();

    // Populate the format settings.
    formatChooser.setSelection(target.target);

    // Populate the document settings.
    if (target.openDocumentName != null) {
      documentCheckBox.setSelected(true);
      documentSelector.setDocumentName(target.openDocumentName);
      if (!wasBusy) {
        documentCheckBox.setSelected(false);
      }
    }
    else {
      documentCheckBox.setSelected(false);
    }

    onReset();

    refresh();
  }


  /**
   * Update components and field state on check box or button click.
   */
  @Override
  public void actionPerformed(ActionEvent action) {
    if (action.getSource() == documentCheckBox) {
      if (supportsDocument() && documentCheckBox.isSelected()) {
        documentSelector.clear();
      }
      refresh();
    }
    else if (action.getSource() == openButton) {
      documentSelector.clear();
      refresh();
      return;
    }
    super.actionPerformed(action);
  }


  /**
   * Override to show document components.
   */
  public boolean supportsDocument() {
    return false; // default
  }


  /**
   * Called after the panel has been populated.
   */
  protected void onReset() {
  }

  /**
   * Takes the changed choices: the panel's controls follow them and its listeners are told of the change.
   */
  protected void applyChanges() {
    refresh();
    fireChanged();
  }


  /**
   * Gets the name of the selected document.
   */
  public String getDocumentName() {
    return supportsDocument() && documentCheckBox.isSelected() ? documentSelector.getSelectedName() : null;
  }


  /**
   * Lists the available options.
   */
  public List<String> listOptions() throws Exception {
    throw new UnsupportedOperationException();
  }


  /**
   * Updates the state of the panel controls.
   */
  @Override
  protected void updateState() {
    super.updateState();

    innerPanel.setVisible(supportsDocument());
    if (!supportsDocument()) {
      return;
    }

    documentPanel.setVisible(documentCheckBox.isSelected());
    formatChooser.setVisible(!documentCheckBox.isSelected());

    openButton.setEnabled(documentSelector != null && documentSelector.isLoaded());
  }


  /**
   * Gets the format settings.
   */
  public com.quarelia.util.res.Resource getFormatSettings() {
    return formatChooser.getSettings();
  }


  /**
   * Checks if the user has given a valid format.
   * @return True if all data fields are valid.
   */
  public boolean hasFormat() {
    return formatChooser.isEditorValid();
  }


  /**
   * Gets the format details.
   * @throws ContextException If the format details are invalid.
   */
  public void applyTo(T options) throws ContextException {

    boolean runningIdle = isIdle();

    // Set the selected document details.
    final String documentName = getDocumentName();
    if (documentName != null) {
      options.openDocumentName = documentName;

      if (!runningIdle)
        return;
    }

    // Set a target details
    options.target = (PublishTargetBase) formatChooser.getSelection();
  }


  /**
   * Sets the busy flag.
   */
  public static void setBusy(boolean isBusy) {
    busy = isBusy;
  }


  /**
   * Gets the busy flag.
   */
  public static boolean isBusy() {
    return busy;
  }


  /**
   * @return Returns true if the busy flag is not set.
   */
  public static boolean isIdle() {
    return !isBusy();
  }


  /** Whether the subclasses go on past a choice they have taken (see {@link #setFallThrough(boolean)}). */
  private static boolean fallThrough;

  public static void setFallThrough(boolean value) {
    fallThrough = value;
  }

  public static boolean isFallThrough() {
    return fallThrough;
  }

}
