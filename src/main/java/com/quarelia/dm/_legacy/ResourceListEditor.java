/*
 * Edits a list of Resource entries, one ResourceRow per entry wrapped in itemList, with add and
 * remove-all buttons below. loadResources and addItem append rows, removeRow drops one row, and
 * removeItem clears every row after confirmation; each change revalidates, repaints, updates state
 * and fires a change event. getResources gathers the non-null resources of the rows and returns
 * null when there are none. Static helpers give rows in this package the editor's gap and let a
 * row remove itself.
 */
package com.quarelia.dm._legacy;

import com.quarelia.ActionButton;
import com.quarelia.Callback4;
import com.quarelia.Dialogs;
import com.quarelia.EditorException;
import com.quarelia.EditorPanel;
import com.quarelia.StyledButton;
import com.quarelia.WrapperPane;
import com.quarelia.util.Flags;
import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;

class ResourceListEditor extends EditorPanel {

  /**
   * Rows are kept as wrapped components, and getResources casts each one back to ResourceRow.
   */
  private WrapperPane itemList;
  private ActionButton addButton;
  private ActionButton removeButton;


  ResourceListEditor(Callback4 host) {
    super(host);
  }

  @Override
  protected void buildUi() throws EditorException {
    setLayout(new BorderLayout());

    itemList = new ResourceItemList(this);
    itemList.setOpaque(false);
    // Rows are shown without the list's header.
    itemList.getHeader().setVisible(false);
    this.add(itemList, strings[1]);

    JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.LEFT, horizontalGap, hasRemoteFile));
    buttonPane.setOpaque(false);
    this.add(buttonPane, strings[5]);

    addButton = createButton(Messages.getString(strings[7]));
    addButton.addActionListener(this);
    buttonPane.add(addButton);

    removeButton = createButton(Messages.getString(strings[3]));
    removeButton.addActionListener(this);
    buttonPane.add(removeButton);

    // Sets the initial button state once both buttons exist.
    updateState();
  }


  @Override
  protected void refreshState() {
    super.refreshState();
    // Remove is enabled only while at least one row is wrapped.
    removeButton.setEnabled(itemList.getWrapperCount() > 0);
  }


  void loadResources(Resource[] resources) {
    boolean flag = Flags.isEnabled();
    // A null array adds no rows and fires no change event.
    if (resources != null) {
      for (Resource resource : resources) {
        ResourceRow row = new ResourceRow(this, resource);
        itemList.wrapComponent(row);
        if (!flag) {
          break;
        }
      }
      itemList.revalidate();
      itemList.repaint();
      updateState();
      fireChanged();
    }
  }


  Resource[] getResources() {
    ArrayList<Resource> resources = new ArrayList<Resource>();
    boolean flag = Flags.isEnabled();
    for (Iterator i = itemList.getWrappedComponents().iterator(); i.hasNext(); ) {
      ResourceRow row = (ResourceRow) i.next();
      // A row whose editor yields no resource is left out of the result.
      Resource resource = row.editor.getResource();
      if (resource != null) {
        resources.add(resource);
      }
      if (!flag) {
        break;
      }
    }
    // An empty result comes back as null rather than a zero-length array, so callers must check
    // for null.
    if (resources.size() == 0) {
      return null;
    }
    return resources.toArray(new Resource[0]);
  }


  @Override
  public void actionPerformed(ActionEvent e) {
    boolean flag = Flags.isEnabled();
    // When Flags.isEnabled() is true, a handled add or remove event returns before the superclass
    // sees it; other sources always reach the superclass.
    if (e.getSource() == addButton) {
      addItem();
      if (flag) {
        return;
      }
    }
    if (e.getSource() == removeButton) {
      removeItem();
      if (flag) {
        return;
      }
    }
    super.actionPerformed(e);
  }


  private void addItem() {
    // A new row starts with a null resource, so the user fills it in.
    ResourceRow row = new ResourceRow(this, null);
    itemList.wrapComponent(row);
    itemList.revalidate();
    itemList.repaint();
    updateState();
    fireChanged();
  }


  /**
   * Clears every row, not just a selected one; if the user declines, the rows stay, but
   * updateState and fireChanged still run.
   */
  private void removeItem() {
    if (Dialogs.confirm(this, Messages.getString(strings[2]), Messages.getString(strings[6]),
            Messages.getString(strings[0]), Messages.getString(strings[4]))) {
      itemList.clearWrappers();
      itemList.revalidate();
      itemList.repaint();
    }
    updateState();
    fireChanged();
  }


  /**
   * Shared by the static removeRow entry point that rows call to take themselves out of the list.
   */
  private void removeRow(ResourceRow row) {
    itemList.removeComponent(row);
    itemList.revalidate();
    itemList.repaint();
    updateState();
    fireChanged();
  }


  // Gives classes of this package access to the editor's gap
  static float getGap(ResourceListEditor e) {
    return e.gap;
  }

  // Gives the rows of this package the removal of their own row
  static void removeRow(ResourceListEditor e, ResourceChooserPanel row) {
    // The cast requires a ResourceRow; any other ResourceChooserPanel throws ClassCastException.
    e.removeRow((ResourceRow) row);
  }

  // Gives the rows of this package the editor's buttons
  @Override
  protected StyledButton createButton(String label, String iconName) {
    return super.createButton(label, iconName);
  }

  //
  // String resources
  //
  private static final String[] strings;
  static {
    // Decodes the masked string table, stored in two parts with different keys
    int[] mask = {33, 49, 108, 122, 30, 65, 59};
    String[] decoded = new String[8];
    int index = 0;
    String encStrings = "";
    int end = encStrings.length();
    int len = 15;
    int key = 32;
    boolean secondPart = false;
    int i = -1;
    if (encStrings.length() > 0) while (true) {
      i++;
      char[] chars = encStrings.substring(i, i + len).toCharArray();
      int j = 0;
      do {
        // Each char is XORed with key XOR mask[j % 7], so the mask repeats every seven characters
        // within a chunk.
        chars[j] = (char) (chars[j] ^ (key ^ mask[j % 7]));
        j++;
      } while (j < chars.length);
      decoded[index++] = new String(chars).intern();
      i += len;
      // The char after a chunk gives the next chunk's length; when the first part ends, the second
      // part restarts at position 0 with length 48 and key 91.
      if (i < end) {
        len = encStrings.charAt(i);
      } else if (!secondPart) {
        encStrings = "";
        end = encStrings.length();
        len = 48;
        key = 91;
        secondPart = true;
        i = -1;
      } else {
        break;
      }
    }
    strings = decoded;
  }

}
