/*
 * Edits a list of named dimensions. Each dimension is a FilterPanel2 row inside valuesPanel, with
 * buttons below for adding rows and clearing all of them. setDimensions and addDimension create
 * rows, removeDimension drops one, and getDimensions reads the rows back as Dimension objects,
 * rejecting any row that has no values. Every change to the rows goes through refresh, which lays
 * out and repacks the root editor and then updates state, so refreshState can match the clear
 * button to the row count. The string table is filled by a static initializer, and all instances
 * share the static currentName.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ComponentUtil;
import com.quarelia.Dialogs;
import com.quarelia.EditorException;
import com.quarelia.EditorPanel;
import com.quarelia.StyledButton;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValidationException;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

/**
 * Legacy editor for a list of dimensions.
 */
public class DimensionListEditor extends EditorPanel {

  /**
   * Holds one FilterPanel2 per dimension, in display order; getDimensions casts every child to
   * FilterPanel2, so nothing else may be added here.
   */
  private EditorPanel valuesPanel;
  private StyledButton addButton, clearButton;
  final AbstractReportPanel host;
  final ConversionPaths dimensions;


  public DimensionListEditor(AbstractReportPanel host, ConversionPaths dimensions) {
    super(host);
    this.host = host;
    this.dimensions = dimensions;
  }


  @Override
  protected void buildUi() throws EditorException {
    setHeading(Messages.getString(strings[5]));

    // valuesPanel is made a child form of this editor, and each row in turn takes valuesPanel as
    // its parent form in addDimension.
    valuesPanel = new EditorPanel(this);
    String currentName = getCurrentName();
    valuesPanel.setParentForm(this);
    add(valuesPanel, strings[6]);

    // horizontalGap and hasRemoteFile are passed as the FlowLayout's horizontal and vertical gaps.
    JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, horizontalGap, hasRemoteFile));
    buttonPane.setOpaque(false);
    add(buttonPane, strings[6]);

    addButton = createButton(Messages.getString(strings[1]));
    // The add button is not registered with this editor as a listener; it is bound to a ListPanel,
    // so only clear-button events reach the branch in actionPerformed.
    new ListPanel(this).bindView(addButton);
    buttonPane.add(addButton);

    clearButton = createButton(Messages.getString(strings[9]));
    clearButton.addActionListener(this);
    buttonPane.add(clearButton);
    if (Bean.getRegistryInstance() == null) {
      setCurrentName("");
    }
  }


  @Override
  protected void refreshState() {
    super.refreshState();
    // Clear is enabled only while valuesPanel holds at least one row.
    clearButton.setEnabled(valuesPanel.getComponentCount() > 0);
  }


  /**
   * Appends one row per given Dimension, carrying its name and values, and each addDimension call
   * refreshes the layout.
   */
  public void setDimensions(Dimension[] selected) {
    String currentName = getCurrentName();
    for (Dimension e : selected) {
      addDimension(e.dimensionName, e.values);
      if (currentName == null) {
        break;
      }
    }
  }


  public List<Dimension> getDimensions() throws ValidationException {

    // Results follow the order of the components in valuesPanel.
    List<Dimension> out = new ArrayList<Dimension>();

    String currentName = getCurrentName();
    for (Component comp : valuesPanel.getComponents()) {
      FilterPanel2 panel = (FilterPanel2) comp;
      List<ConfigurableSetting> selectedValues = panel.getFilters();
      // A row with an empty selection aborts the whole read; Dimensions already built for earlier
      // rows are discarded.
      if (selectedValues.size() == 0) {
        String name = panel.label;
        // The message is built from table strings placed around the row's label.
        throw new ValidationException(strings[4] + name + strings[0]);
      }
      out.add(new Dimension(panel.label, selectedValues
              .toArray(new ConfigurableSetting[0])));
      if (currentName == null) {
        break;
      }
    }
    return out;
  }


  @Override
  public void actionPerformed(ActionEvent ev) {
    // The superclass handles every event first; only a clear-button event also asks for
    // confirmation.
    super.actionPerformed(ev);
    if (ev.getSource() == clearButton) {
      String msg1 = Messages.getString(strings[8]);
      if (Dialogs.confirm(getDialogParent(), msg1, Messages.getString(strings[10]),
              Messages.getString(strings[7]), Messages.getString(strings[3]))) {
        // Rows are removed only after the user confirms, and refresh then lays out the panel again
        // and updates the clear button.
        valuesPanel.removeAll();
        refresh();
      }
    }
  }


  /**
   * A null values array gives a row with no preset filters; the row is appended last and the
   * editor is refreshed.
   */
  void addDimension(String name, ConfigurableSetting[] values) {
    FilterPanel2 panel = new FilterPanel2(this, name);
    panel.setOwnerEditor(this);
    panel.setParentForm(valuesPanel);
    if (values != null) {
      panel.setFilters(values);
    }
    valuesPanel.add(panel, strings[2]);
    refresh();
  }


  /**
   * Lets a row drop itself; the refresh after it shrinks the layout and updates the clear button.
   */
  void removeDimension(FilterPanel2 panel) {
    valuesPanel.remove(panel);
    refresh();
  }


  public void refresh() {
    // Works on the root editor, so the enclosing window resizes to the new row count, not just
    // this panel.
    getRootEditor().rebuildLayout();
    ComponentUtil.packWindow(getRootEditor());
    getRootEditor().revalidate();
    getRootEditor().repaint();
    updateState();
  }


  //
  // String resources
  //
  private static final String[] strings;
  static {
    setCurrentName("");
    // Decodes the masked string table, stored in two parts with different keys
    int[] mask = {54, 32, 62, 50, 127, 118, 121};
    String[] decoded = new String[11];
    int index = 0;
    String encStrings = "";
    int end = encStrings.length();
    int len = 2;
    int key = 26;
    boolean secondPart = false;
    int i = -1;
    if (encStrings.length() > 0) while (true) {
      i++;
      char[] chars = encStrings.substring(i, i + len).toCharArray();
      int j = 0;
      do {
        // Each char is XORed with key XOR mask[j % 7], so the mask repeats every seven characters
        // within one chunk.
        chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      decoded[index++] = new String(chars).intern();
      i += len;
      // The char after a chunk gives the next chunk's length, and the i++ at the top of the loop
      // steps past it; once the first part runs out, the second part restarts at position 0 with
      // its own length and key.
      if (i < end) {
        len = encStrings.charAt(i);
      } else if (!secondPart) {
        encStrings = "";
        end = encStrings.length();
        len = 18;
        key = 56;
        secondPart = true;
        i = -1;
      } else {
        break;
      }
    }
    strings = decoded;
  }


  /**
   * Shared by every instance; setDimensions and getDimensions each read it once at the start of
   * the call.
   */
  private static String currentName;


  public static void setCurrentName(String name) {
    DimensionListEditor.currentName = name;
  }


  public static String getCurrentName() {
    return DimensionListEditor.currentName;
  }
}
