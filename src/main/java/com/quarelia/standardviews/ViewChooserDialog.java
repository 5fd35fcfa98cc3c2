/*
 * Dialog that edits one cell value and, while its select-all box is ticked, also applies the
 * values of the other columns. addFields builds a field for one key column, the select-all check
 * box and one field for each column that is not a key. apply reads the editor of the node that
 * CellEditHelper selects and writes that value at the stored view index. If the box is ticked, it
 * then gathers every column editor's value into a map and applies it to the model. The text stored
 * in CellEditHelper decides which key is shown and whether the column loops go past the first
 * column.
 */
package com.quarelia.standardviews;

import com.quarelia.AbstractNode;
import com.quarelia.DataTable;
import com.quarelia.MessageDialogs;
import com.quarelia.ThemedCheckBox;
import com.quarelia.bean.Bean;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * A dialog that edits a cell value, optionally applying the values of all columns.
 */
public class ViewChooserDialog extends AbstractColumnValueDialog {

  private static final String[] messages;

  // decodes the message table, stored in two parts
  static {
    String[] data = new String[5];
    int strIndex = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Decodes two lists into the five-entry table. Each segment's length is the char before it,
    // and when the first list runs out, decoding restarts on the second list with its own first
    // length and key.
    int len = '\u001d';
    int key = 15;
    boolean secondPart = false;
    int start = -1;

    if (encoded.length() != 0) while (true) {
      start++;

      char[] ca = encoded.substring(start, start + len).toCharArray();
      int charLength = ca.length;
      int charIndex = 0;

      do {
        int mask;
        switch (charIndex % 7) {
        case 0:
          mask = 115;
          break;
        case 1:
          mask = 82;
          break;
        case 2:
          mask = 32;
          break;
        case 3:
          mask = 118;
          break;
        case 4:
          mask = 117;
          break;
        case 5:
          mask = 57;
          break;
        default:
          mask = 97;
        }

        // Each char is XORed with the current list's key combined with one of seven masks, chosen
        // by the char's position in its segment.
        ca[charIndex] = (char) (ca[charIndex] ^ (key ^ mask));
        charIndex++;
      } while (charIndex < charLength);

      data[strIndex++] = new String(ca).intern();
      if ((start += len) < encodedLength) {
        len = encoded.charAt(start);
      } else if (!secondPart) {
        encoded = "";
        encodedLength = "".length();
        len = '\u0011';
        key = 41;
        start = -1;
        secondPart = true;
      } else {
        break;
      }
    }

    messages = data;
  }

  static void setSelectedState(Component div, boolean selected) {
    setEnabledRecursively(div, selected);
  }

  JCheckBox      selectAllBox;
  JPanel         itemsPanel;

  /**
   * View index that apply passes to CellEditHelper.editCellValue.
   */
  private int    index;

  /**
   * Create a new instance of the dialog and build its content.
   * @param parent The context for the dialog
   * @param owner The owner frame of the dialog.
   */
  public ViewChooserDialog(
      AlertsPanelView parent, Frame owner,
      int viewIndex, String title) {
    super (parent, owner);
    index = viewIndex;

    setTitle (title);

    // Content is built last, once the index and the title are set.
    initDialog ();
  }

  @Override
  public void addFields (JPanel content) {
    String lastSelectedCellText = CellEditHelper.getStoredText();
    String primaryKeyName = parentView.getDelegate().primaryKeys.getValue ();
    String secondaryKeyName = parentView.getDelegate().secondaryKeys.getValue ();

    // choose the key column shown in the first row
    String keyName = null;
    String keyModeValue = parentView.getDelegate ().keyMode.getValue();
    // In primary mode, the primary key is shown only when stored cell text exists; otherwise, and
    // in every other mode, the secondary key is shown.
    if (ValueUtils.equalObjects (keyModeValue, StandardViewPanel3.primaryMode.getKey())) {
      keyName = (lastSelectedCellText != null) ? primaryKeyName : secondaryKeyName;
    } else {
      keyName = secondaryKeyName;
    }
    
    content.add (createFieldPanel (keyName, null));
    
    JPanel selectapanel = new JPanel (new FlowLayout (FlowLayout.LEFT));
    selectapanel.setOpaque (false);
    selectAllBox = new ThemedCheckBox (Messages.getString (messages[3]));
    // Starts ticked, so the column fields start enabled and apply writes all columns unless the
    // user clears the box.
    selectAllBox.setSelected (true);
    selectAllBox.setOpaque (false);
    selectAllBox.addActionListener (new CheckBoxActionListener (this));
    selectapanel.add (selectAllBox);
    content.add (selectapanel);
    
    // checkboxes
    itemsPanel = new JPanel ();
    itemsPanel.setOpaque (false);
    itemsPanel.setLayout (new BoxLayout  (itemsPanel, BoxLayout.Y_AXIS));
    content.add (itemsPanel);

    DataTable model = parentView.getModel().asDataTable ();
    for (int i = 0; i < model.getColumnCount(); i++) {
      AbstractNode node = model.getColumn(i);
      // Columns whose names match either key name, ignoring case, get no field in this list.
      if (!node.getName ().equalsIgnoreCase (primaryKeyName)
          && !node.getName ().equalsIgnoreCase (secondaryKeyName)) {
        JPanel valuePanel = createFieldPanel (node.getName(), null);
        itemsPanel.add (valuePanel);
      }
      if (lastSelectedCellText == null) break;
    }
    // enable the item rows to match the check box
    setEnabledRecursively(itemsPanel, selectAllBox.isSelected());
    
    if (Bean.getRegistryInstance () == null) {
      CellEditHelper.setStoredText ("");
    }
  }

  @Override
  public void apply () {
    String lastSelectedCellText = CellEditHelper.getStoredText ();

    // The single edited column is the node that CellEditHelper picks for the parent view, and its
    // editor is read first.
    AbstractNode targetView = CellEditHelper.selectTargetNode(parentView);
    Object value;
    try {
      ThrowingSupplier component = getEditor (targetView.getName ());
      value = component.call ();
    } catch (Exception e) {
      e.printStackTrace();
      String message = Messages.format(messages[0], new Object[] {targetView.getName()});
      MessageDialogs.showError(
          this, Messages.getString(messages[2]),
          message);
      return;
    }
    // The single value is written before the bulk step, so it stays written even if a later editor
    // fails.
    CellEditHelper.editCellValue(this, parentView, index, value);
    
    DataTable model = parentView.getModel().asDataTable ();

    // if selected, apply the values of all columns
    if (selectAllBox.isSelected()) {
      // Maps each column name to its editor's value; columns with no editor are left out of the
      // map.
      Map values = new HashMap ();
      for (int i = 0; i < model.getColumnCount(); i++) {
        AbstractNode node = model.getColumn(i);
        ThrowingSupplier component = getEditor (node.getName ());
        if (component != null) {
          Object v;
          try {
            v = component.call ();
          } catch (Exception e) {
            e.printStackTrace();
            String message = Messages.format(messages[1], new Object[] {node.getName ()});
            MessageDialogs.showError(
                this, Messages.getString(messages[4]),
                message);
            return;
          }

          values.put(node.getName(), v);
        }
        if (lastSelectedCellText == null) break;
      }
      model.applyEditWithUndo(1, model.getRowCount(), model, null, values);
    }

    // The dialog closes only after every editor read has succeeded.
    dispose ();
  }
}
