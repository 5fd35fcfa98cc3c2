/*
 * Shows a dropdown of the formats held by FormatRegistry and, below it, the editor for the chosen
 * format. buildComponents must run first, since it creates formatCombo and editorHolder, which
 * setSelection and rebuildEditor use. setSelection binds the dropdown to the given format's
 * content, or to the registry's first entry. rebuildEditor then builds a fresh editor through the
 * selected item's createComponent and seeds it with the format node. getSettings, setSettings and
 * getSelection all go through currentEditor, which stays null until a rebuild finds a selected
 * entry.
 */
package com.quarelia;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;
import com.quarelia.util.EdtUtil;
import com.quarelia.util.Messages;

public class FormatChooserPanel extends BasePanel implements SettingsEditor {

  /**
   * These construction values are passed unchanged to every editor that rebuildEditor creates.
   */
  private final com.quarelia.pub.EditorFactory target;
  private final NameFilter3[] choices;
  private final NameFilter3 defaultChoice;
  private final boolean required;
  private final boolean optional;

  private BaseSelector formatCombo;
  private JPanel editorHolder;
  /**
   * Replaced on every rebuild that finds a selected entry; until then it stays null.
   */
  private EditorPanel currentEditor;


  /**
   * Construct the panel.
   */
  public FormatChooserPanel(Callback4 displayInfo, com.quarelia.pub.EditorFactory target, NameFilter3[] choices, NameFilter3 defaultChoice, boolean required, boolean optional) {
    super(displayInfo);

    final String groupName = AbstractDisplayItem.getCurrentName();

    this.target = target;
    this.choices = choices;
    this.defaultChoice = defaultChoice;
    this.required = required;
    this.optional = optional;

    if (Bean.getRegistryInstance() == null) {
      AbstractDisplayItem.setCurrentName("");
    }
  }


  // ------------------------------------------------------------

  private static final String[] lookupStrings;

  // Decodes the string table.
  static
  {
    String[] strings = new String[3];
    int count = 0;

    String data = "";
    int dataLength = data.length();
    char chunkLength = 11;
    int position = -1;
    final int key = 68;

    // The chunks are read in turn; each char is XORed with key combined with one of seven masks,
    // picked by index mod 7.
    if (data.length() != 0) while (true) {
      position++;
      char[] buffer = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
          case 0:
            mask = 44;
            break;
          case 1:
            mask = 22;
            break;
          case 2:
            mask = 86;
            break;
          case 3:
            mask = 95;
            break;
          case 4:
            mask = 29;
            break;
          case 5:
            mask = 87;
            break;
          default:
            mask = 47;
            break;
        }
        buffer[index] = (char) (buffer[index] ^ (key ^ mask));
        index++;
      }
      while (index < buffer.length);

      strings[count++] = new String(buffer).intern();

      // position ends on the char that holds the next chunk's length, and the next position++
      // skips it. For example, with chunkLength 11 the chunk covers chars 0 to 10, the length is
      // read from char 11, and the next chunk starts at 12.
      if ((position += chunkLength) < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      break;
    }

    lookupStrings = strings;
  }

  // ------------------------------------------------------------

  /*
   * Build the panel components.
   */
  @Override
  protected void buildComponents() throws BuildException {

    final String groupName = AbstractDisplayItem.getCurrentName();

    // Create the format dropdown list.
    formatCombo = new FormatComboModel(this, FormatRegistry.getInstance().toArray());
    addLabeledRow(Messages.get(lookupStrings[0]) + "", createTextLabel(formatCombo));

    // Create the format editor container.
    editorHolder = new JPanel(new BorderLayout());
    // A one-pixel top line separates the editor area from the dropdown row above it.
    editorHolder.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.LIGHT_GRAY));
    editorHolder.setOpaque(false);
    add(editorHolder, lookupStrings[2]);

    if (groupName == null)
      Bean.initStrings(new String[3]);
  }


  /**
   * Selects a format editor.
   */
  public void setSelection(FormatEditor formatNode) {
    AbstractDisplayItem parent = formatNode != null ? formatNode.getContent() : null;

    // With no node or no content, the registry's first entry is used, and a ComponentRefreshTask
    // is queued through EdtUtil.invokeLaterWeak.
    if (parent == null) {
      parent = (AbstractDisplayItem) FormatRegistry.getInstance().get(0);

      EdtUtil.invokeLaterWeak(this, new ComponentRefreshTask(this));
    }

    // The dropdown must be bound before rebuildEditor, because rebuildEditor reads the selection
    // back through getSelectedEntry.
    FormatBinder.bind(formatCombo, parent, false);

    rebuildEditor(formatNode);
  }


  /**
   * Shows the editor of the format chosen in the list again (after the default format was chosen).
   */
  @Override
  public void refreshContent() {
    // Passing null makes rebuildEditor take the node from the selected item's getParentItem.
    rebuildEditor(null);
  }


  /**
   * Populates the details of the current format editor.
   */
  private void rebuildEditor(FormatEditor formatNode) {
    // Clearing the holder first keeps only one editor in it.
    editorHolder.removeAll();

    final AbstractDisplayItem currentItem = (AbstractDisplayItem) formatCombo.getSelectedEntry();
    if (currentItem != null) {

      // Recreate the editor component.
      if (formatNode == null)
        formatNode = currentItem.getParentItem();

      // A new editor is built on each call, so its earlier values come back only through the
      // setSelection call that follows.
      currentEditor = currentItem.createComponent(this, target, choices, defaultChoice, required, optional);
      currentEditor.attachListener(this);
      currentEditor.attachContainer(this);

      // Set the previous details.
      currentEditor.setSelection(formatNode);

      editorHolder.add(currentEditor, lookupStrings[1]);
    }

    // Apply layout changes.
    currentEditor.revalidate();
    currentEditor.repaint();

    updateLayout();
  }


  /**
   * Gets the format editor settings.
   */
  public com.quarelia.util.res.Resource getSettings() {
    // Returns null before any editor has been built.
    if (currentEditor == null) {
      return null;
    }
    return currentEditor.getResource();
  }


  /**
   * Sets the format editor settings.
   */
  public void setSettings(com.quarelia.util.res.Resource resource) {
    // Before any editor exists, the resource is ignored.
    if (currentEditor == null) {
      return;
    }
    currentEditor.setResource(resource);
  }


  /**
   * Checks if the user has given a valid format.
   * @return True if all data fields are valid.
   */
  public boolean isEditorValid() {
    return currentEditor.hasValidInput();
  }


  /**
   * Gets the format editor details.
   * @throws ContextException If the format details are invalid.
   */
  public FormatEditor getSelection() throws ContextException {
    // Stays null when no editor has been built.
    FormatEditor formatNode = null;
    if (currentEditor != null)
      formatNode = currentEditor.getEditor();
    return formatNode;
  }
}
